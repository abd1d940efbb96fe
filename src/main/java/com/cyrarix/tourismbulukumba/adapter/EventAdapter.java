/*
 * Builds rows for event entries. getView reuses or inflates the row layout given to the
 * constructor, writes name, date and venue text, and loads the header photo through Glide.
 */
package com.cyrarix.tourismbulukumba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.model.EventModel;

import java.util.ArrayList;

/**
 * Rows of events: photo, name, date and venue. Works on the caller's list.
 */
public class EventAdapter extends ArrayAdapter<EventModel> {
    Context context;
    /**
     * Row layout id; it must hold the image and the three text ids read in getView.
     */
    int layout;

    public EventAdapter(Context context, int layout, ArrayList<EventModel> item) {
        super(context, layout, item);
        this.context = context;
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; reused rows get every field rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        EventModel model = getItem(position);

        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        TextView textName = (TextView) convertView.findViewById(R.id.text_name);
        TextView textTanggal = (TextView) convertView.findViewById(R.id.text_tanggal);
        TextView textTempat = (TextView) convertView.findViewById(R.id.text_tempat);

        textName.setText(model.getEvent_name());
        // The date is shown as the model's text, with no parsing or formatting.
        textTanggal.setText(model.getTanggal());
        textTempat.setText(model.getTempat());
        Glide.with(context).load(model.getFoto_head()).into(image);

        return convertView;
    }
}
