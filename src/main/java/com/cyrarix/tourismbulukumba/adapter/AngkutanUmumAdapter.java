/*
 * Binds route models to recycled RecyclerView cells. onCreateViewHolder inflates
 * item_angkutan_umum, and the holder caches its five views once. onBindViewHolder then writes one
 * model's three text fields into them and hands both picture addresses to Glide. The list is kept
 * by reference, so changes to it show only after the owner calls a notify method.
 */
package com.cyrarix.tourismbulukumba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.model.TrayekPublicTransportModel;

import java.util.ArrayList;

/**
 * Grid cells of public transport routes: route code picture, outward and return route, price and
 * route map.
 */
public class AngkutanUmumAdapter extends RecyclerView.Adapter<AngkutanUmumAdapter.ViewHolder> {
    /**
     * Indexed directly by adapter position; its size is the item count.
     */
    ArrayList<TrayekPublicTransportModel> list;
    Context context;

    public AngkutanUmumAdapter(ArrayList<TrayekPublicTransportModel> list, RecyclerView recyclerView, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Child lookups happen once per cell here, so rebinding a recycled cell does no view searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageKode, imageMap;
        TextView textBerangkat, textPulang, textHarga;

        public ViewHolder(View itemView) {
            super(itemView);
            imageKode = (ImageView) itemView.findViewById(R.id.image_kode);
            imageMap = (ImageView) itemView.findViewById(R.id.image_map);
            textBerangkat = (TextView) itemView.findViewById(R.id.text_berangkat);
            textPulang = (TextView) itemView.findViewById(R.id.text_pulang);
            textHarga = (TextView) itemView.findViewById(R.id.text_harga);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself; passing parent
        // still applies its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_angkutan_umum, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TrayekPublicTransportModel model = list.get(position);

        holder.textBerangkat.setText(model.getRute_berangkat());
        holder.textPulang.setText(model.getRute_pulang());
        holder.textHarga.setText(model.getPrice());
        // Glide cancels any earlier request on the same ImageView, so a recycled cell does not end
        // up with the previous route's picture.
        Glide.with(context).load(model.getPicture_kode()).into(holder.imageKode);
        Glide.with(context).load(model.getPicture_map()).into(holder.imageMap);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
