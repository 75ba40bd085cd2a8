package com.dradedex.learngurung;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the category grid. Each item shows the name and a colored tile with its first
 * letter, and a tap opens CategoryActivity.
 */
public class CategoryListAdapter extends ArrayAdapter<Category> {
    //color settings
    int[] colors = {
            -13613218, -11257756, -8121299, -15774603, -13483909, -8383690,
            -14212831, -14671776, -13363593, -11257756, -14412189, -13098951,
            -8186836, -14272423, -12500671
    };
    private Context context;
    public CategoryListAdapter(Context context, ArrayList<Category> categoryArrayList) {
        super(context, 0, categoryArrayList);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Check if the existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.category_item_list_homepage, parent, false);
        }
        // Get the {@link Category} object located at this position in the list
        final Category currentCategory = getItem(position);

        TextView categoryTextView = convertView.findViewById(R.id.category_name);
        categoryTextView.setText(currentCategory.getName());


        // Colors cycle by position. With 15 entries, position 17 uses index 2.
        int currentColorID = position % colors.length;
        int currentColor = colors[currentColorID];

        // First char color for circle background
        View iconBg = convertView.findViewById(R.id.iconBg);
        iconBg.setBackgroundColor(currentColor);

        //Char of first letter of name
        char currentCatHeader = (currentCategory.getName()).charAt(0);
        // The name must be non-empty, because charAt(0) just above throws on an empty string.
        // Joining with "" turns the char into a String so it can be upper-cased.
        String currentCatHeaderText = ("" + currentCatHeader).toUpperCase();
        TextView catText = convertView.findViewById(R.id.iconText);
        catText.setText(currentCatHeaderText);

        // The listener is replaced on every bind, so a recycled view always opens the category now
        // at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These keys must match what CategoryActivity reads: "title", "level" and "url".
                Intent intent = new Intent(getContext(),CategoryActivity.class);
                intent.putExtra("title",currentCategory.getName());
                intent.putExtra("level",currentCategory.getLevel());
                intent.putExtra("url",currentCategory.getUrl());

                context.startActivity(intent);
            }
        });

        // Return the list item view so that it can be shown in the list
        return convertView;
    }
}
