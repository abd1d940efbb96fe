/*
 * Lists places from the sarana endpoint ten rows a page, filtered on id_sub_category equal to 9,
 * and loads further pages as the list is scrolled to its end. onCreate binds the views, wires the
 * search, back and try-again controls, attaches the adapter to the shared item list and starts the
 * first fetch. Each fetchData run sets loadingMore in onPreExecute, steps page_number and
 * downloads the page in doInBackground. In onPostExecute it turns every JSON element into a
 * DetailsModel appended to item and refreshes the adapter. The scroll listener starts the next run
 * only while loadingMore is false, and tapping a row opens DetailAkomodasiActivity with that row's
 * model.
 */
package com.cyrarix.tourismbulukumba.destinasi.akomodasi;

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

public class AkomodasiActivity extends AppCompatActivity {

    /**
     * All are bound in onCreate. error and loading are handed to DataStatus on every fetch, and
     * tryagain restarts a fetch.
     */
    LinearLayout error,loading,tryagain,search,back;
    RequestQueue queue;
    DataStatus dataStatus;
    Toolbar toolbar;


        ListView listView = null;

    /**
     * Backs the adapter directly: onPostExecute appends rows here and then tells the adapter to
     * refresh. onItemClick indexes this list by the clicked position, so pages appear in the order
     * they were fetched.
     */
    ArrayList<DetailsModel> item = new ArrayList<>();

