/*
 * Holds one category (level, name, absolute url and update count), filled once by the constructor
 * and read through the getters by the list adapter, the download code and the activities.
 */
package com.dradedex.learngurung;

public class Category {
    int level;
    String name;
    String url;
    int update;

    public Category(int level, String name, String url, int update){
        this.level = level;
        this.name = name;
        this.url = url;
        this.update = update;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getUpdate() {
        return update;
    }
}
