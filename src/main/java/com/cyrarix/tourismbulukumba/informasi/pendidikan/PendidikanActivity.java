/*
 * Loads rows from the money endpoint page by page and shows them in a ListView through
 * InformasiAdapter. It fetches the next page whenever the list is scrolled to its end. onCreate
 * wires the views, binds the adapter to the shared item list and starts the first fetchData run.
 * Later runs come from onScroll or from the try again button. Each run shares page_number,
 * loadingMore and firstFetch with the activity: onPreExecute closes the scroll gate,
 * doInBackground advances the page and downloads it with OkHttp, and onPostExecute parses the JSON
 * on the main thread, appends rows and reopens or keeps the gate. DataStatus, built over the
 * loading and error layouts, switches between the loading, success and error views.
 */
package com.cyrarix.tourismbulukumba.informasi.pendidikan;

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
import com.cyrarix.tourismbulukumba.adapter.InformasiAdapter;
import com.cyrarix.tourismbulukumba.helper.DataStatus;
import com.cyrarix.tourismbulukumba.model.InformasiModel;
import com.cyrarix.tourismbulukumba.search.SearchActivity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendidikanActivity extends AppCompatActivity {

    /**
     * fetchData.onPreExecute replaces this with a new instance on every run, and onPostExecute
     * reports success or error through whichever instance is current at that moment.
     */
    DataStatus dataStatus;
    LinearLayout loading, error, tryagain, search, back;
    ListView listView = null;
    /**
     * This is the adapter's backing list. fetchData only appends to it, so pages pile up in the
     * order they arrive and nothing is cleared between requests.
     */
    ArrayList<InformasiModel> item = new ArrayList<>();
    public String category = "";
    private InformasiAdapter adapter = null;
    /**
     * This is the gate read by onScroll. It is true while a page is in flight, after a failed page
     * and after an empty page. It turns false only when a parsed page held at least one row.
     */
    boolean loadingMore = false;
    /**
     * Holds the number of the last page asked for. It starts at 0, so the first run asks for page
     * 1.
     */
    int page_number = 0;
    /**
     * Makes only the first run show the full loading view. Later pages load behind the rows
     * already on screen.
     */
    boolean firstFetch = true;
    ViewGroup footer_loading;
    Toolbar toolbar;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pendidikan);
        listView = (ListView) findViewById(R.id.listview);
        loading = (LinearLayout)findViewById(R.id.layout_loading);
        error = (LinearLayout)findViewById(R.id.layout_error);
        tryagain = (LinearLayout)findViewById(R.id.button_tryagain);
        search = (LinearLayout)findViewById(R.id.search_button);
        back = (LinearLayout)findViewById(R.id.back_button);


        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), SearchActivity.class);
                // Opens the search screen with the fixed category string written here rather than
                // the category read from the intent.
                i.putExtra("category", "kesehatan");
                startActivity(i);
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The catch in onPostExecute lowered page_number by one, so a step of 1 asks for
                // the failed page again. For example, page 3 fails, page_number drops to 2, and
                // this run asks for page 3 once more.
                new fetchData().execute(1);
            }
        });


        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // Passing listView as parent with attachToRoot false gives the footer list layout params
        // without adding it anywhere.
        footer_loading = (ViewGroup)getLayoutInflater().inflate(R.layout.footer_loading, listView, false);
        category = getIntent().getStringExtra("category");
        System.out.println("This is "+category);


        adapter = new InformasiAdapter(this, R.layout.item_informasi, item);
        // On older Android versions a footer can be added after setAdapter only if one was present
        // when the adapter was set. Removing it straight after setAdapter leaves no footer
        // visible.
        listView.addFooterView(footer_loading);
        listView.setAdapter(adapter);
        listView.removeFooterView(footer_loading);

        // execute calls onPreExecute at once on this thread. loadingMore is therefore already true
        // when the scroll listener below is attached, and its first callbacks cannot start a
        // second load.
        new fetchData().execute(1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int currentItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                System.out.println("First Visible Item " + firstVisibleItem);
                System.out.println("Visible item " + visibleItemCount);
                System.out.println("Total item count " + firstVisibleItem);
                System.out.println(totalItemCount);

                // With rows 0 to 9 loaded and rows 5 to 9 on screen, 5 + 5 >= 10 holds. The last
                // row is visible, so the next page is due.
                boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

                // The non-zero check stops a load while nothing is laid out, where 0 + 0 >= 0
                // would otherwise count as reaching the end.
                if (loadMore && !loadingMore && firstVisibleItem + visibleItemCount != 0) {
                    new fetchData().execute(1);
                }

                currentItem = firstVisibleItem;
                System.out.println("Current item :" + currentItem);
                System.out.println("First Visible Item :" + firstVisibleItem);
            }
        });

    }

    class fetchData extends AsyncTask<Integer, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // blocks further page loads from onScroll until this one has loaded
            loadingMore = true;
            dataStatus = new DataStatus(error, loading, null);


            if (firstFetch) {
                dataStatus.gettingData();
                firstFetch = false;
            }
        }

        @Override
        protected String doInBackground(Integer... integers) {

            // The argument is a page step, not a page number. With execute(1) each run asks for
            // the next page, e.g. 0→1 on the first load and 1→2 on the next. A failed page is
            // taken off again in onPostExecute.
            page_number = page_number + integers[0];

            OkHttpClient client = new OkHttpClient();
            try {
                // The page size is fixed at 10 rows in the query string. page_number is read on
                // the worker thread after the increment above.
                Request request = new Request.Builder().url("http://api.tourism.example/api/masterpendidikan?page="+page_number+"&rows=10").get().build();
                Response response = client.newCall(request).execute();
                // Any exception, such as an unreachable server or a missing body, is caught below
                // and turns into an empty string. onPostExecute fails to parse that string and
                // handles it as an error.
                return response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", "" + e.getLocalizedMessage());
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                // An empty or non-JSON result throws here, so the run goes to the catch branch
                // with nothing appended.
                JSONObject main_response = new JSONObject(result);
                // Rows must sit in a top-level "response" array. A body without that array counts
                // as a failed page.
                JSONArray response = main_response.getJSONArray("response");

                // getString throws when a key is missing, which skips the rest of the page. Rows
                // already added from this page stay in item and are shown.
                for (int i = 0; i < response.length(); i++) {
                    JSONObject json = response.getJSONObject(i);

                    String id = json.getString("id");
                    String nama = json.getString("pendidikan_name");
                    String alamat = json.getString("alamat");
                    String telepon = json.getString("telepon");
                    String website = json.getString("website");
                    String foto_head = json.getString("foto");
                    String lat = json.getString("lat");
                    String lang = json.getString("lang");

                    // Every field, lat and lang included, is stored as the raw string from the
                    // JSON.
                    InformasiModel content = new InformasiModel();
                    content.setId(id);
                    content.setNama(nama);
                    content.setAlamat(alamat);
                    content.setNo_tlp(telepon);
                    content.setWebsite(website);
                    content.setFoto_head(foto_head);
                    content.setLat(lat);
                    content.setLang(lang);

                    item.add(content);
                }

                // Called once after the loop, so the list redraws once per page rather than once
                // per row.
                adapter.notifyDataSetChanged();
                dataStatus.dataSuccess();
                // An empty page is past the last row, so scrolling asks for no further page.
                loadingMore = response.length() == 0;
            } catch (Exception e) {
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
