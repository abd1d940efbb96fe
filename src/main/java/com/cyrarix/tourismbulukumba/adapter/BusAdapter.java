/*
 * Produces ListView rows for bus entries held by the base ArrayAdapter. getView reuses the
 * recycled row when one is offered or inflates the constructor's layout. It then finds the seven
 * child views, writes the model's text fields and starts two Glide loads. The phone view also gets
 * a listener that dials the number of the model bound at that moment.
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
import com.cyrarix.tourismbulukumba.model.ListBusModel;

import java.util.ArrayList;

/**
 * Rows of buses: name, outward and return route, price, phone and the route pictures. Tapping
 * the phone places the call. Works on the caller's list.
 */
public class BusAdapter extends ArrayAdapter<ListBusModel> {
    Context context;
    /**
     * Row layout id; it must contain every child id looked up in getView.
     */
    int layout;

    public BusAdapter(Context context, int layout, ArrayList<ListBusModel> item) {
        super(context, layout, item);
        this.context = context;
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating only when no recycled row is offered keeps scrolling cheap; every field is
        // rewritten below, so nothing stale stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        // final so the phone listener can capture this row's model.
        final ListBusModel model = getItem(position);

        ImageView imageKode = (ImageView) convertView.findViewById(R.id.image_kode);
        ImageView imageMap = (ImageView) convertView.findViewById(R.id.image_map);
        TextView textName = (TextView) convertView.findViewById(R.id.text_name);
        TextView textBerangkat = (TextView) convertView.findViewById(R.id.text_berangkat);
        TextView textPulang = (TextView) convertView.findViewById(R.id.text_pulang);
        TextView textHarga = (TextView) convertView.findViewById(R.id.text_harga);
        TextView textTelepon = (TextView) convertView.findViewById(R.id.text_telepon);

        textName.setText(model.getNama());
        textBerangkat.setText(model.getRute_berangkat());
        textPulang.setText(model.getRute_pulang());
        textHarga.setText(model.getPrice());
        textTelepon.setText(model.getTelp());
        // Replaced on every bind, so a reused row dials its current entry, not the one it showed
        // before.
        textTelepon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_CALL dials directly; if the call permission is not granted,
                    // startActivity throws SecurityException, which is caught and only logged. A
                    // telp of 12345 gives the URI tel:12345.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:"+model.getTelp()));
                    context.startActivity(intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        });
        Glide.with(context).load(model.getPicture_kode()).into(imageKode);
        Glide.with(context).load(model.getPicture_map()).into(imageMap);

        return convertView;
    }
}
