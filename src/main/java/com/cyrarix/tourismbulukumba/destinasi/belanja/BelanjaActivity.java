/*
 * Shows a scrolling list of places fetched page by page, ten rows at a time, from an HTTP API
 * filtered by a fixed sub category id. Tapping a row opens a detail screen, and the search button
 * opens a search screen. onCreate wires up the views and starts the first fetchData task, and the
 * scroll listener starts another each time the end of the list comes into view. Each task moves
 * page_number forward and downloads the page on a background thread. On the main thread it then
 * parses the JSON array into DetailsModel rows, appends them to item and refreshes the adapter.
 * The shared flag loadingMore keeps scrolling from starting a new page while one is loading, and
 * it stops scroll loads after an empty or failed page.
 */
package com.cyrarix.tourismbulukumba.destinasi.belanja;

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
import com.cyrarix.tourismbulukumba.model.ReviewModel;
import com.cyrarix.tourismbulukumba.search.SearchActivity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BelanjaActivity extends AppCompatActivity {

    ListView listView = null;
    /**
     * Backing list shared with the adapter. Rows are only ever appended, so earlier pages stay on
     * screen while later ones load.
     */
    ArrayList<DetailsModel> item = new ArrayList<>();
    public String category = "";
    private CustomAdapter adapter = null;
    LinearLayout loading;
    LinearLayout error;
    LinearLayout tryagain;
    LinearLayout search;
    LinearLayout back;
    DataStatus dataStatus;
    RequestQueue queue;
    /**
     * Set true when a fetch starts. It becomes false only when a page parses with at least one
     * row, so it stays true after an empty page or a failure, and the scroll listener then
     * requests nothing more.
     */
    boolean loadingMore = false;
    ViewGroup footer_loading;
    /**
     * Last page requested. It starts at 0 so the first execute(1) asks for page 1, and it is moved
     * back by one when a page fails.
     */
    int page_number = 0;
    /**
     * Lets only the first fetch switch the screen to its loading state, so later pages load behind
     * the rows already shown.
     */
    boolean firstFetch = true;
    Toolbar toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belanja);

        listView = findViewById(R.id.listview);
        loading = findViewById(R.id.layout_loading);
        error = findViewById(R.id.layout_error);
        tryagain = findViewById(R.id.button_tryagain);
        search = findViewById(R.id.search_button);
        back = findViewById(R.id.back_button);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(BelanjaActivity.this, SearchActivity.class);
                // The search screen always gets the fixed value "shop", not the category read from
                // this activity's intent.
                searchIntent.putExtra("category", "shop");
                startActivity(searchIntent);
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
                // A failed page was already subtracted from page_number, so adding 1 here requests
                // that same page again. Unlike the scroll listener, this does not check
                // loadingMore first.
                new fetchData().execute(1);
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Inflated with listView as parent but attachToRoot false, so it gets list layout params
        // without being added to any view yet.
        footer_loading = (ViewGroup) getLayoutInflater().inflate(R.layout.footer_loading, listView, false);
        // get category
        category = getIntent().getStringExtra("category");
        System.out.println("This is "+category);


        // Setup listView
        adapter = new CustomAdapter(BelanjaActivity.this, R.layout.item_tempat_populer, item);
        // On older Android versions a footer can only be added before setAdapter. It is added
        // first for that reason and then removed right away, so the list starts without it.
        listView.addFooterView(footer_loading);
        listView.setAdapter(adapter);
        listView.removeFooterView(footer_loading);

        // Fetching data
        new fetchData().execute(1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(),
                        DetailBelanjaActivity.class);
                // The position indexes item directly, because no header views come before the rows.
                intent.putExtra("iddetail", item.get(position).getId());
                // The whole DetailsModel goes into the intent, which putExtra accepts only because
                // the type is Serializable or Parcelable.
                intent.putExtra("detail",item.get(position));
                startActivity(intent);
            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int currentItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first visible 5 with 6 visible and 11 in total gives last 11, which
                // reaches the total, so the next page is requested.
                int last = firstVisibleItem + visibleItemCount;
                System.out.println("First Visible Item " + firstVisibleItem);
                System.out.println("Visible item " + visibleItemCount);
                System.out.println("Total item count " + firstVisibleItem);
                System.out.println(totalItemCount);

                // load the next page once the end of the list is visible
                if ( last >= totalItemCount && !loadingMore) {
                    // With an empty list, last and totalItemCount are both 0. This check stops
                    // that case from starting a load, which leaves the initial fetch in onCreate
                    // as the only request.
                    if (last != 0) {
                        new fetchData().execute(1);
                    }
                }

                currentItem = firstVisibleItem;

                System.out.println("Current item :" + currentItem);
                System.out.println("First Visible Item :" + firstVisibleItem);
            }
        });

    }

    /**
     * Each instance runs once. Every scroll trigger or retry creates a new one, and all of them
     * share the activity's fields.
     */
    class fetchData extends AsyncTask<Integer, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            // blocks further page requests from scrolling until this one has loaded
            loadingMore = true;
            // A new DataStatus is built for every task from the error and loading layouts, and
            // onPostExecute reports success or error to this instance.
            dataStatus = new DataStatus(error, loading, null);
            if (firstFetch == true) {
                dataStatus.gettingData();
                firstFetch = false;
            }
        }

        /**
         * Runs off the main thread. On any exception, such as a failed connection, it returns the
         * empty string, which JSONArray rejects, so onPostExecute takes its error branch.
         */
        protected String doInBackground(Integer... params) {
            // Pages are counted up rather than set, so each execute(1) asks for the next page: the
            // first call requests page 1, the next page 2, and so on. A page that fails is taken
            // off again in onPostExecute.
            page_number += params[0];
            String responseBody = "";
            try {
                final OkHttpClient client = new OkHttpClient();
                // Requests 10 rows of the current page, filtered by a fixed sub category id, so
                // page_number must already be advanced at this point.
                final Request request = new Request.Builder()
                        .url("http://api.example/api/sarana?page=" + page_number + "&rows=10&search=id_sub_category:equal:12")
                        .get()
                        .build();

                final Response response = client.newCall(request).execute();
                responseBody = response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", "" + e.getLocalizedMessage());
            }
            return responseBody;
        }

        /**
         * Runs on the main thread, so item and the adapter are only changed here. A missing
         * required key, or a missing Category, Subcategory or Review, throws and jumps to
         * dataError. Rows added earlier in the same page stay in item and are shown.
         */
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            try {
                // Each element of the array becomes one DetailsModel, appended to item in response
                // order.
                JSONArray jsonArray = new JSONArray(result);
                for (int a = 0; a < jsonArray.length(); a++) {
                    JSONObject finaldata = jsonArray.getJSONObject(a);
                    final String id = finaldata.getString("id");
                    final String id_category = finaldata.getJSONObject("Category").getString("id");
                    final String category_idn = finaldata.getJSONObject("Category").getString("category_idn");
                    final String category_eng = finaldata.getJSONObject("Category").getString("category_eng");
                    // Keys read through isNull become the empty string when they are null or
                    // absent, while keys read with plain getString throw in either case.
                    final String id_sub_category = finaldata.isNull("id_sub_category") ? "" : finaldata.getString("id_sub_category");
                    final String sub_category_idn = finaldata.getJSONObject("Subcategory").isNull("sub_category_idn") ? "" : finaldata.getJSONObject("Subcategory").getString("sub_category_idn");
                    final String sub_category_eng = finaldata.getJSONObject("Subcategory").isNull("sub_category_eng") ? "" : finaldata.getJSONObject("Subcategory").getString("sub_category_eng");
                    final String name = finaldata.getString("name");
                    final String address = finaldata.getString("address");
                    final String deskripsi_idn = finaldata.getString("deskripsi_idn");
                    final String deskripsi_eng = finaldata.getString("deskripsi_eng");
                    final String email = finaldata.getString("email");
                    final String telepon = finaldata.getString("telepon");
                    final String fax = finaldata.getString("fax");
                    final String website = finaldata.getString("website");
                    final String operation_hour = finaldata.getString("operation_hour");
                    final String lat = finaldata.getString("lat");
                    final String lang = finaldata.getString("lang");
                    final String bintang_hotel = finaldata.isNull("bintang_hotel") ? "" : finaldata.getString("bintang_hotel");
                    final String head_photo = finaldata.getString("foto_head");
                    // Both the head photo and the head slide take the same foto_head value.
                    final String head_slide = finaldata.getString("foto_head");
                    final String range_harga = finaldata.isNull("range_harga") ? "" : finaldata.getString("range_harga");
                    final String rate = finaldata.getString("rate");


                    // gallery images come as one comma-separated string in the first entry
                    final ArrayList<String> galleryList = new ArrayList<>();
                    if (!finaldata.isNull("Galery")) {
                        JSONArray gallery = finaldata.getJSONArray("Galery");

                        if (gallery.length() > 0) {
                            // Only the first Galery entry is read. A value such as "a.jpg,b.jpg"
                            // splits into two gallery entries, and split drops any trailing empty
                            // pieces.
                            String[] parts = gallery.getJSONObject(0).getString("gallery").split(",");
                            for (int i = 0; i < parts.length; i++) {
                                galleryList.add(parts[i]);
                            }
                        }
                    }

                    final ArrayList<ReviewModel> reviewList = new ArrayList<ReviewModel>();
                    // Review is required, but an empty array is accepted and gives an empty review
                    // list.
                    JSONArray reviewArray = finaldata.getJSONArray("Review");
                    for (int b = 0; b < reviewArray.length(); b++) {
                        JSONObject review = reviewArray.getJSONObject(b);
                        ReviewModel reviewItem = new ReviewModel();
                        reviewItem.setReview(review.getString("review"));
                        reviewItem.setReview_date(review.getString("created_at"));

                        reviewList.add(reviewItem);
                    }

                    DetailsModel newData = new DetailsModel();
                    newData.setId(id);
                    newData.setDeskripsi_eng(deskripsi_eng);
                    newData.setDeskripsi_idn(deskripsi_idn);
                    newData.setGalery(galleryList);
                    newData.setReview_item(reviewList);
                    newData.setEmail(email);
                    newData.setTelepon(telepon);
                    newData.setFax(fax);
                    newData.setWebsite(website);
                    newData.setOperation_hour(operation_hour);
                    newData.setLang(lang);
                    newData.setLat(lat);
                    newData.setBintang_hotel(bintang_hotel);
                    newData.setId_category(id_category);
                    newData.setCategory_idn(category_idn);
                    newData.setCategory_eng(category_eng);
                    newData.setId_sub(id_sub_category);
                    newData.setSub_category_idn(sub_category_idn);
                    newData.setSub_category_eng(sub_category_eng);
                    newData.setName(name);
                    newData.setAddress(address);
                    // The response is not read for this value, so every row gets the empty string.
                    newData.setKecamatan("");
                    newData.setFoto_head(head_photo);
                    newData.setHead_slide(head_slide);
                    newData.setRange_harga(range_harga);
                    newData.setRate(rate);

                    item.add(newData);
                }
                // The adapter is refreshed once per page rather than once per row.
                adapter.notifyDataSetChanged();
                dataStatus.dataSuccess();
                // An empty page is past the last row, so scrolling asks for no further page.
                loadingMore = jsonArray.length() == 0;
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