    /**
     * Filled from the launching intent's "category" extra, so it is null when that extra is
     * absent; here it is only printed.
     */
    public String category = "";
    private CustomAdapter adapter = null;
    /**
     * The scroll listener reads it, and it is set on the main thread in onPreExecute and
     * onPostExecute, so scrolling starts only one fetch at a time.
     */
    boolean loadingMore = false;
    /**
     * Pages start from 0 and each fetch adds its step before requesting, so the first request asks
     * for page=1. A page that fails is taken off again, so try again asks for it once more.
     */
    int page_number = 0;
    ViewGroup footer_loading;
    /**
     * Only the first run calls gettingData; later runs skip it, including a try again after a
     * failed first load.
     */
    boolean firstFetch = true;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_akomodasi);
            listView = (ListView) findViewById(R.id.listview);
            loading = (LinearLayout) findViewById(R.id.layout_loading);
            error = (LinearLayout) findViewById(R.id.layout_error);
            tryagain = (LinearLayout) findViewById(R.id.button_tryagain);

            search = findViewById(R.id.search_button);
            back = findViewById(R.id.back_button);

            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search screen always gets the fixed category "akomodasi", not the
                    // category field.
                    Intent intent = new Intent(AkomodasiActivity.this,
                            SearchActivity.class);
                    intent.putExtra("category","akomodasi");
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
                    new fetchData().execute(1);
                }
            });

            toolbar = (Toolbar) findViewById(R.id.toolbar);

            // Inflated with the list as parent only to get layout parameters; attachToRoot false
            // leaves it unattached until addFooterView.
            footer_loading = (ViewGroup) getLayoutInflater().inflate(R.layout.footer_loading,listView,false);

            category = getIntent().getStringExtra("category");
            System.out.println("This is " + category);

            adapter = new CustomAdapter(this, R.layout.item_tempat_populer, item);

            // Adding a footer before setAdapter makes the ListView wrap the adapter so footers can
            // be added or removed later. Removing it at once starts the list with no footer
            // showing.
            listView.addFooterView(footer_loading);
            listView.setAdapter(adapter);
            listView.removeFooterView(footer_loading);

            // The first fetch uses a step of 1, so page_number becomes 1 and page=1 is requested.
            new fetchData().execute(1);


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent = new Intent(getApplicationContext(),DetailAkomodasiActivity.class);
                    // No header views are added, so position maps straight onto item. The whole
                    // model goes along as an extra, which needs DetailsModel to be Serializable or
                    // Parcelable.
                    intent.putExtra("iddetail",item.get(position).getId());
                    intent.putExtra("detail",item.get(position));
                    startActivity(intent);
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                int currentItem = 0;
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    System.out.println("First Visible Item " + firstVisibleItem);
                    System.out.println("Visible item " + visibleItemCount);
                    System.out.println("Total item count " + firstVisibleItem);
                    System.out.println(totalItemCount);
                    // Fires when the last visible row reaches the end: with first 5, visible 5 and
                    // total 10, 5+5>=10 starts a fetch. The zero check skips the case where
                    // nothing is visible, as with an empty list. execute runs onPreExecute at once
                    // on this thread, so loadingMore is already true for the next onScroll call.
                    if((firstVisibleItem+visibleItemCount >= totalItemCount) && !loadingMore && visibleItemCount + firstVisibleItem != 0){
                        new fetchData().execute(1);
                    }
                    // currentItem is only recorded and printed.
                    currentItem = firstVisibleItem;
                    System.out.println("Current item :"+ currentItem);
                    System.out.println("First Visible Item :"+ firstVisibleItem);
                }
            });


    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker. The
     * task reads and changes the activity's page_number, loadingMore, firstFetch and item.
     */
    class fetchData extends AsyncTask<Integer,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // block further page requests until this one has loaded
            loadingMore = true;
            // Each run makes a new DataStatus over the error and loading views, and onPostExecute
            // later reports success or error through this same object.
            dataStatus = new DataStatus(error, loading, null);
            if(firstFetch == true){
                dataStatus.gettingData();
                firstFetch = false;
            }

        }

        @Override
        protected String doInBackground(Integer... integers) {
            // The step is always 1 here. Requests never overlap because loadingMore blocks new
            // ones until a page has loaded.
            page_number+= integers[0];
            String data = "";
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url("http://api.example/api/sarana?page="+page_number+"&rows=10&search=id_sub_category:equal:9")
                    .get()
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // An error status code still returns its body here. A failed call leaves data
                // empty, which the parse in onPostExecute sends down the error path.
                data = response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", ""+e.getLocalizedMessage());
            }

            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try{
                // The body must be a bare JSON array. An empty string from a failed request throws
                // and ends in dataError. A missing required key also throws and ends the loop, and
                // models already added stay in item and are shown.
                JSONArray jsonArray = new JSONArray(s);
                for(int i = 0; i< jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String id = jsonObject.getString("id");
                    // Category is required: if it is missing or null, getJSONObject throws, and
                    // this row and all rows after it are dropped.
                    String id_category = jsonObject.getJSONObject("Category").getString("id");
                    String category_idn = jsonObject.getJSONObject("Category").getString("category_idn");
                    String category_eng = jsonObject.getJSONObject("Category").getString("category_eng");

                    // isNull is true both for a missing key and for a JSON null, and either case
                    // becomes an empty string.
                    String id_sub_category = jsonObject.isNull("id_sub_category")?"":jsonObject
                            .getString("id_sub_category");

                    // Only the two Subcategory fields are optional; the Subcategory object itself
                    // must be present.
                    String sub_category_idn = jsonObject.getJSONObject("Subcategory")
                            .isNull("sub_category_idn")?"":jsonObject.getJSONObject("Subcategory")
                            .getString("sub_category_idn");

                    String sub_category_eng  = jsonObject.getJSONObject("Subcategory")
                            .isNull("sub_category_eng")?"":jsonObject.getJSONObject("Subcategory")
                            .getString("sub_category_eng");

                    String name = jsonObject.getString("name");
                    String alamat = jsonObject.getString("address");
                    String deskripsi_idn = jsonObject.getString("deskripsi_idn");
                    String deskripsi_eng = jsonObject.getString("deskripsi_eng");
                    String email = jsonObject.getString("email");
                    String telepon = jsonObject.getString("telepon");
                    String fax = jsonObject.getString("fax");
                    String website = jsonObject.getString("website");
                    String operation_hour = jsonObject.getString("operation_hour");
                    String lat = jsonObject.getString("lat");
                    String lang = jsonObject.getString("lang");
                    String bintang_hotel = jsonObject.isNull("bintang_hotel")?"":jsonObject
                            .getString("bintang_hotel");

                    String foto_head = jsonObject.getString("foto_head");
                    // head_slide takes the same foto_head value as foto_head.
                    String head_slide = jsonObject.getString("foto_head");
                    String range_harga = jsonObject.isNull("range_harga")?"":jsonObject.getString("range_harga");
                    String rate_star = jsonObject.getString("rate");
                    ArrayList<String> galery =  new ArrayList<>();
                    if(!jsonObject.isNull("Galery")){
                        JSONArray galeryarray = jsonObject.getJSONArray("Galery");
                        if(galeryarray.length() > 0){
                            // Only the first Galery element is read, and its comma-separated
                            // "gallery" string is split: "a.jpg,b.jpg" gives two entries, while an
                            // empty string gives one empty entry.
                            String foto[] = galeryarray.getJSONObject(0).getString("gallery").split(",");
                            for(int j = 0; j< foto.length;j++){
                                galery.add(foto[j]);
                            }
                        }
                    }


                    ArrayList<ReviewModel> review = new ArrayList<>();
                    // Review must be present as an array, even if empty; each review keeps its
                    // text and its created_at value.
                    JSONArray reviewArray = jsonObject.getJSONArray("Review");
                    for(int j=0;j<reviewArray.length();j++){
                        JSONObject reviewObject = reviewArray.getJSONObject(j);
                        ReviewModel m = new ReviewModel();
                        m.setReview(reviewObject.getString("review"));
                        m.setReview_date(reviewObject.getString("created_at"));
                        review.add(m);
                    }

                    DetailsModel model = new DetailsModel();
                    model.setId(id);
                    model.setDeskripsi_eng(deskripsi_eng);
                    model.setDeskripsi_idn(deskripsi_idn);
                    model.setGalery(galery);
                    model.setReview_item(review);
                    model.setEmail(email);
                    model.setTelepon(telepon);
                    model.setFax(fax);
                    model.setWebsite(website);
                    model.setOperation_hour(operation_hour);
                    model.setLang(lang);
                    model.setLat(lat);
                    model.setBintang_hotel(bintang_hotel);
                    model.setId_category(id_category);
                    model.setCategory_idn(category_idn);
                    model.setCategory_eng(category_eng);
                    model.setId_sub(id_sub_category);
                    model.setSub_category_idn(sub_category_idn);
                    model.setSub_category_eng(sub_category_eng);
                    model.setName(name);
                    model.setAddress(alamat);
                    // Kecamatan is always set to an empty string in this list.
                    model.setKecamatan("");
                    model.setFoto_head(foto_head);
                    model.setHead_slide(head_slide);
                    model.setRange_harga(range_harga);
                    model.setRate(rate_star);
                    item.add(model);

                }
                adapter.notifyDataSetChanged();

                // Reached only when every element parsed.
                dataStatus.dataSuccess();
                // An empty page is past the last row, so scrolling asks for no further page.
                loadingMore = jsonArray.length() == 0;

            }catch (Exception e){
                e.printStackTrace();
                // Until try again asks for the failed page, scrolling asks for none; rows added
                // before a bad one are shown.
                page_number--;
                // Refreshes the list so rows parsed before the failing one are shown before
                // dataError is called.
                adapter.notifyDataSetChanged();
                dataStatus.dataError();
            }


        }
    }


}
