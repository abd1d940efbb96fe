/*
 * Runs the start screen, which shows current weather and a language picker; its start button
 * stores the chosen language, applies it as the locale and opens MenuActivity. onCreate binds the
 * views and spinner and creates the Volley queue before getData runs, since the asynchronous
 * weather callback writes into those views and the click handler reads the spinner.
 */
package com.cyrarix.tourismbulukumba;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    LinearLayout buttonStart;
    TextView temperature;
    TextView humidity;
    ImageView weatherIcon;
    Spinner spinner;
    Spinner choosenLanguage;
    RequestQueue queue;
    TextView weather_title;
    TextView temperature_text;
    ImageView footer_bg;
    LinearLayout weatherInfo;
    TextView weather_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        buttonStart = (LinearLayout) findViewById(R.id.button_mulai);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Cek bahasa
                SharedPreferences pref = getSharedPreferences("TOURISMSULTENG", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // The selected text is compared with the literals "Indonesia" and "English"; if it
                // equals neither, nothing is written and the code below falls back to any earlier
                // saved "lng", or to "in" when none was saved.
                if(spinner.getSelectedItem().toString().equals("Indonesia")){
                    editor.putString("lng", "in");
                    // commit writes synchronously, so the new value is stored before it is read
                    // back below.
                    editor.commit();
                }else if (spinner.getSelectedItem().toString().equals("English")){
                    editor.putString("lng", "en");
                    editor.commit();
                }

                //Set bahasa
                SharedPreferences sharedPreferences = getSharedPreferences("TOURISMSULTENG", Context.MODE_PRIVATE);
                System.out.println(sharedPreferences.getString("lng", "in"));
                // The stored code becomes the locale, so "en" gives an English locale; setDefault
                // also changes the process-wide default used by locale-sensitive formatting.
                Locale locale = new Locale(sharedPreferences.getString("lng", "in"));
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                // The locale is pushed into the base context's resources before startActivity, so
                // MenuActivity is started only after the language change is in place.
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());

                //Masuk menu
                Intent myIntent = new Intent(MainActivity.this, MenuActivity.class);
                startActivity(myIntent);
            }
        });

        humidity = (TextView) findViewById(R.id.humadity);
        temperature = (TextView) findViewById(R.id.text_temperature);
        weatherIcon = (ImageView) findViewById(R.id.weather_icon);

        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // The list order sets spinner positions: the R.string.b_dft entry comes first and is
        // selected initially, followed by the idn and en entries.
        categories.add(getResources().getString(R.string.b_dft));
        categories.add(getResources().getString(R.string.idn));
        categories.add(getResources().getString(R.string.en));

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, categories);

        // attaching data adapter to spinner
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setAdapter(dataAdapter);

        // getData below adds its request to this queue, so the queue must be created first.
        queue = Volley.newRequestQueue(getApplicationContext());

        //Panggil method load cuaca
        getData();
    }

    public void getData(){
        // Volley sends the request off the main thread and delivers both callbacks on the main
        // thread, so the listeners can set views directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Alamat.LINK_WEATHER, new JSONObject(),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            //Menampilkan suhu dan kelembapan
                            JSONObject main = response.getJSONObject("main");
                            // Values are shown as the raw strings from the response, with no unit
                            // appended.
                            temperature.setText(main.getString("temp"));
                            humidity.setText(main.getString("humidity"));

                            //Menampilkan gambar cuaca
                            JSONObject weatherArray = response.getJSONArray("weather").getJSONObject(0);
                            Glide.with(MainActivity.this)
                                    .load(Alamat.LINK_WEATHER_ICON+weatherArray.getString("icon")+".png")
                                    .into(weatherIcon);

                            //Mendapatkan waktu (tidak ditampilkan)
                            DateFormat df = DateFormat.getDateTimeInstance();
                            String formattedDate = df.format(new Date());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // HTTP and network failures are only logged, so the weather views keep whatever
                // the layout gave them.
                VolleyLog.e("Error: ", error.getMessage());
            }
        });

        queue.add(jsonObjReq);
    }
}
