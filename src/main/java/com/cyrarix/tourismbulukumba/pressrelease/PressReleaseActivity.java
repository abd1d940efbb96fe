/*
 * Shows a paged list of press releases and opens a detail screen for the tapped one. Each
 * fetchData task adds its argument to page_number and requests that page from the news endpoint,
 * sending the number in a "page" header. It then parses the rows into models and appends them to
 * item, which backs the adapter. Scrolling to the end starts the next page, gated by loadingMore,
 * which a task sets before it runs and clears only when a page comes back with rows. On failure
 * the page number is stepped back, so try again asks for the same page.
 */
package com.cyrarix.tourismbulukumba.pressrelease;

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
import com.cyrarix.tourismbulukumba.adapter.PressReleaseAdapter;
import com.cyrarix.tourismbulukumba.helper.DataStatus;
import com.cyrarix.tourismbulukumba.model.PressReleaseModel;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class PressReleaseActivity extends AppCompatActivity {

    ListView listView = null;
    /**
     * Holds the rows of every page loaded so far, in arrival order; it is passed to the adapter
     * and indexed directly by item clicks.
     */
    ArrayList<PressReleaseModel> item = new ArrayList<>();
    LinearLayout loading,error,tryagain,back,search;
    public String category = "";
    ViewGroup footer_loading;
    private PressReleaseAdapter adapter = null;
    DataStatus dataStatus;
    RequestQueue queue;
    Toolbar toolbar;
    boolean loadingMore = false;
    /**
     * Holds the last page requested. It starts at 0, so the first task, run with 1, asks for page
     * 1.
     */
    int page_number = 0;
    /**
     * Lets only the first task call gettingData, so later pages load without that call.
     */
    boolean firstFetch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_press_release);

        listView = (ListView) findViewById(R.id.listview);
        loading = (LinearLayout) findViewById(R.id.layout_loading);
        error = (LinearLayout) findViewById(R.id.layout_error);
        tryagain = (LinearLayout) findViewById(R.id.button_tryagain);
        back = (LinearLayout) findViewById(R.id.back_button);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        tryagain.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Passes 1 like every other call. After a failure page_number was stepped back, so
                // if page 3 failed it went back to 2 and this asks for 3 again.
                new fetchData().execute(1);
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        footer_loading = (ViewGroup) getLayoutInflater().inflate(
                R.layout.footer_loading, listView, false);

        category = getIntent().getStringExtra("category");
        System.out.println("This is " + category);

        adapter = new PressReleaseAdapter(PressReleaseActivity.this, R.layout.item_press_release, item);

        // The footer is attached before setAdapter and removed right after, so the list starts
        // with no footer showing.
        listView.addFooterView(footer_loading);
        listView.setAdapter(adapter);
        listView.removeFooterView(footer_loading);

        new fetchData().execute(1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getApplicationContext(), DetailPressReleaseActivity.class);
                // No header or footer stays attached, so a list position equals the index into
                // item.
                intent.putExtra("news", item.get(position));
                startActivity(intent);

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            int currentItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastItem = firstVisibleItem + visibleItemCount;

                System.out.println("First Visible Item " + firstVisibleItem);
                System.out.println("Visible item " + visibleItemCount);
                System.out.println("Total item count " + firstVisibleItem);
                System.out.println(totalItemCount);

                // For example, first visible 10, visible 6 and total 16 give lastItem 16, so the
                // bottom is reached and the next page is asked for unless a task is still running.
                if (lastItem >= totalItemCount) {
                    // The lastItem != 0 check skips callbacks on an empty list, where 0 >= 0 would
                    // otherwise start a request. Because execute() runs onPreExecute on the main
                    // thread, loadingMore is already true before the next scroll callback.
                    if (loadingMore == false && lastItem != 0) {
                        // Load More Data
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
            // blocks further page requests from scrolling until this one has loaded
            loadingMore = true;
            // Each task builds its own DataStatus over the same error and loading layouts.
            dataStatus = new DataStatus(error, loading, null);
            if (firstFetch) {
                dataStatus.gettingData();
                firstFetch = false;
            }
        }

        @Override
        protected String doInBackground(Integer... integers) {

            // Runs on a worker thread. The argument is an increment, not a page number, so each
            // call moves one page past the last one requested.
            page_number = page_number + integers[0];

            String response = "";
            try {

                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url("http://api.travel-guide.example/api/news")
                        .addHeader("page", String.valueOf(page_number))
                        .get()
                        .build();

                // Any network or body error is logged and leaves response empty. Parsing that
                // empty string in onPostExecute then throws and takes the error path.
                response = client.newCall(request).execute().body().string().trim();

            } catch (Exception e) {
                Log.e("TAG", "" + e.getLocalizedMessage());
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {

                // Expects an object whose "response" array holds one entry per press release.
                // getString throws if any of the six keys is missing.
                JSONObject json = new JSONObject(response);

                JSONArray data = json.getJSONArray("response");

                for (int i = 0; i < data.length(); i++) {

                    JSONObject item = data.getJSONObject(i);

                    String title = item.getString("news_title");
                    String title_eng = item.getString("news_title_eng");
                    String image = item.getString("foto_head");
                    String date = item.getString("news_date");
                    String description = item.getString("news_detail");
                    String description_eng = item.getString("news_detail_eng");

                    PressReleaseModel pressReleaseModel = new PressReleaseModel();

                    pressReleaseModel.setTitle(title);
                    pressReleaseModel.setTitle_eng(title_eng);
                    pressReleaseModel.setImage(image);
                    pressReleaseModel.setDate(date);
                    pressReleaseModel.setDescription(description);
                    pressReleaseModel.setDescription_eng(description_eng);

                    // The outer class has to be named here because the loop variable item hides
                    // the item list field.
                    PressReleaseActivity.this.item.add(pressReleaseModel);
                }

                adapter.notifyDataSetChanged();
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
