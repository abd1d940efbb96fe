/*
 * Shows a menu screen with six tiles, each opening its own category screen, plus a back control
 * and an image slider whose slides come from a banner request. onCreate binds the views, sets the
 * click listeners and then starts fetchData with "Discovery", which is sent as a "filter" header.
 * doInBackground runs the request off the main thread and returns the trimmed body, or an empty
 * string on failure. onPostExecute, back on the main thread, reads the "foto" value of each
 * element of the "response" array and adds one slide per photo. onStop halts the slider's
 * automatic cycling.
 */
package com.cyrarix.tourismbulukumba.destinasi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.destinasi.akomodasi.AkomodasiActivity;
import com.cyrarix.tourismbulukumba.destinasi.belanja.BelanjaActivity;
import com.cyrarix.tourismbulukumba.destinasi.hiburan.HiburanActivity;
import com.cyrarix.tourismbulukumba.destinasi.kuliner.KulinerActivity;
import com.cyrarix.tourismbulukumba.destinasi.oleole.OleoleActivity;
import com.cyrarix.tourismbulukumba.destinasi.spa.SpaActivity;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DestinationActivity extends AppCompatActivity {

    /**
     * Each field is bound by id in onCreate, so activity_destination must contain all of these
     * views before any listener is set.
     */
    RelativeLayout kuliner,akomodasi,hiburan,belanja,spa,oleole;
    SliderLayout slider;
    LinearLayout backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destination);

        kuliner = findViewById(R.id.kuliner);
        akomodasi = findViewById(R.id.akomodasi);
        hiburan = findViewById(R.id.hiburan);
        belanja = findViewById(R.id.belanja);
        spa = findViewById(R.id.spa);
        oleole = findViewById(R.id.oleole);
        slider = findViewById(R.id.slider);
        backButton = findViewById(R.id.back_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        kuliner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),
                        KulinerActivity.class);
                startActivity(intent);

            }
        });
        akomodasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),
                        AkomodasiActivity.class);
                startActivity(intent);

            }
        });
        hiburan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),
                        HiburanActivity.class);
                startActivity(intent);

            }
        });
        belanja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),
                        BelanjaActivity.class);
                startActivity(intent);

            }
        });
        spa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),
                        SpaActivity.class);
                startActivity(intent);

            }
        });
        oleole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),
                        OleoleActivity.class);
                startActivity(intent);

            }
        });
        // The task starts only after every listener is set, and its result reaches the slider only
        // when onPostExecute runs on the main thread.
        new fetchData().execute("Discovery");
    }

    @Override
    protected void onStop() {
        // Stops the slider's timed page changes while the screen is not visible, before the
        // superclass finishes stopping.
        slider.stopAutoCycle();
        super.onStop();
    }

    /**
     * A non-static inner task, so it can reach the activity's slider field and application
     * context.
     */
    class fetchData extends AsyncTask<String,Void,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the first argument is read, so execute must be given at least one string or
            // this line throws.
            String filter = strings[0];
            String data = "" ;
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url("http://api.example/api/banner")
                    .addHeader("filter", filter)
                    .get()
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // OkHttp does not throw on an error status code, so an error page's body is
                // returned too; any exception instead leaves data as the empty string.
                data = response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", ""+e.getLocalizedMessage());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Keys are the array indexes as strings, so three photos give the keys "0", "1" and
            // "2". A HashMap does not keep insertion order, so slides may be added in a different
            // order from the array.
            HashMap<String, String> file_maps = new HashMap<>();

            try {
                // An empty or non-JSON body throws here and the catch leaves the slider unchanged.
                // An element without "foto" also throws, after earlier photos went into the map
                // but before any slide is added.
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("response");

                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject myJsonObject = jsonArray.getJSONObject(i);
                    file_maps.put(String.valueOf(i), myJsonObject.getString("foto"));
                }

                for(String name : file_maps.keySet()){
                    TextSliderView textSliderView = new TextSliderView(getApplicationContext());
                    textSliderView
                            .description("")
                            .image(file_maps.get(name))
                            .setScaleType(BaseSliderView.ScaleType.Fit);

                    //add your extra information
                    textSliderView.bundle(new Bundle());
                    // The extra carries the map key, which is the photo's index in the response
                    // array.
                    textSliderView.getBundle()
                            .putString("extra", name);

                    // Slides are appended to whatever the slider already holds.
                    slider.addSlider(textSliderView);
                }

            }catch (Exception e){
                e.printStackTrace();
            }


        }
    }
}
