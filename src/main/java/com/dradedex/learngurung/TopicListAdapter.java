/*
 * Binds each Topic in a list to a row that shows its Nepali, English, Roman and Gurung text.
 * getView reuses a recycled row view when the framework passes one in, and inflates the custom row
 * layout only otherwise.
 */
package com.dradedex.learngurung;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TopicListAdapter extends ArrayAdapter<Topic> {

    private Context context;

    /**
     * The resource id 0 is never used, because getView is overridden and inflates its own row
     * layout.
     */
    public TopicListAdapter(Context context, ArrayList<Topic> topics){
        super(context, 0, topics);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //check if existing view is reused otherwise inflate from custom row layout
        if (convertView == null){
            // attachToRoot is false, so the parent only supplies layout params, and the list view
            // adds the returned row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_for_topics_of_list, parent, false);
        }
        // get the object of current position
        Topic currentTopic = getItem(position);

        //display data in each text view in list item
        TextView inNepali = convertView.findViewById(R.id.inNepali);
        // A recycled row still holds the previous topic's text, so every field is set on each
        // call.
        inNepali.setText(currentTopic.getInNepali());

        TextView inEnglish = convertView.findViewById(R.id.inEnglish);
        inEnglish.setText(currentTopic.getInEnglish());

        TextView inRoman = convertView.findViewById(R.id.inRoman);
        inRoman.setText(currentTopic.getInRoman());

        TextView inGurung = convertView.findViewById(R.id.inGurung);
        inGurung.setText(currentTopic.getInGurung());


        return convertView;
    }
}
