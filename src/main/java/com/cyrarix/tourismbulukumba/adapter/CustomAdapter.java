/*
 * Builds rows for place entries from the base ArrayAdapter's items. The constructor reads the
 * language code once. getView reuses or inflates a row, fills name, localized sub category and
 * address, and loads the header photo with Glide.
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
import com.cyrarix.tourismbulukumba.model.DetailsModel;

import java.util.ArrayList;

/**
 * Rows of places: photo, name, sub category in the chosen language and address. The caller's
 * list is the adapter's own, so appending to it and calling notifyDataSetChanged shows new rows.
 */
public class CustomAdapter extends ArrayAdapter<DetailsModel> {
    Context context;
    int layout;
    /**
     * From the TOURISMSULTENG preferences, with "in" as default; fixed for the adapter's lifetime,
     * so a new language needs a new adapter.
     */
    String lng;

    public CustomAdapter(Context context, int layout, ArrayList<DetailsModel> item) {
        super(context, layout, item);
        this.context = context;
        this.layout = layout;
        lng = context.getSharedPreferences("TOURISMSULTENG", Context.MODE_PRIVATE).getString("lng", "in");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; each view is overwritten below, so reuse leaves no old
        // values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        DetailsModel model = getItem(position);

        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        TextView textName = (TextView) convertView.findViewById(R.id.text_name);
        TextView textSubCategory = (TextView) convertView.findViewById(R.id.text_subcategory);
        TextView textAlamat = (TextView) convertView.findViewById(R.id.text_alamat);

        textName.setText(model.getName());
        // Exactly "in" chooses the Indonesian sub category; any other stored code, including an
        // unknown one, falls back to English.
        if (lng.equals("in")) {
            textSubCategory.setText(model.getSub_category_idn());
        } else {
            textSubCategory.setText(model.getSub_category_eng());
        }
        textAlamat.setText(model.getAddress());
        // Glide replaces any pending load on a reused row's image, so the photo matches the
        // current entry.
        Glide.with(context).load(model.getFoto_head()).into(image);

        return convertView;
    }
}
