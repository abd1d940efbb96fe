/*
 * Builds the main menu screen and turns tile taps into navigation. onCreate inflates
 * activity_menu, looks up the twelve section tiles and the back control, and registers the
 * activity itself as the one click listener for all of them. onClick then maps the tapped view's
 * id to a target activity and starts it, while the back control goes to the normal back handling.
 * Every looked-up id must exist in the layout, because each result is used without a null check.
 */
package com.cyrarix.tourismbulukumba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrarix.tourismbulukumba.destinasi.DestinationActivity;
import com.cyrarix.tourismbulukumba.event.EventActivity;
import com.cyrarix.tourismbulukumba.informasi.kesehatan.KesehatanActivity;
import com.cyrarix.tourismbulukumba.informasi.layanan.LayananPublikActivity;
import com.cyrarix.tourismbulukumba.informasi.pendidikan.PendidikanActivity;
import com.cyrarix.tourismbulukumba.informasi.penukaran.PenukaranUangActivity;
import com.cyrarix.tourismbulukumba.kultur.KulturActivity;
import com.cyrarix.tourismbulukumba.peta.PetaWisataActivity;
import com.cyrarix.tourismbulukumba.populer.TempatPopulerActivity;
import com.cyrarix.tourismbulukumba.pressrelease.PressReleaseActivity;
import com.cyrarix.tourismbulukumba.tambahan.TambahanActivity;
import com.cyrarix.tourismbulukumba.transportasi.TransportasiActivity;

/**
 * Main menu, opened from the start screen: one tile per section. Its labels are string resources,
 * so they follow the language chosen there.
 */
public class MenuActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Section tiles, filled in onCreate; onClick tells them apart by view id, not by field.
     */
    RelativeLayout destinasi, populer, event, kultur, pressRelease, peta, transportasi, tambahan,
            kesehatan, layananPublik, pendidikan, penukaranUang;
    /**
     * The back control is a LinearLayout, unlike the tiles, so its cast differs.
     */
    LinearLayout backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookups: findViewById searches this inflated layout and would
        // return null before it.
        setContentView(R.layout.activity_menu);
        // Each cast assumes that id names a RelativeLayout in activity_menu; another view type
        // there throws ClassCastException at startup.
        destinasi = (RelativeLayout)findViewById(R.id.destinasi);
        populer = (RelativeLayout)findViewById(R.id.populer);
        event = (RelativeLayout)findViewById(R.id.event);
        kultur = (RelativeLayout)findViewById(R.id.kultur);
        pressRelease = (RelativeLayout)findViewById(R.id.press_release);
        peta = (RelativeLayout)findViewById(R.id.peta);
        transportasi = (RelativeLayout)findViewById(R.id.transportasi);
        tambahan = (RelativeLayout)findViewById(R.id.tambahan);
        kesehatan = (RelativeLayout)findViewById(R.id.kesehatan);
        layananPublik = (RelativeLayout)findViewById(R.id.layanan_publik);
        pendidikan = (RelativeLayout)findViewById(R.id.pendidikan);
        penukaranUang = (RelativeLayout)findViewById(R.id.penukaran_uang);
        backButton = (LinearLayout)findViewById(R.id.back_button);

        // All thirteen views share this activity as listener, which is why onClick switches on
        // v.getId().
        destinasi.setOnClickListener(this);
        populer.setOnClickListener(this);
        event.setOnClickListener(this);
        kultur.setOnClickListener(this);
        pressRelease.setOnClickListener(this);
        peta.setOnClickListener(this);
        transportasi.setOnClickListener(this);
        tambahan.setOnClickListener(this);
        kesehatan.setOnClickListener(this);
        layananPublik.setOnClickListener(this);
        pendidikan.setOnClickListener(this);
        penukaranUang.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null for the back button, so only the section tiles start an activity.
        Intent intent = null;
        // Any id not listed leaves intent null, so nothing starts.
        switch (v.getId()){
            case R.id.back_button:
                // By default this closes the menu and returns to the screen below it in the back
                // stack.
                onBackPressed();
                break;
            case R.id.destinasi:
                // The application context only supplies the package for the target class;
                // startActivity runs on this activity, so the new screen stacks above the menu.
                // For example, a tap on the destinasi tile ends here with DestinationActivity.
                intent = new Intent(this.getApplicationContext(), DestinationActivity.class);
                break;
            case R.id.populer:
                intent = new Intent(this.getApplicationContext(), TempatPopulerActivity.class);
                break;
            case R.id.event:
                intent = new Intent(this.getApplicationContext(), EventActivity.class);
                break;
            case R.id.kultur:
                intent = new Intent(this.getApplicationContext(), KulturActivity.class);
                break;
            case R.id.press_release:
                intent = new Intent(this.getApplicationContext(), PressReleaseActivity.class);
                break;
            case R.id.peta:
                intent = new Intent(this.getApplicationContext(), PetaWisataActivity.class);
                break;
            case R.id.transportasi:
                intent = new Intent(this.getApplicationContext(), TransportasiActivity.class);
                break;
            case R.id.tambahan:
                intent = new Intent(this.getApplicationContext(), TambahanActivity.class);
                break;
            case R.id.kesehatan:
                intent = new Intent(this.getApplicationContext(), KesehatanActivity.class);
                break;
            case R.id.layanan_publik:
                intent = new Intent(this.getApplicationContext(), LayananPublikActivity.class);
                break;
            case R.id.pendidikan:
                intent = new Intent(this.getApplicationContext(), PendidikanActivity.class);
                break;
            case R.id.penukaran_uang:
                intent = new Intent(this.getApplicationContext(), PenukaranUangActivity.class);
                break;
        }

        // Skips the back-control case, where no intent was built.
        if (intent != null){
            startActivity(intent);
        }
    }
}
