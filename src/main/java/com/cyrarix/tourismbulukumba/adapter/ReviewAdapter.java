/*
 * Binds review models to recycled RecyclerView cells. onCreateViewHolder inflates item_review and
 * caches its two text views, and onBindViewHolder writes one review's text and date into them.
 */
package com.cyrarix.tourismbulukumba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.model.ReviewModel;

import java.util.ArrayList;

/**
 * Reviews of a place: the text and its date.
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {
    /**
     * Held by reference and read by position; its size is the item count, so the owner must notify
     * after changing it.
     */
    ArrayList<ReviewModel> list;
    Context context;

    public ReviewAdapter(ArrayList<ReviewModel> list, RecyclerView recyclerView, Context context) {
        this.list = list;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textReview, textDate;

        public ViewHolder(View itemView) {
            super(itemView);
            textReview = (TextView) itemView.findViewById(R.id.text_review);
            textDate = (TextView) itemView.findViewById(R.id.text_date);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView attach the cell, while parent still supplies layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_review, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReviewModel model = list.get(position);

        holder.textReview.setText(model.getReview());
        // The date is shown as stored in the model, without formatting.
        holder.textDate.setText(model.getReview_date());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
