/*
 * Shows one culture entry handed over by the list screen, with all its data read from the
 * serialized CultureModel in the intent. It loads the head photo with Glide and fills in the name,
 * category and description. It also shows each gallery URL as one item in a horizontal
 * RecyclerView. The "lng" key in the "TOURISMSULTENG" preferences picks the language: exactly "en"
 * selects the English fields, and any other value selects the Indonesian ones.
 */
package com.cyrarix.tourismbulukumba.kultur;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.adapter.GalleryShowAdapter;
import com.cyrarix.tourismbulukumba.model.CultureModel;
import com.cyrarix.tourismbulukumba.model.GalleryShowModel;

import java.util.ArrayList;

public class DetailKulturActivity extends AppCompatActivity {
    ImageView image;
    TextView title;
    TextView category;
    TextView description;
    RecyclerView recyclerViewGallery;
    LinearLayout backButton;
    SharedPreferences sp;

    ArrayList<String>listGallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_kultur);
        image = (ImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.text_name);
        category = (TextView) findViewById(R.id.text_subcategory);
        description = (TextView) findViewById(R.id.text_description);
        recyclerViewGallery = (RecyclerView) findViewById(R.id.recyclerview_gallery);
        backButton = (LinearLayout) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The activity needs a "kultur" extra holding a CultureModel, which KulturActivity puts
        // there when a row is tapped; the gallery list is read from it straight away.
        CultureModel kultur = (CultureModel) getIntent().getSerializableExtra("kultur");
        listGallery = kultur.getGallery();
        ArrayList<GalleryShowModel> listGalleryShow=new ArrayList<>();
        // Wraps each URL in its own GalleryShowModel, keeping the order, so the adapter gets one
        // item per URL; an empty gallery gives an empty strip.
        for (String s : listGallery) {
            GalleryShowModel model=new GalleryShowModel();
            model.setImage(s);
            listGalleryShow.add(model);
        }


        Glide.with(this).load(kultur.getFoto_head()).into(image);
        title.setText(kultur.getName());
        sp=getSharedPreferences("TOURISMSULTENG",Context.MODE_PRIVATE);
        // An unset key falls back to "in", so a fresh install shows the Indonesian texts.
        String lng=sp.getString("lng","in");
        if(lng.equals("en")){
            category.setText(kultur.getCategory_eng());
            description.setText(kultur.getDeskripsi_eng());
        }else{
            category.setText(kultur.getCategory_idn());
            description.setText(kultur.getDeskripsi_idn());
        }

        recyclerViewGallery = (RecyclerView) findViewById(R.id.recyclerview_gallery);
        // Layout Managers:
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        recyclerViewGallery.setItemAnimator(new DefaultItemAnimator());
        recyclerViewGallery.setLayoutManager(layoutManager);
        GalleryShowAdapter adapter = new GalleryShowAdapter(listGalleryShow, recyclerViewGallery, this);
        recyclerViewGallery.setAdapter(adapter);


    }
}
