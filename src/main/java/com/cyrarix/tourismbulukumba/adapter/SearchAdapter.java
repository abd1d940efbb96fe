/*
 * Shows search results in a RecyclerView and routes each tap to a detail screen. The category
 * string given to the constructor picks the target activity class in the click listener. The
 * tapped model's id travels in the "iddetail" extra. updateList swaps the whole backing list,
 * which is how a new set of results replaces the old one.
 */
package com.cyrarix.tourismbulukumba.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.destinasi.akomodasi.DetailAkomodasiActivity;
import com.cyrarix.tourismbulukumba.destinasi.belanja.DetailBelanjaActivity;
import com.cyrarix.tourismbulukumba.destinasi.hiburan.DetailHiburanActivity;
import com.cyrarix.tourismbulukumba.destinasi.kuliner.DetailKulinerActivity;
import com.cyrarix.tourismbulukumba.model.DetailsModel;
import com.cyrarix.tourismbulukumba.populer.DetailTempatPopulerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results: name and address. Tapping a row opens the detail screen of the searched
 * category with the row's id. The four place screens load by id only when "dari" is present;
 * every other category's results are attractions.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    /**
     * Declared as List so updateList can accept any List, not only the ArrayList given at
     * construction.
     */
    List<DetailsModel> list;
    Context context;
    /**
     * Category key of the search; must not be null, since the click handler calls equals on it.
     */
    String category;

    public SearchAdapter(ArrayList<DetailsModel> list, RecyclerView recyclerView, Context context, String category) {
        this.list = list;
        this.context = context;
        this.category = category;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textName, textAlamat;

        public ViewHolder(View itemView) {
            super(itemView);
            textName = (TextView) itemView.findViewById(R.id.text_name);
            textAlamat = (TextView) itemView.findViewById(R.id.text_alamat);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the row's click listener captures the model bound here.
        final DetailsModel model = list.get(position);

        holder.textName.setText(model.getName());
        holder.textAlamat.setText(model.getAddress());
        // The whole row is clickable; the listener is reset on every bind, so a recycled row opens
        // the result it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Keys are matched exactly and case-sensitively; "culinary" opens the culinary
                // detail, while an unmatched key such as "Culinary" falls to the last branch.
                if (category.equals("culinary")) {
                    intent = new Intent(context, DetailKulinerActivity.class);
                    intent.putExtra("dari", "search");
                } else if (category.equals("akomodasi")) {
                    intent = new Intent(context, DetailAkomodasiActivity.class);
                    intent.putExtra("dari", "search");
                } else if (category.equals("enter")) {
                    intent = new Intent(context, DetailHiburanActivity.class);
                    intent.putExtra("dari", "search");
                } else if (category.equals("shop")) {
                    intent = new Intent(context, DetailBelanjaActivity.class);
                    intent.putExtra("dari", "search");
                } else {
                    // No "dari" extra is added on this path.
                    intent = new Intent(context, DetailTempatPopulerActivity.class);
                }
                intent.putExtra("iddetail", model.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the list reference rather than copying, then redraws every row, since no per-item
     * changes are reported.
     */
    public void updateList(List<DetailsModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
