/*
 * Builds news rows whose title language follows a code read once in the constructor. getView
 * reuses or inflates the row, renders the chosen title as HTML, sets the date text and loads the
 * picture with Glide.
 */
package com.cyrarix.tourismbulukumba.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.model.PressReleaseModel;

import java.util.ArrayList;

/**
 * Rows of news: photo, title in the chosen language and date. Works on the caller's list.
 */
public class PressReleaseAdapter extends ArrayAdapter<PressReleaseModel> {
    Context context;
    int layout;
    /**
     * Code from the TOURISMSULTENG preferences, defaulting to "in"; only that exact value shows
     * the Indonesian title.
     */
    String lng;

    public PressReleaseAdapter(Context context, int layout, ArrayList<PressReleaseModel> item) {
        super(context, layout, item);
        this.context = context;
        this.layout = layout;
        lng = context.getSharedPreferences("TOURISMSULTENG", Context.MODE_PRIVATE).getString("lng", "in");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        PressReleaseModel model = getItem(position);

        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        TextView textTitle = (TextView) convertView.findViewById(R.id.text_title);
        TextView textDate = (TextView) convertView.findViewById(R.id.text_date);

        if (lng.equals("in")) {
            // fromHtml renders tags and entities in the title instead of showing them raw; for
            // example &amp; displays as &.
            textTitle.setText(Html.fromHtml(model.getTitle()));
        } else {
            textTitle.setText(Html.fromHtml(model.getTitle_eng()));
        }
        textDate.setText(model.getDate());
        // Glide replaces any pending load on a reused row's image.
        Glide.with(context).load(model.getImage()).into(image);

        return convertView;
    }
}
