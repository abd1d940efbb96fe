/*
 * Shows bus entries from a paged remote JSON endpoint in a list that asks for the next page when
 * its end comes into view. onCreate binds the views and buttons, sets BusAdapter over the shared
 * item list and starts the first fetchData task. Each task sets loadingMore, raises page_number in
 * the background, sends it as a page header and parses the reply on the main thread, appending
 * entries to item. The scroll listener starts a task only while loadingMore is false, and
 * onPostExecute clears it only after a non-empty page parses.
 */
package com.cyrarix.tourismbulukumba.transportasi.bus;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.adapter.BusAdapter;
import com.cyrarix.tourismbulukumba.helper.DataStatus;
import com.cyrarix.tourismbulukumba.model.ListBusModel;
import com.cyrarix.tourismbulukumba.search.SearchActivity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusActivity extends AppCompatActivity {
    ListView listView = null;
    ArrayList<ListBusModel> item = new ArrayList<>();
    RequestQueue queue;
    DataStatus dataStatus;
    Toolbar toolbar;
    public String category = "";
    private BusAdapter adapter = null;

    LinearLayout error;
    LinearLayout loading;
    LinearLayout tryagain;
    LinearLayout search;
    LinearLayout back;
    ViewGroup footer_loading;
    /**
     * True from the start of a fetch until a non-empty page parses; while it is true the scroll
     * listener starts no fetch.
     */
    boolean loadingMore = false;
    /**
     * Last page requested: fetchData adds 1 before each request and onPostExecute takes 1 back on
     * failure, so after pages 1 and 2 succeed it holds 2.
     */
    int page_number = 0;

    boolean firstFetch = true;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus);

        listView = findViewById(R.id.listview);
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
                // Adds 1 to page_number; since a failed fetch has already taken 1 away, this asks
                // for the failed page again.
                new fetchData().execute(1);
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Inflated with the list as parent only for layout params and not attached, so it can be
        // added as a footer below.
        footer_loading = (ViewGroup) getLayoutInflater().inflate(R.layout.footer_loading, listView, false);

        category = getIntent().getStringExtra("category");
        System.out.println("This is "+category);
        adapter = new BusAdapter(this, R.layout.item_bus, item);
        // Adding the footer before setAdapter and removing it right after leaves the adapter set
        // up for footers without one showing; older platform versions accept footers only before
        // setAdapter.
        listView.addFooterView(footer_loading);
        // Set the Adapter to have the backing data
        listView.setAdapter(adapter);
        listView.removeFooterView(footer_loading);

        // First request; page_number goes from 0 to 1.
        new fetchData().execute(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int currentItem = 0;
            @Override
            public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {}

            @Override
            public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {


                // Example: rows 5 to 9 visible in a list of 10 give lastItem 10, which meets
                // totalItemCount and starts a fetch.
                int lastItem = firstVisibleItem + visibleItemCount;
                // In the test below, lastItem != 0 skips callbacks made while the list has no
                // rows, where 0 >= 0 would otherwise start a fetch.
                System.out.println("First Visible Item " + firstVisibleItem);
                System.out.println("Visible item " + visibleItemCount);
                System.out.println("Total item count " + firstVisibleItem + "");
                System.out.println(totalItemCount);
                // load the next page once the end of the list is visible
                if((lastItem >= totalItemCount) && !loadingMore && (lastItem != 0)){
                    // A new task is needed each time; its onPreExecute runs inside execute on this
                    // thread and sets loadingMore, so the following scroll callbacks start no
                    // second fetch.
                    new fetchData().execute(1);
                }
                currentItem = firstVisibleItem;
                System.out.println("Current item :" + currentItem);
                System.out.println("First Visible Item :" + firstVisibleItem);
            }
        });
    }

    /**
     * Each fetch needs a new instance, since an AsyncTask can be executed only once.
     */
    class fetchData extends AsyncTask<Integer, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the main thread before the background work starts, so scroll callbacks that
            // arrive during the request already see it. It stays set after a failed or empty page.
            loadingMore = true;

            // Only the first fetch calls gettingData; later pages, from scrolling or try again, go
            // straight to dataSuccess or dataError.
            dataStatus = new DataStatus(error, loading, null);
            if (firstFetch) {
                dataStatus.gettingData();
                firstFetch = false;
            }
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Runs off the main thread; the first fetch sends page 1 and the first scroll-started
            // fetch sends page 2.
            page_number += params[0];
            try {

                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url("http://api.travel-guide.example/api/bus")
                        .addHeader("page",String.valueOf(page_number))
                        .get()
                        .build();

                Response response = client.newCall(request).execute();
                return response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", e.getLocalizedMessage() + "");
                // Any network or read failure yields an empty string, which cannot parse as a JSON
                // object, so onPostExecute takes the error path that lowers page_number and calls
                // dataError.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Expects an object whose "response" array holds entries with all seven keys; a
            // missing key or bad JSON jumps to the catch block.
            try {
                JSONObject json= new JSONObject(s);
                JSONArray jsonArray = json.getJSONArray("response"); // ambil key "key"nya dulu

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject c = jsonArray.getJSONObject(i);

                    String id_bus = c.getString("id_bus"); // ambil data dari keynya
                    String nama = c.getString("nama");
                    String rute_berangkat = c.getString("rute_berangkat");
                    // The reply's rute_kembali key fills the model's rute_pulang field.
                    String rute_pulang = c.getString("rute_kembali");
                    String price = c.getString("price");
                    String picture_kode = c.getString("picture_kode");
                    String picture_map = c.getString("picture_map");


                    ListBusModel model = new ListBusModel();
                    model.setNama(nama);
                    // No address or phone is read from the entry, so both are set to empty
                    // strings.
                    model.setAlamat("");
                    model.setTelp("");
                    model.setId_bus(id_bus);
                    model.setRute_berangkat(rute_berangkat);
                    model.setRute_pulang(rute_pulang);
                    model.setPrice(price);
                    model.setPicture_kode(picture_kode);
                    model.setPicture_map(picture_map);

                    item.add(model);
                }
                // Rows are appended, so the list grows page by page.
                adapter.notifyDataSetChanged();
                dataStatus.dataSuccess();
                // An empty page is past the last row, so scrolling asks for no further page.
                loadingMore = jsonArray.length() == 0;
            } catch (Exception e) {
                // Example: page 3 fails, page_number drops back to 2, and try again adds 1 to ask
                // for page 3 again.
                e.printStackTrace();
                // Until try again asks for the failed page, scrolling asks for none; rows added
                // before a bad one are shown.
                page_number--;
                adapter.notifyDataSetChanged();
                dataStatus.dataError();
            }
        }
    }
}
