/*
 * Shows one press release handed over by the list screen: it reads the model from the launching
 * intent, loads its image and fills in the title, description and date. The stored language
 * preference decides whether the plain or the English title and description are shown.
 */
package com.cyrarix.tourismbulukumba.pressrelease;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.model.PressReleaseModel;

public class DetailPressReleaseActivity extends AppCompatActivity {

    ImageView image;
    TextView date, title, description;
    LinearLayout backButton;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_press_release);
        sp = getSharedPreferences("TOURISMSULTENG", MODE_PRIVATE);

        // The default "in" applies when nothing is stored, and any other stored value selects the
        // English fields below.
        String lng = sp.getString("lng", "in");

        image = findViewById(R.id.image);
        date = findViewById(R.id.date);
        title = findViewById(R.id.title);
        description = findViewById(R.id.description);
        backButton = findViewById(R.id.back_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent i = getIntent();
        // The list screen puts the clicked model under this same "news" key, so the intent must
        // carry it or the calls below get a null model.
        PressReleaseModel pressReleaseModel = (PressReleaseModel) i.getSerializableExtra("news");


        // Glide loads the image from the model's image value in the background and sets it on the
        // view once it is ready.
        Glide.with(this)
                .load(pressReleaseModel.getImage())
                .into(image);

        // Title and description can hold HTML markup, so they pass through Html.fromHtml, while
        // the date is set as plain text.
        if (lng.equals("in")) {
            title.setText(Html.fromHtml(pressReleaseModel.getTitle()));
            description.setText(Html.fromHtml(pressReleaseModel.getDescription()));
        } else {
            title.setText(Html.fromHtml(pressReleaseModel.getTitle_eng()));
            description.setText(Html.fromHtml(pressReleaseModel.getDescription_eng()));
        }

        date.setText(pressReleaseModel.getDate());


    }
}
