/*
 * Shows one event that arrives in the launching intent as a serialized EventModel under the
 * "event" extra. onCreate binds the views, fills them from that model and chooses the description
 * language from a stored preference. It also wires a button that opens turn-by-turn directions to
 * the event's coordinates. The model is read once and captured by the navigation listener, so the
 * directions always use the coordinates present when the screen was created.
 */
package com.cyrarix.tourismbulukumba.event;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.model.EventModel;

public class DetailEventActivity extends AppCompatActivity{

    ImageView image;
    TextView title, date, location, price, time, description, penyelenggara;
    LinearLayout buttonNavigation, backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_event_new);

        image = findViewById(R.id.image);
        title = findViewById(R.id.text_name);
        date = findViewById(R.id.text1);
        time = findViewById(R.id.text_time);
        price = findViewById(R.id.text_harga);
        location = findViewById(R.id.text_alamat);
        description = findViewById(R.id.text_description);
        penyelenggara = findViewById(R.id.text_penyelenggara);
        backButton = findViewById(R.id.back_button);
        buttonNavigation = findViewById(R.id.button_navigation);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // getSerializableExtra returns null when the extra is absent, so this screen must be
        // started with an EventModel under "event", as EventActivity's row click does.
        final EventModel model = (EventModel) getIntent().getSerializableExtra("event");

        // Glide loads the foto_head value asynchronously, bound to this activity's lifecycle, and
        // places it into the header view when it arrives.
        Glide.with(this).load(model.getFoto_head()).into(image);
        title.setText(model.getEvent_name());
        date.setText(model.getTanggal());
        time.setText(model.getWaktu());
        price.setText(model.getBiaya());
        location.setText(model.getTempat());

        SharedPreferences sp = getSharedPreferences("TOURISMSULTENG", Context.MODE_PRIVATE);
        // With nothing stored under "lng" the default "in" applies, so only an explicitly saved
        // different value switches to the English text.
        String lang = sp.getString("lng", "in");
        // Html.fromHtml renders markup in the detail text as styled text; any stored value other
        // than "in", for example "en", shows event_detail_eng instead.
        if (lang.equals("in")) {
            description.setText(Html.fromHtml(model.getEvent_detail()));
        } else {
            description.setText(Html.fromHtml(model.getEvent_detail_eng()));
        }
        penyelenggara.setText(model.getPenyelenggara());

        buttonNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The destination is the lat string, a comma, then the lang string, so lat "-5.5"
                // and lang "120.2" give "daddr=-5.5,120.2".
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d"+"&daddr="+ model.getLat()+","+model.getLang()+"&hl=zh&t=m&dirflg=d"));
                intent.addFlags(0);
                //Make sure the map application can only  be opened through Google Maps.
                intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
                // Because the component is named explicitly, startActivity throws
                // ActivityNotFoundException when that maps activity is not installed; no chooser
                // is offered.
                startActivity(intent);
            }
        });

    }


}
