/*
 * Builds rows for information entries. getView reuses or inflates the constructor's layout, writes
 * name, address and phone, and loads the header photo with Glide.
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
import com.cyrarix.tourismbulukumba.model.InformasiModel;

import java.util.ArrayList;

/**
 * Rows of the information lists (health, public services, education, money changers): photo,
 * name, address and phone. Works on the caller's list.
 */
public class InformasiAdapter extends ArrayAdapter<InformasiModel> {
    Context context;
    /**
     * Row layout id; it must hold the image and the three text ids looked up in getView.
     */
    int layout;

    public InformasiAdapter(Context context, int layout, ArrayList<InformasiModel> item) {
        super(context, layout, item);
        this.context = context;
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing recycled row triggers inflation; all four views are refilled below, so
        // reused rows show no old data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        InformasiModel model = getItem(position);

        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        TextView textName = (TextView) convertView.findViewById(R.id.text_name);
        TextView textAlamat = (TextView) convertView.findViewById(R.id.text_alamat);
        TextView textTelepon = (TextView) convertView.findViewById(R.id.text_telepon);

        textName.setText(model.getNama());
        textAlamat.setText(model.getAlamat());
        // Here the phone is only displayed; no call listener is attached to it.
        textTelepon.setText(model.getNo_tlp());
        Glide.with(context).load(model.getFoto_head()).into(image);

        return convertView;
    }
}
