/*
 * Lists culture entries page by page. The fetchData AsyncTask downloads a JSON page with OkHttp
 * off the main thread, parses each object into a CultureModel appended to item, and refreshes
 * CultureAdapter. A scroll listener asks for the next page once the last row is visible. The
 * shared fields loadingMore and page_number stop scrolling from starting a second request and
 * track which page comes next. DataStatus switches between the loading and error views; tapping a
 * row opens DetailKulturActivity, and search opens SearchActivity with category "kultur".
 */
package com.cyrarix.tourismbulukumba.kultur;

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
import com.cyrarix.tourismbulukumba.adapter.CultureAdapter;
import com.cyrarix.tourismbulukumba.helper.DataStatus;
import com.cyrarix.tourismbulukumba.model.CultureModel;
import com.cyrarix.tourismbulukumba.search.SearchActivity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class KulturActivity extends AppCompatActivity {
    ListView listView = null;
    Toolbar toolbar;
    ArrayList<CultureModel> item = new ArrayList<>();
    public String category = "";
    private CultureAdapter adapter = null;
    ViewGroup footer_loading;
    DataStatus dataStatus;
    LinearLayout loading, error, tryagain, search, back;
    RequestQueue queue;

    /**
     * True while a request runs and also after an empty page, and in either case scroll-triggered
     * fetches are skipped.
     */
    boolean loadingMore = false;
    /**
     * Number of the last page requested; it is 0 before the first fetch and is taken back by one
     * when a page fails to parse.
     */
    int page_number = 0;
    /**
     * Only the very first fetch shows the full-screen loading view; later pages load without it.
     */
    boolean firstFetch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kultur);
        listView = (ListView) findViewById(R.id.listview);
        loading = (LinearLayout) findViewById(R.id.layout_loading);
        error = (LinearLayout) findViewById(R.id.layout_error);
        tryagain = (LinearLayout) findViewById(R.id.button_tryagain);
        search = findViewById(R.id.search_button);
        back = findViewById(R.id.back_button);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), SearchActivity.class);
                i.putExtra("category", "kultur");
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
                // Because a failed page was taken off page_number, stepping by 1 here asks for
                // that same page again.
                new fetchData().execute(1);
            }
        });
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Adding the footer before setAdapter makes the ListView wrap the adapter so footers can
        // be changed later; it is removed right after, so the list starts without one.
        footer_loading = (ViewGroup) getLayoutInflater().inflate(R.layout.footer_loading, listView, false);
        category = getIntent().getStringExtra("category");
        System.out.println("This is " + category);
        adapter = new CultureAdapter(this, R.layout.item_kultur, item);
        listView.addFooterView(footer_loading);
        listView.setAdapter(adapter);
        listView.removeFooterView(footer_loading);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), DetailKulturActivity.class);
                // position indexes item directly, which holds only while the list has no header
                // views.
                intent.putExtra("kultur", item.get(position));
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with firstVisibleItem 5, visibleItemCount 5 and totalItemCount 10,
                // last_item is 10, so the next page is requested unless loadingMore is set. While
                // the list is empty, last_item is 0, so an empty or failed list never fires
                // fetches by itself.
                int last_item = firstVisibleItem + visibleItemCount;
                System.out.println("First Visible Item " + firstVisibleItem);
                System.out.println("Visible item " + visibleItemCount);
                System.out.println("Total item count " + firstVisibleItem);
                System.out.println(totalItemCount);
                // Load the next page once the end of the list is visible
                if ((last_item >= totalItemCount) && !loadingMore && last_item != 0) {
                    new fetchData().execute(1);

                }
                currentItem = firstVisibleItem;
                System.out.println("Current item :" + currentItem);
                System.out.println("First Visible Item :" + firstVisibleItem);
            }


        });

        // Requests page 1; firstFetch is still true, so this run shows the loading view.
        new fetchData().execute(1);
    }

    /**
     * Runs in three phases: onPreExecute on the main thread sets the flags, doInBackground
     * downloads the page, and onPostExecute on the main thread parses it and updates the list. The
     * Integer argument is the step added to page_number, and every caller passes 1.
     */
    class fetchData extends AsyncTask<Integer, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // blocks further page requests from scrolling until this one has loaded
            loadingMore = true;
            // Each run builds a new DataStatus over the shared error and loading layouts, which
            // onPostExecute then switches.
            dataStatus = new DataStatus(error, loading, null);
            if (firstFetch) {
                dataStatus.gettingData();
                firstFetch = false;
            }


        }

        @Override
        protected String doInBackground(Integer... integers) {
            // Runs on the background thread and advances the page before building the URL: 0 to 1,
            // then 2, and so on. A failed page is taken off again in onPostExecute.
            page_number += integers[0];
            try {
                OkHttpClient client = new OkHttpClient();

                // Each page asks for 10 rows sorted by id ascending, with a fixed category filter
                // in the query string.
                Request request = new Request.Builder()
                        .url("http://catalog.example/api/destinasi?page=" + page_number + "&rows=10&sort=id&order=asc&search=id_category:equal:15|")
                        .get()
                        .build();

                // A blocking call, allowed here because doInBackground runs off the main thread.
                Response response = client.newCall(request).execute();
                // Any exception, including a network failure, returns "". new JSONArray("") then
                // throws in onPostExecute, which takes the error path.
                return response.body().string().trim();


            } catch (Exception e) {
                Log.e("TAG", "" + e.getLocalizedMessage());
                return "";
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            {
                String id, id_category, category_idn, category_eng, id_sub, sub_idn, sub_eng, name, address, deskripsi_idn, deskripsi_eng, email, telepon, fax, website, operation_hour, lat, lang, bintang_hotel, foto_head, head_slide, range_harga, rate;
                try {

                    JSONObject jsonObject;
                    // The body must be a top-level JSON array; anything else goes straight to the
                    // catch block.
                    JSONArray jsonArray = new JSONArray(s);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        id = jsonObject.getString("id");
                        // getString and getJSONObject throw on missing keys, so one malformed row
                        // ends the loop; rows parsed before it stay in item.
                        id_category = jsonObject.getJSONObject("Category").getString("id");
                        category_idn = jsonObject.getJSONObject("Category").getString("category_idn");
                        category_eng = jsonObject.getJSONObject("Category").getString("category_eng");
                        // isNull is true for both a JSON null and a missing key, so these optional
                        // fields become "" instead of throwing.
                        id_sub = jsonObject.isNull("id_sub_category") ? "" : jsonObject.getString("id_sub_category");
                        if (!jsonObject.isNull("Subcategory") && !jsonObject.getJSONObject("Subcategory").isNull("sub_category_idn")) {
                            sub_idn = jsonObject.getJSONObject("Subcategory").getString("sub_category_idn");

                        }
                        if (!jsonObject.isNull("Subcategory") && !jsonObject.getJSONObject("Subcategory").isNull("sub_category_eng")) {
                            sub_eng = jsonObject.getJSONObject("Subcategory").getString("sub_category_eng");

                        }
                        name = jsonObject.getString("name");
                        address = jsonObject.getString("address");
                        deskripsi_idn = jsonObject.getString("deskripsi_idn");
                        deskripsi_eng = jsonObject.getString("deskripsi_eng");
                        email = jsonObject.getString("email");
                        telepon = jsonObject.getString("telepon");
                        fax = jsonObject.getString("fax");
                        website = jsonObject.getString("website");
                        operation_hour = jsonObject.getString("operation_hour");
                        lat = jsonObject.getString("lat");
                        lang = jsonObject.getString("lang");
                        bintang_hotel = jsonObject.isNull("bintang_hotel") ? "" : jsonObject.getString("bintang_hotel");
                        foto_head = jsonObject.getString("foto_head");
                        head_slide = jsonObject.getString("foto_head");
                        range_harga = jsonObject.isNull("range_harga") ? "" : jsonObject.getString("range_harga");
                        rate = jsonObject.getString("rate");
                        ArrayList<String> listGallery = new ArrayList<>();
                        // Only the first Galery entry is read. Its "gallery" string "a.jpg,b.jpg"
                        // yields two URLs. split drops trailing empties, so "a.jpg," yields one,
                        // and spaces after commas are kept in the URL.
                        if (!jsonObject.isNull("Galery")) {
                            JSONArray galeryArray = jsonObject.getJSONArray("Galery");
                            if (galeryArray.length() > 0) {
                                JSONObject galeryObject = galeryArray.getJSONObject(0);

                                // Gallery URLs arrive as one comma-separated string
                                String itemGalery = galeryObject.getString("gallery");
                                String[] parts = itemGalery.split(",");
                                for (int j = 0; j < parts.length; j++) {
                                    String url = parts[j];
                                    listGallery.add(url);
                                }

                            }
                        }
                        CultureModel model = new CultureModel();
                        model.setId(id);
                        model.setId_category(id_category);
                        model.setCategory_idn(category_idn);
                        model.setCategory_eng(category_eng);
                        model.setId_sub(id_sub);
                        model.setName(name);
                        model.setAddress(address);
                        model.setDeskripsi_idn(deskripsi_idn);
                        model.setDeskripsi_eng(deskripsi_eng);
                        model.setEmail(email);
                        model.setTelepon(telepon);
                        model.setFax(fax);
                        model.setWebsite(website);
                        model.setOperation_hour(operation_hour);
                        model.setLat(lat);
                        model.setLang(lang);
                        model.setBintang_hotel(bintang_hotel);
                        model.setFoto_head(foto_head);
                        model.setRange_harga(range_harga);
                        model.setRate(rate);
                        model.setHead_slide(head_slide);
                        model.setGallery(listGallery);

                        // Rows are appended to the same item list the adapter wraps, so
                        // notifyDataSetChanged shows them after the loop.
                        item.add(model);


                    }
                    adapter.notifyDataSetChanged();


                    // Reached only after every row of the page parsed without error.
                    dataStatus.dataSuccess();
                    // An empty page is past the last row, so scrolling asks for no further page.
                    loadingMore = jsonArray.length() == 0;

                } catch (Exception e) {
                    e.printStackTrace();
                    // Until try again asks for the failed page, scrolling asks for none; rows
                    // added before a bad one are shown.
                    page_number--;
                    adapter.notifyDataSetChanged();
                    dataStatus.dataError();
                }
            }
        }

    }
}
