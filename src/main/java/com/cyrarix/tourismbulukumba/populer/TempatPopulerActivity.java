/*
 * Shows a paged list of places in a ListView, filled ten rows at a time from a JSON API, and opens
 * a detail screen for the tapped row. onCreate wires the buttons, gives a CustomAdapter the shared
 * item list and starts the first fetchData task. The scroll listener starts another fetchData when
 * the last row comes into view while loadingMore is false. fetchData downloads the page named by
 * page_number off the main thread, turns each object into a DetailsModel, appends it to item, and
 * then notifies the adapter and a DataStatus. getData and getMoreData fill the same list through
 * Volley from a flatter JSON shape.
 */
package com.cyrarix.tourismbulukumba.populer;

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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.adapter.CustomAdapter;
import com.cyrarix.tourismbulukumba.helper.DataStatus;
import com.cyrarix.tourismbulukumba.model.DetailsModel;
import com.cyrarix.tourismbulukumba.model.ReviewModel;
import com.cyrarix.tourismbulukumba.search.SearchActivity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads an optional "category" string extra from its launching intent; only getData and
 * getMoreData look at it.
 */
public class TempatPopulerActivity extends AppCompatActivity {

    ListView listView = null;
    /**
     * Backing list for the adapter and the click listener. Every fetch appends to it and nothing
     * here removes rows, so pages pile up in load order and a list position picks the same entry
     * the adapter draws.
     */
    ArrayList<DetailsModel> item=new ArrayList<DetailsModel>();
    /**
     * Volley queue that getData and getMoreData hand their requests to; fetchData uses OkHttp
     * instead and does not touch it.
     */
    RequestQueue queue;
    /**
     * Set from the intent in onCreate. getData and getMoreData compare it with "akomodasi" to
     * decide whether to read tipe_kamar; fetchData's URL carries its own fixed category filter
     * instead.
     */
    public String category="";

    private CustomAdapter adapter = null;
    Toolbar toolbar;
    /**
     * Loading row that getMoreData attaches under the rows while a page is on its way and detaches
     * when rows arrive or the request fails.
     */
    ViewGroup footer_loading;

    LinearLayout loading;
    LinearLayout error;
    LinearLayout tryagain;
    LinearLayout search;
    LinearLayout back;
    /**
     * Rebuilt in each fetchData.onPreExecute from the error and loading layouts, then told of
     * success or failure in onPostExecute.
     */
    DataStatus dataStatus;

    /**
     * Gate for the scroll listener: while true, reaching the bottom asks for no page. Every
     * request path sets it true when it starts; it goes back to false only after rows are added,
     * or in fetchData after a non-empty page parses.
     */
    boolean loadingMore = false;

