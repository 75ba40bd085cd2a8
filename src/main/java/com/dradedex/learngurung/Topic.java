/*
 * Holds one phrase and is filled both by the download parser and by the topic table reader. The
 * constructor takes Nepali, Gurung, English, then Roman, and both callers pass the forms in that
 * order.
 */
package com.dradedex.learngurung;

/**
 * One phrase in four forms: Nepali, Gurung, English and Roman script.
 */
public class Topic {
    String inNepali;
    String inGurung;
    String inEnglish;
    String inRoman;

    public Topic(String inNepali, String inGurung, String inEnglish, String inRoman) {
        this.inNepali = inNepali;
        this.inGurung = inGurung;
        this.inEnglish = inEnglish;
        this.inRoman = inRoman;
    }

    public String getInNepali() {
        return inNepali;
    }

    public String getInGurung() {
        return inGurung;
    }

    public String getInEnglish() {
        return inEnglish;
    }

    public String getInRoman() {
        return inRoman;
    }
}
