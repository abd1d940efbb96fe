/*
 * Loads route entries from a remote JSON endpoint and shows them in a two-column grid. onCreate
 * binds the views and buttons, attaches AngkutanUmumAdapter to the shared item list, and starts
 * one fetchData task. That task sends a page number in a request header off the main thread, then
 * parses the reply on the main thread, appends each entry to item and refreshes the adapter. Only
 * onCreate and the try again button start fetches, and DataStatus is called at the start of the
 * first fetch and at the end of every fetch.
 */
package com.cyrarix.tourismbulukumba.transportasi.angkutan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.adapter.AngkutanUmumAdapter;
import com.cyrarix.tourismbulukumba.helper.DataStatus;
import com.cyrarix.tourismbulukumba.helper.ItemOffsetDecoration;
import com.cyrarix.tourismbulukumba.model.TrayekPublicTransportModel;
import com.cyrarix.tourismbulukumba.search.SearchActivity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AngkutanUmumActivity extends AppCompatActivity {
    ArrayList<TrayekPublicTransportModel> item = new ArrayList<>();
    RequestQueue queue;
    DataStatus dataStatus;
    Toolbar toolbar;
    RecyclerView recyclerView;
    public String category = "";
    AngkutanUmumAdapter adapter;

    LinearLayout error;
    LinearLayout loading;
    LinearLayout tryagain;
    LinearLayout search;
    LinearLayout back;
    ViewGroup footer_loading;
    boolean loadingMore = false;
    /**
     * Page sent with the next request; fetchData adds its argument before building the request, so
     * the first fetch from onCreate sends 1.
     */
    int page_number = 0;

    /**
     * Cleared by the first fetch so that only that one calls gettingData.
     */
    boolean firstFetch = true;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_angkutan_umum);

        recyclerView = findViewById(R.id.recyclerview);
        loading = findViewById(R.id.layout_loading);
        error = findViewById(R.id.layout_error);
        tryagain = findViewById(R.id.button_tryagain);
        search = findViewById(R.id.search_button);
        back = findViewById(R.id.back_button);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                intent.putExtra("category", "kuliner");
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing 0 leaves page_number as it is, so try again sends the same page as the
                // last fetch, for example 1 after a first fetch that failed.
                new fetchData().execute(0);
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        category = getIntent().getStringExtra("category");
        System.out.println("This is "+category);
        // The adapter holds the same item list that fetchData appends to, so notifyDataSetChanged
        // is enough to show new rows.
        adapter = new AngkutanUmumAdapter(item, recyclerView, AngkutanUmumActivity.this);
        // Set the Layout Manager
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,2);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        // Set the Adapter to have the backing data
        recyclerView.setAdapter(adapter);

        // Passing 1 moves page_number from 0 to 1 for the first request.
        new fetchData().execute(1);
    }

    /**
     * Each fetch needs a new instance, since an AsyncTask can be executed only once.
     */
    class fetchData extends AsyncTask<Integer, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new DataStatus over the error and loading layouts is built for each fetch, before
            // onPostExecute reports to it.
            dataStatus = new DataStatus(error, loading, null);
            if (firstFetch) {
                dataStatus.gettingData();
                firstFetch = false;
            }
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Runs off the main thread; the header carries the updated page, so 0 plus 1 sends
            // page 1.
            page_number += params[0];
            try {

                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url("http://api.travel-guide.example/api/ptpt")
                        .addHeader("page",String.valueOf(page_number))
                        .get()
                        .build();

                Response response = client.newCall(request).execute();
                return response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", e.getLocalizedMessage() + "");
                // Any network or read failure yields an empty string, which cannot parse as a JSON
                // object in onPostExecute and so ends in dataError.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Expects an object whose "response" array holds entries with all six keys; a missing
            // key or bad JSON jumps to dataError, leaving entries already parsed in item.
            try {
                JSONObject json= new JSONObject(s);
                JSONArray jsonArray = json.getJSONArray("response"); // ambil key "key"nya dulu

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject c = jsonArray.getJSONObject(i);

                    String id_ptpt = c.getString("id_ptpt"); // ambil data dari keynya
                    String rute_berangkat = c.getString("rute_berangkat");
                    // The reply's rute_kembali key fills the model's rute_pulang field.
                    String rute_pulang = c.getString("rute_kembali");
                    String price = c.getString("price");
                    String picture_kode = c.getString("picture_kode");
                    String picture_map = c.getString("picture_map");

                    TrayekPublicTransportModel model = new TrayekPublicTransportModel();
                    model.setId_ptpt(id_ptpt);
                    model.setRute_berangkat(rute_berangkat);
                    model.setRute_pulang(rute_pulang);
                    model.setPrice(price);
                    model.setPicture_kode(picture_kode);
                    model.setPicture_map(picture_map);

                    item.add(model);
                }
                // Rows are appended, never replaced, so each fetch adds to what the grid already
                // holds.
                adapter.notifyDataSetChanged();
                dataStatus.dataSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                dataStatus.dataError();
            }
        }
    }
}
