/*
 * Lists travel agents loaded page by page from a web API, each request sending the page number and
 * rows=10 in the query string. onCreate sets up the buttons and the list and starts the first
 * fetchData task. After that, reaching the bottom of the list or pressing try again starts the
 * next task. The task advances page_number, downloads on a background thread, and on the UI thread
 * parses a bare JSON array into item for the adapter. loadingMore is shared with the scroll
 * listener, which holds back new requests while it is true.
 */
package com.cyrarix.tourismbulukumba.transportasi.travel_agent;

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
import com.cyrarix.tourismbulukumba.adapter.TravelAgentAdapter;
import com.cyrarix.tourismbulukumba.helper.DataStatus;
import com.cyrarix.tourismbulukumba.model.TravelAgentModel;
import com.cyrarix.tourismbulukumba.search.SearchActivity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TravelAgentActivity extends AppCompatActivity {
    Toolbar toolbar;
    ListView listView = null;
    /**
     * Holds every row received so far; the adapter reads from this same list, so new rows show
     * after notifyDataSetChanged.
     */
    ArrayList<TravelAgentModel> item = new ArrayList<>();
    public String category = "";
    private TravelAgentAdapter adapter = null;
    /**
     * Turns true when a fetch begins and false only when a page with at least one row has been
     * parsed. After an empty page or an error, scrolling no longer loads more.
     */
    boolean loadingMore = false;
    /**
     * Holds the most recently requested page; starting from 0, the first fetch asks for page=1.
     */
    int page_number=0;
    ViewGroup footer_loading;
    /**
     * Restricts gettingData to the first request, so later pages load without calling it.
     */
    boolean firstFetch = true;
    LinearLayout loading, error, search, back;
    LinearLayout tryagain;
    RequestQueue queue;
    /**
     * Recreated in every onPreExecute from the error and loading layouts, and used by
     * onPostExecute to report the result.
     */
    DataStatus dataStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_agent);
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
                intent.putExtra("category", "kuliner");
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TravelAgentActivity.this.onBackPressed();
                finish();
            }
        });

        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs even while loadingMore is true. Because a failed fetch decrements
                // page_number, this repeats the page that failed.
                new TravelAgentActivity.fetchData().execute(1);
            }
        });

        toolbar = findViewById(R.id.toolbar);
        footer_loading = (ViewGroup) getLayoutInflater().inflate(R.layout.footer_loading, listView, false);

        category = getIntent().getStringExtra("category");
        System.out.println("This is "+category);

        adapter = new TravelAgentAdapter(TravelAgentActivity.this, R.layout.item_travel_agent, item);
        // A footer added before setAdapter makes the list wrap the adapter, which older Android
        // versions require for footers; it is removed at once so it does not show.
        listView.addFooterView(footer_loading);
        listView.setAdapter(adapter);
        listView.removeFooterView(footer_loading);
        // The first page is requested only after setAdapter, so parsed rows land in a list the
        // adapter already watches.
        new TravelAgentActivity.fetchData().execute(1);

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
                    // The check lastItem != 0 skips the case where no row is visible yet. Because
                    // execute calls onPreExecute synchronously, loadingMore is set before the next
                    // scroll callback, so one scroll starts at most one task.
                    if(!loadingMore && lastItem != 0){

                        new TravelAgentActivity.fetchData().execute(1);
                    }
                }

                currentItem = firstVisibleItem;
                System.out.println("Current item :"+currentItem);
                System.out.println("First Visible Item :"+firstVisibleItem);

            }
        });

    }

    /**
     * A one-page loader: the Integer step, always 1 in the callers, is added to page_number; the
     * body is fetched off the UI thread and parsed on it.
     */
    class fetchData extends AsyncTask<Integer, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set here on the UI thread, before the request starts, so scroll events cannot start
            // another fetch meanwhile.
            loadingMore = true;
            dataStatus = new DataStatus(TravelAgentActivity.this.error, TravelAgentActivity.this.loading, null);
            if(firstFetch){
                dataStatus.gettingData();
                firstFetch = false;
            }
        }

        @Override
        protected String doInBackground(Integer... val) {
            // Incremented before the request, so calls ask for pages 1, 2, 3 in turn. A failed page
            // is taken off again in onPostExecute.
            page_number = page_number+val[0];
            String body = "";
            try{
                Request request = new Request.Builder()
                        .url("http://api.host.example/api/travel?page="+page_number+"&rows=10")
                        .get()
                        .build();
                // A fresh client is created for each request.
                OkHttpClient httpClient = new OkHttpClient();
                Response response = httpClient.newCall(request).execute();
                // An exception here is only logged and an empty body is returned. The empty string
                // then fails to parse as JSON, so onPostExecute reports an error and rolls the
                // page back.
                body = response.body().string().trim();
            }catch(Exception e){Log.e("TAG", ""+e.getLocalizedMessage());}
            return body;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            try{
                // The reply must be a bare JSON array of travel-agent objects; anything else
                // throws into the catch.
                JSONArray jsonArray = new JSONArray(data);

                for(int i=0; i<jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    // All eight keys must exist in each object. A missing key makes getString
                    // throw, so the loop stops with the earlier rows of this page kept.
                    String id = json.getString("id");
                    String nama_travel = json.getString("nama_travel");
                    String alamat = json.getString("alamat");
                    String telp = json.getString("telp");
                    String website = json.getString("website");
                    String foto_head = json.getString("foto_head");
                    String lat = json.getString("lat");
                    String lang = json.getString("lang");


                    TravelAgentModel travelAgent = new TravelAgentModel();
                    travelAgent.setId_travel(id);
                    travelAgent.setNama_travel(nama_travel);
                    travelAgent.setAlamat(alamat);
                    travelAgent.setNo_tlp(telp);
                    travelAgent.setWebsite(website);
                    travelAgent.setFoto_head(foto_head);
                    travelAgent.setLat(lat);
                    travelAgent.setLang(lang);

                    item.add(travelAgent);
                }
                // Shows the rows just appended; with an empty array there is nothing new to draw.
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
