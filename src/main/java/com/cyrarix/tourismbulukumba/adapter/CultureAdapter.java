/*
 * Builds rows for culture entries, picking the category text by a language code read once when the
 * adapter is created. getView recycles or inflates the row, fills the three text views and loads
 * the header photo with Glide.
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
import com.cyrarix.tourismbulukumba.model.CultureModel;

import java.util.ArrayList;

/**
 * Rows of culture entries: photo, name, category in the chosen language and address. Works on
 * the caller's list.
 */
public class CultureAdapter extends ArrayAdapter<CultureModel> {
    Context context;
    int layout;
    /**
     * Language code from the TOURISMSULTENG preferences, "in" when none is stored; since it is
     * read only in the constructor, a later language change shows in new adapters only.
     */
    String lng;

    public CultureAdapter(Context context, int layout, ArrayList<CultureModel> item) {
        super(context, layout, item);
        this.context = context;
        this.layout = layout;
        lng = context.getSharedPreferences("TOURISMSULTENG", Context.MODE_PRIVATE).getString("lng", "in");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every view is overwritten below, so no old values
        // remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        CultureModel model = getItem(position);

        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        TextView textName = (TextView) convertView.findViewById(R.id.text_name);
        TextView textCategory = (TextView) convertView.findViewById(R.id.text_category);
        TextView textAlamat = (TextView) convertView.findViewById(R.id.text_alamat);

        textName.setText(model.getName());
        // Every code other than "in" selects the English category.
        if (lng.equals("in")) {
            textCategory.setText(model.getCategory_idn());
        } else {
            textCategory.setText(model.getCategory_eng());
        }
        textAlamat.setText(model.getAddress());
        // Glide replaces any pending load on a recycled row's image.
        Glide.with(context).load(model.getFoto_head()).into(image);

        return convertView;
    }
}
