/*
 * Shows a list of public-service entries fetched page by page from a JSON web API, ten rows per
 * page. onCreate binds the views, attaches an InformasiAdapter over the shared item list and
 * starts the first fetchData. A scroll listener starts further fetches when the end of the list
 * comes into view. Each fetchData downloads on a background thread, then on the main thread parses
 * the array, appends models to item and refreshes the adapter. The fields page_number, loadingMore
 * and firstFetch are shared between the listener and the task, and they decide which page comes
 * next and whether another request may start.
 */
package com.cyrarix.tourismbulukumba.informasi.kesehatan;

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

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class KesehatanActivity extends AppCompatActivity {

    LinearLayout loading, error, tryagain, back;
    ListView listView = null;
    RequestQueue queue;
    DataStatus dataStatus;
    /**
     * Backing list handed to the adapter and appended to by every successful fetch; no code here
     * clears it, so rows build up across pages.
     */
    ArrayList<InformasiModel> item = new ArrayList<>();
    Toolbar toolbar;
    public String category = "";
    private InformasiAdapter adapter = null;
    /**
     * Set true by the scroll listener before it starts a fetch, and reset from the page size after
     * a fetch succeeds; while it is true, scrolling starts no request.
     */
    boolean loadingMore = false;
    /**
     * Last page number requested. It starts at 0, so the first request is for page 1.
     */
    int page_number = 0;
    ViewGroup footer_loading;
    LinearLayout search;
    /**
     * Lets only the first task call gettingData, so later pages load without that loading state.
     */
    boolean firstFetch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kesehatan);
        this.listView = findViewById(R.id.listview);
        loading = findViewById(R.id.layout_loading);
        error = findViewById(R.id.layout_error);
        tryagain = findViewById(R.id.button_tryagain);
        back = findViewById(R.id.back_button);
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
                // Retries with the same increment of 1. If page 3 fails, page_number drops back to
                // 2, and this asks for page 3 again.
                new fetchData().execute(1);
            }
        });

        toolbar = findViewById(R.id.toolbar);
        footer_loading = (ViewGroup) getLayoutInflater().inflate(R.layout.footer_loading, listView, false);
        // Null when the starting intent has no "category" extra; here it is only printed.
        category = getIntent().getStringExtra("category");
        System.out.println("This is " + category);
        adapter = new InformasiAdapter(this, R.layout.item_informasi, item);
        // Adding the footer before setAdapter makes the ListView wrap the adapter in a
        // HeaderViewListAdapter; removing the footer right after keeps it from showing.
        listView.addFooterView(footer_loading);
        listView.setAdapter(adapter);
        listView.removeFooterView(footer_loading);
        // Starts the load of page 1 without setting loadingMore.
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
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 3 and visibleItemCount 7 give lastItem 10, which
                // reaches a totalItemCount of 10 and so triggers the next page.
                int lastItem = firstVisibleItem + visibleItemCount;
                System.out.println("First Visible Item " + firstVisibleItem);
                System.out.println("Visible item " + visibleItemCount);
                System.out.println("Total item count " + firstVisibleItem);
                System.out.println(totalItemCount);
                // Load the next page once the end of the list is visible
                if (lastItem >= totalItemCount) {
                    // lastItem is 0 while the list is empty, so that case is excluded; loadingMore
                    // blocks another request until a page has loaded.
                    if (!loadingMore && lastItem != 0) {
                        loadingMore = true;
                        new fetchData().execute(1);
                    }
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
            // Each task builds a new DataStatus over the error and loading layouts, and
            // onPostExecute reports to the instance made here.
            dataStatus = new DataStatus(error, loading, null);
            if (firstFetch) {
                dataStatus.gettingData();
                firstFetch = false;
            }
        }

        @Override
        protected String doInBackground(Integer... integers) {
            // With 1 passed every time, requests go to page 1, 2, 3 and so on, 10 rows each. A
            // failed page is taken off again in onPostExecute.
            page_number = page_number + integers[0];
            // The page number goes into the query string; page_number 2 gives page=2&rows=10.
            String link = "http://service.example/api/layanankesehatan?page=" + page_number + "&rows=" + 10;
            // Stays empty if the request throws, so onPostExecute cannot parse it and takes the
            // error branch.
            String res = "";
            OkHttpClient client = new OkHttpClient();
            try {
                Request request = new Request.Builder()
                        .url(link)
                        .get()
                        .build();
                // Reads the whole response body as a string and trims the surrounding whitespace
                // before it is parsed as JSON.
                res = client.newCall(request).execute().body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", e.getLocalizedMessage() + "");
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Expects a top-level JSON array; an empty or non-array response throws here and
                // goes to the catch.
                JSONArray data = new JSONArray(s);
                for(int i = 0;i<data.length();i++){
                    JSONObject json = data.getJSONObject(i);
                    // getString throws when a key is missing, which ends the loop at that row.
                    String id = json.getString("id");
                    String nama = json.getString("layanan_kesehatan_name");
                    String alamat = json.getString("alamat");
                    String telepon = json.getString("telepon");
                    String website = json.getString("website");
                    String foto_head = json.getString("foto_head");
                    String lat = json.getString("lat");
                    String lang = json.getString("lang");

                    InformasiModel informasiModel = new InformasiModel();
                    informasiModel.setId(id);
                    informasiModel.setNama(nama);
                    informasiModel.setAlamat(alamat);
                    informasiModel.setNo_tlp(telepon);
                    informasiModel.setWebsite(website);
                    informasiModel.setFoto_head(foto_head);
                    informasiModel.setLat(lat);
                    informasiModel.setLang(lang);

                    item.add(informasiModel);
                }

                adapter.notifyDataSetChanged();
                // Runs only after every row of the page parsed.
                dataStatus.dataSuccess();
                // An empty page is past the last row, so scrolling asks for no further page.
                loadingMore = data.length() == 0;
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
