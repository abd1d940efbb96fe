/*
 * Shows a scrolling list of taxi entries fetched page by page from a web API. onCreate wires the
 * buttons and the list, then starts the first fetchData task. The scroll listener starts another
 * task each time the end of the list comes into view, and the try-again button restarts a failed
 * one. The fields page_number, loadingMore and firstFetch are shared between these callers and the
 * task. loadingMore keeps the scroll listener from starting a request while one runs or after an
 * empty page, and each task's parsed rows are appended to item, the list the adapter draws from.
 */
package com.cyrarix.tourismbulukumba.transportasi.taxi;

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
import com.cyrarix.tourismbulukumba.adapter.TaxiAdapter;
import com.cyrarix.tourismbulukumba.helper.DataStatus;
import com.cyrarix.tourismbulukumba.model.TaxiModel;
import com.cyrarix.tourismbulukumba.search.SearchActivity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaxiActivity extends AppCompatActivity {
    Toolbar toolbar;
    ListView listView = null;
    /**
     * Holds the rows from every loaded page in the order they arrive. The adapter is given this
     * same list, so rows are appended here and the adapter is then notified.
     */
    ArrayList<TaxiModel> item = new ArrayList<>();
    public String category = "";
    private TaxiAdapter adapter = null;
    /**
     * Is true from the start of each fetch until a non-empty page arrives. It stays true after an
     * empty page or a failure, which stops scroll-driven fetches.
     */
    boolean loadingMore = false;
    /**
     * Holds the last page number requested, starting at 0 so that the first request asks for page
     * 1.
     */
    int page_number=0;
    ViewGroup footer_loading;
    /**
     * Makes gettingData run only for the first request, not for the later pages.
     */
    boolean firstFetch = true;
    LinearLayout loading, error, search, back;
    LinearLayout tryagain;
    RequestQueue queue;
    /**
     * Rebuilt at the start of every fetch over the error and loading layouts; onPostExecute
     * reports success or error through it.
     */
    DataStatus dataStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi);
        listView = findViewById(R.id.listview);
        loading = (LinearLayout) findViewById(R.id.layout_loading);
        error = (LinearLayout) findViewById(R.id.layout_error);
        tryagain = (LinearLayout) findViewById(R.id.button_tryagain);
        search = (LinearLayout) findViewById(R.id.search_button);
        back = (LinearLayout) findViewById(R.id.back_button);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                intent.putExtra("category", "taxi");
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaxiActivity.this.onBackPressed();
                finish();
            }
        });

        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores loadingMore. After a failure page_number was already stepped back, so
                // this asks for the same page again.
                new fetchData().execute(1);
            }
        });

        toolbar = findViewById(R.id.toolbar);
        footer_loading = (ViewGroup) getLayoutInflater().inflate(R.layout.footer_loading, listView, false);

        category = getIntent().getStringExtra("category");
        System.out.println("This is "+category);

        adapter = new TaxiAdapter(TaxiActivity.this, R.layout.item_taxi, item);
        // On older Android versions a footer can only be added before setAdapter, because adding
        // it makes the list wrap the adapter; removing it right after keeps the footer hidden.
        listView.addFooterView(footer_loading);
        listView.setAdapter(adapter);
        listView.removeFooterView(footer_loading);
        // Starts with page 1 once the adapter is attached, so the rows parsed in onPostExecute
        // have a list to appear in.
        new fetchData().execute(1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int currentItem= 0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastItem = firstVisibleItem + visibleItemCount;

                System.out.println("First Visible Item "+firstVisibleItem);
                System.out.println("Visible item "+visibleItemCount);
                System.out.println("Total item count "+firstVisibleItem);
                System.out.println(totalItemCount);
                // Load the next page once the end of the list is visible
                if(lastItem >= totalItemCount){
                    // lastItem is 0 only when nothing is visible. execute runs onPreExecute at
                    // once on this thread, so loadingMore is already true for the next scroll
                    // callback and repeated callbacks start no second task.
                    if(!loadingMore && lastItem != 0){

                        new TaxiActivity.fetchData().execute(1);
                    }
                }

                currentItem = firstVisibleItem;
                System.out.println("Current item :"+currentItem);
                System.out.println("First Visible Item :"+firstVisibleItem);

            }
        });

    }

    /**
     * Fetches one page on a background thread and appends its rows on the UI thread. The Integer
     * argument is the step added to page_number, and every caller passes 1.
     */
    class fetchData extends AsyncTask<Integer, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the background work starts, so that scrolling cannot start another
            // request in the meantime.
            loadingMore = true;
            dataStatus = new DataStatus(TaxiActivity.this.error, TaxiActivity.this.loading, null);
            if(firstFetch){
                dataStatus.gettingData();
                firstFetch = false;
            }
        }

        @Override
        protected String doInBackground(Integer... val) {
            // Advanced before the request, so successive calls ask for pages 1, 2, 3. A failed page
            // is taken off again in onPostExecute.
            page_number = page_number+val[0];
            String body = "";
            try{
                Request request = new Request.Builder()
                        .url("http://api.host.example/api/taxi").addHeader("page", String.valueOf(page_number))
                        .get()
                        .build();
                // Builds a new client for every page.
                OkHttpClient httpClient = new OkHttpClient();
                Response response = httpClient.newCall(request).execute();
                // Any failure, such as a network error, leaves body empty. Parsing an empty string
                // then throws in onPostExecute, which takes the error path.
                body = response.body().string().trim();
            }catch(Exception e){Log.e("TAG", ""+e.getLocalizedMessage());}
            return body;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            try{
                // Expects a JSON object whose "response" field is an array of taxi objects; any
                // other shape throws into the catch below.
                JSONObject jsonResponse = new JSONObject(data);
                JSONArray jsonArray = jsonResponse.getJSONArray("response");

                for(int i=0; i<jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    // Each of these five keys must be present, because getString throws on a
                    // missing key and the rest of the page is skipped.
                    String id_taxi = json.getString("id_taxi");
                    String nama_taxi = json.getString("nama_taxi");
                    String alamat = json.getString("alamat");
                    String no_tlp = json.getString("no_telp");
                    String foto = json.getString("foto_head");

                    TaxiModel taxi = new TaxiModel();
                    taxi.setId_taxi(id_taxi);
                    taxi.setNama_taxi(nama_taxi);
                    taxi.setAlamat(alamat);
                    taxi.setNo_tlp(no_tlp);
                    taxi.setFoto_head(foto);

                    item.add(taxi);
                }
                // Redraws the list with the appended rows; an empty page leaves it unchanged.
                adapter.notifyDataSetChanged();
                dataStatus.dataSuccess();
                // An empty page is past the last row, so scrolling asks for no further page.
                loadingMore = jsonArray.length() == 0;

            }catch (Exception e){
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
