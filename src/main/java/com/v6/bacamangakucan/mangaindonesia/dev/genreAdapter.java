/*
 * Array adapter that renders each string of the given array as one genre_item row, with the string
 * shown in the genre text view. getView inflates a fresh row for every position and reads the text
 * directly from the array kept by the constructor, which is the same array passed to the
 * superclass.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class genreAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] itemname;

    public genreAdapter(Activity context, String[] itemname) {

        super(context, R.layout.genre_item, itemname);

        this.context = context;
        this.itemname = itemname;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();

        View rowView = inflater.inflate(R.layout.genre_item, null, false);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.genre);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.tag);

        txtTitle.setText(itemname[position]);

        return rowView;
    }
}