    /**
     * Last page asked for. It starts at 0 because fetchData adds its step before building the URL,
     * so the first fetch asks for page 1.
     */
    int page_number=0;
    /**
     * Lets only the first fetchData put DataStatus into its getting-data state; later pages load
     * without that.
     */
    boolean firstFetch = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tempat_populer);

        listView = (ListView) findViewById(R.id.listview);

        loading = (LinearLayout) findViewById(R.id.layout_loading);
        error = (LinearLayout) findViewById(R.id.layout_error);
        tryagain = (LinearLayout) findViewById(R.id.button_tryagain);
        search = (LinearLayout) findViewById(R.id.search_button);
        back = (LinearLayout) findViewById(R.id.back_button);


        // Search always opens SearchActivity with the category "hotspot", whatever category this
        // screen was started with.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TempatPopulerActivity.this, SearchActivity.class);
                i.putExtra("category", "hotspot");
                startActivity(i);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TempatPopulerActivity.this.onBackPressed();
                TempatPopulerActivity.this.finish();
            }
        });

        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh fetch one page past page_number. A failed fetchData has already
                // stepped page_number back, so this asks for the page that failed. For example, if
                // page 3 failed, page_number is 2 and this asks for 3.
                new fetchData().execute(1);
            }
        });


        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // attachToRoot is false, so the footer only borrows listView's layout params here; it
        // joins the list only through addFooterView.
        footer_loading = (ViewGroup) getLayoutInflater().inflate(R.layout.footer_loading, listView, false);


        Intent intent = getIntent();

        // getStringExtra gives null when the intent has no "category" extra.
        category = intent.getStringExtra("category");

        System.out.println("This is " + category);


        // The adapter is given item, the same list each fetch appends to; every fetch calls
        // notifyDataSetChanged after appending so new rows are drawn.
        adapter = new CustomAdapter(this, R.layout.item_tempat_populer, item);

        // Footer is added before setAdapter and removed again right after
        listView.addFooterView(footer_loading);
        listView.setAdapter(adapter);
        listView.removeFooterView(footer_loading);

        // First page load. doInBackground moves page_number from 0 to 1 before requesting.
        new fetchData().execute(1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped position is used directly as an index into item. Both the id and the
                // whole DetailsModel travel as extras, which needs DetailsModel to be Serializable
                // or Parcelable for this putExtra to compile.
                Intent detail = new Intent(TempatPopulerActivity.this, DetailTempatPopulerActivity.class);

                detail.putExtra("iddetail", item.get(position).getId());
                detail.putExtra("detail", item.get(position));
                startActivity(detail);

            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Only recorded and printed; no loading decision reads it.
            int currentItem = 0;


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Number of rows from the top through the last one on screen. For example, first
                // visible 3 and 7 visible gives 10, which equals totalItemCount when 10 rows are
                // loaded, so the bottom has been reached.
                final int lastItem = firstVisibleItem + visibleItemCount;
                System.out.println("First Visible Item " + firstVisibleItem);
                System.out.println("Visible item " + visibleItemCount);
                System.out.println("Total item count " + firstVisibleItem);
                System.out.println(totalItemCount);

                // Paging starts only once at least one full page of 10 rows is loaded and the last
                // row is on screen. A first page with fewer than 10 rows therefore never asks for
                // more.
                if (totalItemCount >= 10 && lastItem >= totalItemCount) {
                    if (!loadingMore) {
                        // With page_number 1 and 10 rows, the first clause allows page 2. After
                        // page 2 adds its rows, total 20 > 10 allows page 3, and so on.
                        // loadingMore, set in onPreExecute, keeps repeated onScroll calls from
                        // starting a second task for the same bottom.
                        if (lastItem != 0 && (page_number <= 1 || totalItemCount > 10))
                        {
                            // A step of 1 asks for the page after page_number.
                            new fetchData().execute(1);
                        }
                    }
                }
                currentItem = firstVisibleItem;
                System.out.println("Current item :" + currentItem);
                System.out.println("First Visible Item :" + firstVisibleItem);
            }
        });
    }

    /**
     * AsyncTask whose integer argument is how many pages to step. onPreExecute and onPostExecute
     * run on the main thread and doInBackground on a worker thread, so item, the adapter and the
     * views are changed only on the main thread. page_number, by contrast, is changed on the
     * worker.
     */
    class fetchData extends AsyncTask<Integer, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // blocks further page requests from scrolling until this one has loaded
            loadingMore = true;

            // A new DataStatus is built for every task from the error and loading layouts, with
            // null as its third argument.
            dataStatus = new DataStatus(error, loading,null);

            // Clearing firstFetch here means later pages, including ones started by try again,
            // skip gettingData.
            if (firstFetch){
                dataStatus.gettingData();
                firstFetch = false;
            }
        }

        @Override
        protected String doInBackground(Integer... integers) {
            // The page advances before the request is made, so the first execute(1) asks for page
            // 1 and each later call asks for the next one. A request that fails gives its page
            // number back in onPostExecute.
            page_number += integers[0];
            try{
                // The OkHttp call is blocking, which is allowed here because doInBackground is off
                // the main thread.
                OkHttpClient client = new OkHttpClient();
                // The URL carries page_number, a fixed page size of 10 and a fixed category
                // filter, so the category extra has no effect on what is fetched.
                Request request = new Request.Builder()
                        .url("http://api.tourguide.example/api/destinasi?page="+page_number+"&rows=10&search=id_category:equal:13")
                        .get()
                        .build();
                okhttp3.Response response = client.newCall(request).execute();
                // The whole body is read into a string and trimmed before JSON parsing.
                return response.body().string().trim();
            }catch (Exception e){
                Log.e("TAG", ""+e.getLocalizedMessage());
                // Any failure, network or otherwise, returns an empty string. new JSONArray("")
                // throws in onPostExecute, so a failed download ends in the same catch as bad
                // JSON.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            try {
                // The response must be a JSON array at the top level; an object or an empty string
                // throws and goes to the catch.
                JSONArray array = new JSONArray(response);
                for (int a = 0; a < array.length(); a++) {
                    JSONObject resObj = array.getJSONObject(a);

                    // getString throws when a key is missing, so one object without a required key
                    // abandons it and every later object on the page.
                    String id_wisata = resObj.getString("id");
                    // Category must be a present object; a missing or null Category throws the
                    // same way.
                    String id_category = resObj.getJSONObject("Category").getString("id");
                    String category_idn = resObj.getJSONObject("Category").getString("category_idn");
                    String category_eng = resObj.getJSONObject("Category").getString("category_eng");
                    // isNull is true for both a missing key and JSON null, so either gives ""
                    // instead of throwing.
                    String id_sub = resObj.isNull("id_sub_category") ? "" : resObj.getString("id_sub_category");
                    // The Subcategory object, like its names, may be JSON null. Null becomes ""
                    // here because getString on a null value yields the text "null".
                    String sub_category_idn = resObj.isNull("Subcategory") || resObj.getJSONObject("Subcategory").isNull("sub_category_idn") ? "" : resObj.getJSONObject("Subcategory").getString("sub_category_idn");
                    String sub_category_eng = resObj.isNull("Subcategory") || resObj.getJSONObject("Subcategory").isNull("sub_category_eng") ? "" : resObj.getJSONObject("Subcategory").getString("sub_category_eng");
                    String namatempat = resObj.getString("name");
                    String address = resObj.getString("address");
                    String deskripsi_idn = resObj.getString("deskripsi_idn");
                    String deskripsi_eng = resObj.getString("deskripsi_eng");
                    String email = resObj.getString("email");
                    String telepon = resObj.getString("telepon");
                    String fax = resObj.getString("fax");
                    String website = resObj.getString("website");
                    String operation_hour = resObj.getString("operation_hour");
                    String lat = resObj.getString("lat");
                    String lang = resObj.getString("lang");
                    // Hotel star and price range are optional in the same way as id_sub_category.
                    String bintang_hotel = resObj.isNull("bintang_hotel") ? "" : resObj.getString("bintang_hotel");
                    String foto_head = resObj.getString("foto_head");
                    // The head slide gets the same foto_head value as the head photo.
                    String foto_slide = resObj.getString("foto_head");
                    String range_harga = resObj.isNull("range_harga") ? "" : resObj.getString("range_harga");
                    String rate = resObj.getString("rate");

                    // Gallery comes as a single comma-separated string in the first entry
                    ArrayList<String> arrGal = new ArrayList<String>();
                    if(!resObj.isNull("Galery")){

                        JSONArray gallery = resObj.getJSONArray("Galery");
                        if(gallery.length()>0){
                            // Only the first gallery entry is read. For example, "a.jpg,b.jpg"
                            // becomes two entries. split drops trailing empty strings, so "a.jpg,"
                            // gives one.
                            String[] thumbs = gallery.getJSONObject(0).getString("gallery").split(",");
                            for (int j = 0; j < thumbs.length; j++){
                                arrGal.add(thumbs[j]);
                            }
                        }
                    }

                    ArrayList<ReviewModel> arrReview = new ArrayList<ReviewModel>();
                    // Review must be a present array; getJSONArray throws on a missing or null
                    // value and fails the rest of the page.
                    JSONArray review = resObj.getJSONArray("Review");
                    for(int j = 0; j < review.length(); j++){
                        JSONObject rev = review.getJSONObject(j);

                        ReviewModel model = new ReviewModel();
                        model.setReview(rev.getString("review"));
                        // The created_at text is stored unchanged as the review date.
                        model.setReview_date(rev.getString("created_at"));

                        arrReview.add(model);
                    }

                    DetailsModel postObj = new DetailsModel();

                    postObj.setGalery(arrGal);
                    postObj.setReview_item(arrReview);

                    // Objek wisata
                    postObj.setId(id_wisata);
                    postObj.setId_category(id_category);
                    postObj.setCategory_idn(category_idn);
                    postObj.setCategory_eng(category_eng);
                    postObj.setId_sub(id_sub);
                    postObj.setSub_category_idn(sub_category_idn);
                    postObj.setSub_category_eng(sub_category_eng);
                    postObj.setName(namatempat);
                    postObj.setDeskripsi_idn(deskripsi_idn);
                    postObj.setDeskripsi_eng(deskripsi_eng);
                    postObj.setEmail(email);
                    postObj.setTelepon(telepon);
                    postObj.setFax(fax);
                    postObj.setWebsite(website);
                    postObj.setOperation_hour(operation_hour);
                    postObj.setLat(lat);
                    postObj.setLang(lang);
                    postObj.setBintang_hotel(bintang_hotel);
                    postObj.setRange_harga(range_harga);
                    postObj.setRate(rate);

                    //Alamat
                    postObj.setAddress(address);
                    // District is set to an empty string because this response shape has no field
                    // for it.
                    postObj.setKecamatan("");
                    postObj.setFoto_head(foto_head);
                    postObj.setHead_slide(foto_slide);

                    // Rows join item in the order the server returned them.
                    item.add(postObj);
                }

                // The adapter is notified once the whole page has parsed. Rows added before a
                // failing object stay in item and are announced in the catch below.
                adapter.notifyDataSetChanged();
                // dataSuccess runs after every page that parses, not just the first.
                dataStatus.dataSuccess();
                // An empty page is past the last row, so scrolling asks for no further page.
                loadingMore = array.length() == 0;

            } catch (Exception e) {
                e.printStackTrace();
                // Until try again asks for the failed page, scrolling asks for none; rows added
                // before a bad one are shown.
                page_number--;
                adapter.notifyDataSetChanged();
                // loadingMore stays true from onPreExecute, so only the try again button can ask
                // for more after a failure.
                dataStatus.dataError();
            }
        }
    }

    /**
     * Volley version of the first load. The link is fixed at page 1 with 10 rows, so the page
     * argument does not reach the request.
     */
    public void getData(final int page) {
        // Shows the loading layout directly instead of going through DataStatus.
        loading.setVisibility(View.VISIBLE);
        loadingMore = true;

        final String link = "http://api.tourguide.example/api/?page=1&rows=10";

        JsonArrayRequest req = new JsonArrayRequest(link,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            for (int a = 0; a < response.length(); a++) {
                                JSONObject resObj = response.getJSONObject(a);

                                String id_wisata = resObj.getString("id");
                                // This response shape is flat: category and subcategory fields sit
                                // at the top level, and every key read with getString is required.
                                String id_category = resObj.getString("id_category");
                                String category_idn = resObj.getString("category_idn");
                                String category_eng = resObj.getString("category_eng");
                                String id_sub = resObj.getString("id_sub");
                                String sub_category_idn = resObj.getString("sub_category_idn");
                                String sub_category_eng = resObj.getString("sub_category_eng");
                                String id_sub_sub = resObj.getString("id_sub_sub");
                                String namatempat = resObj.getString("name");
                                String address = resObj.getString("address");
                                String deskripsi_idn = resObj.getString("deskripsi_idn");
                                String deskripsi_eng = resObj.getString("deskripsi_eng");
                                String email = resObj.getString("email");
                                String telepon = resObj.getString("telepon");
                                String fax = resObj.getString("fax");
                                String website = resObj.getString("website");
                                String operation_hour = resObj.getString("operation_hour");
                                String id_kecamatan = resObj.getString("id_kecamatan");
                                String kecamatan = resObj.getString("kecamatan");
                                String lat_kec = resObj.getString("lat_kec");
                                String lang_kec = resObj.getString("lang_kec");
                                String lat = resObj.getString("lat");
                                String lang = resObj.getString("lang");
                                String bintang_hotel = resObj.getString("bintang_hotel");
                                String foto_head = resObj.getString("foto_head");
                                String range_harga = resObj.getString("range_harga");
                                String rate = resObj.getString("rate");
                                String foto_slide = resObj.getString("head_slide");

                                String tipe_kamar = "";

                                // tipe_kamar is read only for the "akomodasi" category; for that
                                // category a missing tipe_kamar throws and stops the loop.
                                if (category.equals("akomodasi")) {

                                    System.out.println("Tipe kamar" + resObj.getString("tipe_kamar"));

                                    tipe_kamar = resObj.getString("tipe_kamar");
                                }

                                ArrayList<String> arrGal = new ArrayList<>();
                                // Reviews and their dates arrive as two separate arrays of strings
                                // and are stored as two lists, unlike fetchData, which builds
                                // ReviewModel objects.
                                ArrayList<String> arrRev = new ArrayList<>();
                                ArrayList<String> arrDate = new ArrayList<>();
                                JSONArray galProduct = resObj.getJSONArray("galery");
                                for (int z = 0; z < galProduct.length(); z++) {
                                    arrGal.add(galProduct.getString(z));
                                }

                                JSONArray reviewProduct = resObj.getJSONArray("review");
                                for (int z = 0; z < reviewProduct.length(); z++) {
                                    arrRev.add(reviewProduct.getString(z));
                                }

                                JSONArray dateProduct = resObj.getJSONArray("date");
                                for (int z = 0; z < dateProduct.length(); z++) {
                                    arrDate.add(dateProduct.getString(z));
                                }


                                DetailsModel putObj = new DetailsModel();

                                // Objek wisata
                                putObj.setId(id_wisata);
                                putObj.setId_category(id_category);
                                putObj.setCategory_idn(category_idn);
                                putObj.setCategory_eng(category_eng);
                                putObj.setId_sub(id_sub);
                                putObj.setSub_category_idn(sub_category_idn);
                                putObj.setSub_category_eng(sub_category_eng);
                                putObj.setId_sub_sub(id_sub_sub);
                                putObj.setName(namatempat);
                                putObj.setAddress(address);
                                putObj.setDeskripsi_idn(deskripsi_idn);
                                putObj.setDeskripsi_eng(deskripsi_eng);
                                putObj.setEmail(email);
                                putObj.setTelepon(telepon);
                                putObj.setFax(fax);
                                putObj.setWebsite(website);
                                putObj.setOperation_hour(operation_hour);
                                putObj.setId_kecamatan(id_kecamatan);
                                putObj.setKecamatan(kecamatan);
                                putObj.setLat_kec(lat_kec);
                                putObj.setLang_kec(lang_kec);
                                putObj.setLat(lat);
                                putObj.setLang(lang);
                                putObj.setBintang_hotel(bintang_hotel);
                                putObj.setFoto_head(foto_head);
                                putObj.setRange_harga(range_harga);
                                putObj.setRate(rate);
                                putObj.setHead_slide(foto_slide);
                                putObj.setGalery(arrGal);
                                putObj.setReview(arrRev);
                                putObj.setReview_date(arrDate);

                                if (category.equals("akomodasi")) {
                                    putObj.setTipe_kamar(tipe_kamar);
                                }

                                item.add(putObj);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs whether or not parsing succeeded, so scrolling may ask for more
                        // again.
                        loadingMore = false;
                        loading.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println(error);
                loading.setVisibility(View.GONE);
                // The qualified field is needed because the error parameter of this method hides
                // the error layout field.
                TempatPopulerActivity.this.error.setVisibility(View.VISIBLE);
                // Left true so scrolling stops after a failed request.
                loadingMore = true;
            }
        });

        queue.add(req);

    }

    /**
     * Loads a later page from a path-style URL and shows the footer while it waits.
     */
    public void getMoreData(final String path, int page) {
        loadingMore = true;
        // For example, page_number 2 and page 1 give a request for /page/3.
        page_number = page_number + page;

        // The footer stays attached until a row arrives or the request fails.
        listView.addFooterView(footer_loading);
        String link = "http://api.tourguide.example/api/" + path + "/page/" + page_number;
        System.out.println("Link  " + link);
        JsonArrayRequest req = new JsonArrayRequest(link,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            for (int a = 0; a < response.length(); a++) {
                                JSONObject resObj = response.getJSONObject(a);

                                String id_wisata = resObj.getString("id");
                                String id_category = resObj.getString("id_category");
                                String category_idn = resObj.getString("category_idn");
                                String category_eng = resObj.getString("category_eng");
                                String id_sub = resObj.getString("id_sub");
                                String sub_category_idn = resObj.getString("sub_category_idn");
                                String sub_category_eng = resObj.getString("sub_category_eng");
                                String id_sub_sub = resObj.getString("id_sub_sub");
                                String namatempat = resObj.getString("name");
                                String address = resObj.getString("address");
                                String deskripsi_idn = resObj.getString("deskripsi_idn");
                                String deskripsi_eng = resObj.getString("deskripsi_eng");
                                String email = resObj.getString("email");
                                String telepon = resObj.getString("telepon");
                                String fax = resObj.getString("fax");
                                String website = resObj.getString("website");
                                String operation_hour = resObj.getString("operation_hour");
                                String id_kecamatan = resObj.getString("id_kecamatan");
                                String kecamatan = resObj.getString("kecamatan");
                                String lat_kec = resObj.getString("lat_kec");
                                String lang_kec = resObj.getString("lang_kec");
                                String lat = resObj.getString("lat");
                                String lang = resObj.getString("lang");
                                String bintang_hotel = resObj.getString("bintang_hotel");
                                String foto_head = resObj.getString("foto_head");
                                String range_harga = resObj.getString("range_harga");
                                String rate = resObj.getString("rate");
                                String foto_slide = resObj.getString("head_slide");

                                String tipe_kamar = "";
                                if (category.equals("akomodasi")) {

                                    System.out.println("Tipe kamar" + resObj.getString("tipe_kamar"));

                                    tipe_kamar = resObj.getString("tipe_kamar");
                                }

                                ArrayList<String> arrGal = new ArrayList<>();
                                ArrayList<String> arrRev = new ArrayList<>();
                                ArrayList<String> arrDate = new ArrayList<>();
                                JSONArray galProduct = resObj.getJSONArray("galery");
                                for (int z = 0; z < galProduct.length(); z++) {
                                    arrGal.add(galProduct.getString(z));
                                }

                                JSONArray reviewProduct = resObj.getJSONArray("review");
                                for (int z = 0; z < reviewProduct.length(); z++) {
                                    arrRev.add(reviewProduct.getString(z));
                                }

                                JSONArray dateProduct = resObj.getJSONArray("date");
                                for (int z = 0; z < dateProduct.length(); z++) {
                                    arrDate.add(dateProduct.getString(z));
                                }


                                DetailsModel putObj = new DetailsModel();

                                // Objek wisata
                                putObj.setId(id_wisata);
                                putObj.setId_category(id_category);
                                putObj.setCategory_idn(category_idn);
                                putObj.setCategory_eng(category_eng);
                                putObj.setId_sub(id_sub);
                                putObj.setSub_category_idn(sub_category_idn);
                                putObj.setSub_category_eng(sub_category_eng);
                                putObj.setId_sub_sub(id_sub_sub);
                                putObj.setName(namatempat);
                                putObj.setAddress(address);
                                putObj.setDeskripsi_idn(deskripsi_idn);
                                putObj.setDeskripsi_eng(deskripsi_eng);
                                putObj.setEmail(email);
                                putObj.setTelepon(telepon);
                                putObj.setFax(fax);
                                putObj.setWebsite(website);
                                putObj.setOperation_hour(operation_hour);
                                putObj.setId_kecamatan(id_kecamatan);
                                putObj.setKecamatan(kecamatan);
                                putObj.setLat_kec(lat_kec);
                                putObj.setLang_kec(lang_kec);
                                putObj.setLat(lat);
                                putObj.setLang(lang);
                                putObj.setBintang_hotel(bintang_hotel);
                                putObj.setFoto_head(foto_head);
                                putObj.setRange_harga(range_harga);
                                putObj.setRate(rate);
                                putObj.setHead_slide(foto_slide);
                                putObj.setGalery(arrGal);
                                putObj.setReview(arrRev);
                                putObj.setReview_date(arrDate);

                                if (category.equals("akomodasi")) {
                                    putObj.setTipe_kamar(tipe_kamar);
                                }

                                item.add(putObj);

                                // These three steps sit inside the loop and run once per row.
                                // removeFooterView does nothing once the footer is already gone.
                                // An empty array runs none of them, so the footer stays and
                                // loadingMore stays true.
                                adapter.notifyDataSetChanged();

                                listView.removeFooterView(footer_loading);
                                loadingMore = false;

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println(error);
                // loadingMore stays true so scrolling stops, and page_number keeps its advanced
                // value.
                loadingMore = true;
                listView.removeFooterView(footer_loading);
            }
        });

        queue.add(req);

    }

}
