/*
 * Shows a transport menu of five tiles, each opening its own activity, plus a back button, above
 * an image slider. On creation it starts a background fetch of banner images and asks for the
 * phone-call permission. The fetch returns the response body as text, which is parsed on the main
 * thread into a response array whose foto URLs become slides. The slider's auto-cycling stops when
 * the activity is no longer visible and resumes when it returns.
 */
package com.cyrarix.tourismbulukumba.transportasi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.transportasi.angkutan.AngkutanUmumActivity;
import com.cyrarix.tourismbulukumba.transportasi.bus.BusActivity;
import com.cyrarix.tourismbulukumba.transportasi.pelabuhandanbandara.PelabuhanDanBandara;
import com.cyrarix.tourismbulukumba.transportasi.taxi.TaxiActivity;
import com.cyrarix.tourismbulukumba.transportasi.travel_agent.TravelAgentActivity;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for all six views and tells them apart by id in
 * onClick.
 */
public class TransportasiActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout angkutanUmum, agenPerjalanan, bus, taxi, pelabuhanDanBandara;
    LinearLayout backButton;
    SliderLayout slider;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transportasi);
        angkutanUmum = (RelativeLayout)findViewById(R.id.angkutan_umum);
        agenPerjalanan = (RelativeLayout)findViewById(R.id.agen_perjalanan);
        bus = (RelativeLayout)findViewById(R.id.bus);
        taxi = (RelativeLayout)findViewById(R.id.taxi);
        pelabuhanDanBandara = (RelativeLayout)findViewById(R.id.pelabuhan_dan_bandara);
        backButton = (LinearLayout)findViewById(R.id.back_button);

        angkutanUmum.setOnClickListener(this);
        agenPerjalanan.setOnClickListener(this);
        bus.setOnClickListener(this);
        taxi.setOnClickListener(this);
        pelabuhanDanBandara.setOnClickListener(this);
        backButton.setOnClickListener(this);
        slider = (SliderLayout)findViewById(R.id.slider);
        // The argument becomes the filter header of the banner request.
        new fetchData().execute("Transportation");
        askingPermission();
    }

    /**
     * Request code that ties the permission request to the matching case in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_PHONE_CALL = 1;

    /**
     * Asks only when the permission is not yet granted. When the system says a rationale is due,
     * this method does nothing.
     */
    public void askingPermission(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            // Request only when no explanation is due
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_PHONE_CALL);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request codes other than the phone-call one fall out of the switch with no action.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_PHONE_CALL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    int result = grantResults[0];
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for the back button and for any id not listed, so only the five tiles start
        // an activity.
        Intent intent = null;
        switch (v.getId()){
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.angkutan_umum:
                 intent= new Intent(this.getApplicationContext(), AngkutanUmumActivity.class);
                 break;
            case R.id.agen_perjalanan:
               intent = new Intent(this.getApplicationContext(), TravelAgentActivity.class);
                 break;
            case R.id.bus:
               intent = new Intent(this.getApplicationContext(), BusActivity.class);
                 break;
            case R.id.taxi:
               intent = new Intent(this.getApplicationContext(), TaxiActivity.class);
                 break;
            case R.id.pelabuhan_dan_bandara:
                intent = new Intent(this.getApplicationContext(), PelabuhanDanBandara.class);
                 break;
        }

        if (intent != null){
            startActivity(intent);
        }

    }

    @Override
    protected void onStop() {
        // onRestart only follows onStop, so the cycling is resumed there only after it was stopped
        // here.
        slider.stopAutoCycle();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Visible again, so the slides rotate again.
        slider.startAutoCycle();
    }

    /**
     * doInBackground runs the network call off the main thread, and onPostExecute runs on the main
     * thread, where the slider can be changed.
     */
    class fetchData extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Needs at least one argument, which is sent as the filter header.
            String filter = strings[0];
            try {

                String url = "http://banner-api.example/api/banner";
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("filter", filter)
                        .get()
                        .build();
                Response response = client.newCall(request).execute();
                // The body is read fully and trimmed. Any exception, such as a failed connection
                // or a missing body, is logged and turned into an empty string.
                return response.body().string().trim();

            } catch (Exception e) {
                Log.e("TAG", "" + e.getLocalizedMessage());
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Keys are the array positions as strings, so they are unique. A HashMap does not keep
            // insertion order, so slides need not appear in array order.
            HashMap<String, String> file_maps = new HashMap<String, String>();
            try {
                // An empty string from a failed fetch, or a body without a response array, throws
                // here. The catch below then skips every slide, so none is added.
                JSONArray json = new JSONObject(s).getJSONArray("response");
                for (int i = 0; i < json.length(); i++) {
                    file_maps.put(String.valueOf(i), json.getJSONObject(i).getString("foto"));

                }
                // Each map key (the banner's position) becomes the slide's "extra" bundle value; the
                // mapped value is the image URL. Slides have no caption.
                for (String name : file_maps.keySet()) {
                    TextSliderView textSliderView = new TextSliderView(getApplicationContext());
                    textSliderView
                            .description("")
                            .image(file_maps.get(name))
                            .setScaleType(BaseSliderView.ScaleType.Fit);

                    //add your extra information
                    textSliderView.bundle(new Bundle());
                    textSliderView.getBundle()
                            .putString("extra", name);

                    slider.addSlider(textSliderView);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


}
