/*
 * Shows gallery pictures in a RecyclerView and opens one full screen on tap. onCreateViewHolder
 * inflates item_gallery with its single image view. onBindViewHolder loads the model's image
 * address through Glide and attaches a click listener that passes the same address to the viewer.
 */
package com.cyrarix.tourismbulukumba.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrarix.tourismbulukumba.FullScreenImage;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.model.GalleryShowModel;

import java.util.ArrayList;

/**
 * A strip of gallery photos. Tapping one opens it in FullScreenImage, whose "image" extra is
 * the photo's URL.
 */
public class GalleryShowAdapter extends RecyclerView.Adapter<GalleryShowAdapter.ViewHolder> {
    /**
     * Held by reference and read by position; its size is the item count.
     */
    ArrayList<GalleryShowModel> list;
    Context context;

    public GalleryShowAdapter(ArrayList<GalleryShowModel> list, RecyclerView recyclerView, Context context) {
        this.list = list;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener can capture this position's model.
        final GalleryShowModel model = list.get(position);

        Glide.with(context).load(model.getImage()).into(holder.image);
        // Set on every bind, replacing the one from the cell's previous item, so a tap opens the
        // picture now shown.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FullScreenImage.class);
                // The same string given to Glide is sent, so the viewer receives the address, not
                // image data.
                intent.putExtra("image", model.getImage());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
