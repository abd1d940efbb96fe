/*
 * Builds rows for port and airport entries and makes each phone number callable. getView reuses or
 * inflates the row, writes name, address and phone, attaches a call listener bound to that row's
 * model, and starts the Glide photo load.
 */
package com.cyrarix.tourismbulukumba.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.model.AirportModel;

import java.util.ArrayList;

/**
 * Rows of ports and airports: photo, name, address and phone. Tapping the phone places the call. Works on
 * the caller's list.
 */
public class PelabuhanDanBandaraAdapter extends ArrayAdapter<AirportModel> {
    Context context;
    /**
     * Row layout id; getView expects the image and three text ids in it.
     */
    int layout;

    public PelabuhanDanBandaraAdapter(Context context, int layout, ArrayList<AirportModel> item) {
        super(context, layout, item);
        this.context = context;
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        // final so the call listener can capture it.
        final AirportModel model = getItem(position);

        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        TextView textName = (TextView) convertView.findViewById(R.id.text_name);
        TextView textAlamat = (TextView) convertView.findViewById(R.id.text_alamat);
        TextView textTelepon = (TextView) convertView.findViewById(R.id.text_telepon);

        textName.setText(model.getNama());
        textAlamat.setText(model.getAlamat());
        textTelepon.setText(model.getNo_tlp());
        // Replaced on each bind, so a recycled row dials the entry it now shows.
        textTelepon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_CALL places the call without the dialer; lacking the call permission,
                    // startActivity throws SecurityException, which is caught and logged so the
                    // tap has no effect. A number of 12345 becomes tel:12345.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:"+model.getNo_tlp()));
                    context.startActivity(intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        });
        Glide.with(context).load(model.getFoto_head()).into(image);

        return convertView;
    }
}
