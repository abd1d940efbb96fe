/*
 * Lists souvenir places one page at a time and opens DetailOleoleActivity for a tapped row.
 * onCreate wires the buttons and adapter, then starts fetchData for the first page. The scroll
 * listener starts another fetchData when the end of the list comes into view and no load is marked
 * as in progress. fetchData shares page_number, loadingMore, firstFetch and the item list with the
 * activity. Each run moves page_number forward by one, appends that page's rows to item, and sets
 * loadingMore to allow or block further pages.
 */
package com.cyrarix.tourismbulukumba.destinasi.oleole;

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
import com.cyrarix.tourismbulukumba.adapter.CustomAdapter;
import com.cyrarix.tourismbulukumba.helper.DataStatus;
import com.cyrarix.tourismbulukumba.model.DetailsModel;
import com.cyrarix.tourismbulukumba.search.SearchActivity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OleoleActivity extends AppCompatActivity {
    LinearLayout error, loading, search,back;
    LinearLayout tryagain;
    ViewGroup footer_loading;
    ListView listView = null;

    DataStatus dataStatus;

    Toolbar toolbar;
    ArrayList<DetailsModel> item = new ArrayList<DetailsModel>();
    public String category = "";
    private CustomAdapter adapter = null;
    /**
     * Set while a page is loading. It stays set after an empty page or a failed load, and onScroll
     * starts no fetch while it is set.
     */
    boolean loadingMore = false;
    /**
     * Last requested page. It starts at 0, so the first fetch asks for page 1.
     */
    int page_number = 0;
    RequestQueue queue;
    /**
     * Limits gettingData to the very first fetch; a retry after that fetch fails does not call
     * gettingData again.
     */
    boolean firstFetch = true;

    public OleoleActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        setContentView(R.layout.activity_oleole);

        listView = (ListView) findViewById(R.id.listview);
        loading = (LinearLayout) findViewById(R.id.layout_loading);
        error = (LinearLayout) findViewById(R.id.layout_error);
        tryagain = (LinearLayout) findViewById(R.id.button_tryagain);
        search = (LinearLayout) findViewById(R.id.search_button);
        back = (LinearLayout) findViewById(R.id.back_button);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OleoleActivity.this, SearchActivity.class);
                intent.putExtra("category", "souvenir");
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
                // Passes 1 like every other caller. The failed run lowered page_number by one, so
                // this retry asks for the same page again.
                new fetchData().execute(1);
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Inflated with listView as the parent only for layout params; it is not attached here.
        footer_loading = (ViewGroup) getLayoutInflater().inflate(R.layout.footer_loading, listView, false);
        category = getIntent().getStringExtra("category");

        System.out.println("This is " + category);

        adapter = new CustomAdapter(this, R.layout.item_tempat_populer, item);
        // The footer is present when setAdapter runs so that ListView wraps the adapter for footer
        // support. It is removed at once, so no loading row shows at start.
        listView.addFooterView(footer_loading);
        listView.setAdapter(adapter);
        listView.removeFooterView(footer_loading);

        new fetchData().execute(1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getApplicationContext(), DetailOleoleActivity.class);
                // Positions match item indexes because the list has no header and the footer has
                // been removed.
                intent.putExtra("iddetail", item.get(position).getId());
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentItem = 0;

            @Override
            public void onScroll(final AbsListView view, int firstVisibleItem,
                                 final int visibleItemCount, final int totalItemCount) {
                // True once the last visible row reaches the row count, e.g. first item 12 plus 8
                // visible rows against 20 rows in total.
                boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
                System.out.println("First Visible Item " + firstVisibleItem);
                System.out.println("Visible item " + visibleItemCount);
                System.out.println("Total item count " + firstVisibleItem);
                System.out.println(totalItemCount);
                if (loadMore && !loadingMore) {
                    // Skips the callback made before any rows are laid out, where 0 + 0 >= 0 would
                    // otherwise start a fetch.
                    if ((firstVisibleItem + visibleItemCount) != 0) {

                        new fetchData().execute(1);
                    }
                }
                this.currentItem = firstVisibleItem;
                System.out.println("Current item :" + currentItem);
                System.out.println("First Visible Item :" + firstVisibleItem);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    class fetchData extends AsyncTask<Integer, Void, String> {

        public fetchData() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Blocks further page requests from scrolling until this one has loaded
            loadingMore = true;
            // A new DataStatus is built for every fetch around the error and loading layouts.
            dataStatus = new DataStatus(error, loading, null);
            if (firstFetch) {
                dataStatus.gettingData();
                firstFetch = false;
            }

        }

        @Override
        protected String doInBackground(Integer... params) {
            // Each call adds its argument, which is 1 at every call site, so successive runs ask
            // for pages 1, 2 and 3.
            page_number += params[0];

            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url("http://api.travelguide.example/api/souvenir")
                        .addHeader("page", String.valueOf(page_number)).get().build();
                Response response = client.newCall(request).execute();
                return response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", "" + e.getLocalizedMessage());
                return "";
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // An empty string from a failed request fails to parse here and takes the catch
                // path.
                JSONObject nestedResponse = new JSONObject(s);
                JSONArray dataArray = nestedResponse.getJSONArray("response");

                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject nest = dataArray.getJSONObject(i);
                    String id = nest.getString("id");
                    String id_category = nest.getString("id_category");
                    String category_idn = nest.getString("category_idn");
                    String category_eng = nest.getString("category_eng");
                    String id_sub = nest.getString("id_sub");
                    String sub_category_idn = nest.getString("sub_category_idn");
                    String sub_category_eng = nest.getString("sub_category_eng");
                    String id_sub_sub = nest.getString("id_sub_sub");
                    String name = nest.getString("name");
                    String address = nest.getString("address");
                    // The model's kecamatan field is filled from the kabupaten key.
                    String kecamatan = nest.getString("kabupaten");
                    String foto_head = nest.getString("foto_head");
                    String head_slide = nest.getString("head_slide");

                    DetailsModel con = new DetailsModel();
                    con.setId(id);
                    con.setId_category(id_category);
                    con.setCategory_idn(category_idn);
                    con.setCategory_eng(category_eng);
                    con.setId_sub(id_sub);
                    con.setSub_category_idn(sub_category_idn);
                    con.setSub_category_eng(sub_category_eng);
                    con.setId_sub_sub(id_sub_sub);
                    con.setName(name);
                    con.setAddress(address);
                    con.setKecamatan(kecamatan);
                    con.setFoto_head(foto_head);
                    con.setHead_slide(head_slide);
                    item.add(con);

                }

                // Rows from this page are appended after the earlier pages, never replacing them,
                // so the list grows with each page.
                adapter.notifyDataSetChanged();
                dataStatus.dataSuccess();
                // An empty page is past the last row, so scrolling asks for no further page.
                loadingMore = dataArray.length() == 0;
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
