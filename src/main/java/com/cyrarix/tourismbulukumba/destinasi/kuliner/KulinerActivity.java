/*
 * Shows a paged list of culinary places loaded from a web API and lets the user open one, search,
 * or go back. onCreate wires the views and starts the first fetchData task. fetchData downloads
 * one page off the main thread, turns each JSON record into a DetailsModel appended to item, and
 * refreshes the shared CustomAdapter. The scroll listener starts the next task once the last row
 * is visible. The shared fields loadingMore, page_number and firstFetch keep scroll-driven pages
 * in increasing order, hold them back while one is loading, and show the loading screen only for
 * the first request.
 */
package com.cyrarix.tourismbulukumba.destinasi.kuliner;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class KulinerActivity extends AppCompatActivity {

    LinearLayout tryagain;
    RequestQueue queue=null;
    DataStatus dataStatus;
    ListView listView =null;
    /**
     * Backing list for the adapter. Rows are only ever appended, in page order, and a clicked
     * position indexes it directly because the list has no header view.
     */
    ArrayList<DetailsModel> item = new ArrayList<>();
    LinearLayout loading,error,search,back;
    Toolbar toolbar;
    public  String category = "";
    ViewGroup footer_loading;
    private  CustomAdapter adapter=null;
    /**
     * Set as each task starts and cleared only when a non-empty page parses, so the scroll
     * listener starts no new page while it is set.
     */
    boolean loadingMore = false;
    /**
     * Number of the last page asked for. It starts at 0 so that the first task, which adds 1, asks
     * for page 1.
     */
    int page_number = 0;
    /**
     * Lets only the first task switch on the full loading screen; later pages, including retries,
     * load without it.
     */
    boolean firstFetch = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuliner);
        listView = findViewById(R.id.listview);
        loading = findViewById(R.id.layout_loading);
        error = findViewById(R.id.layout_error);
        tryagain = findViewById(R.id.button_tryagain);
        search = findViewById(R.id.search_button);
        back = findViewById(R.id.back_button);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search is always opened for the culinary category, whatever category this screen
                // was started with.
                Intent intent = new Intent(KulinerActivity.this, SearchActivity.class);
                intent.putExtra("category","culinary");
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
                // page_number was stepped back when the page failed, so adding 1 again asks for
                // that same page.
                new fetchData().execute(1);
            }
        });
        toolbar = findViewById(R.id.toolbar);


        // Inflated with the list as parent but not attached, so its layout params are the list's
        // own kind.
        footer_loading = (ViewGroup)getLayoutInflater().inflate(R.layout.footer_loading,listView,false);

        category = getIntent().getStringExtra("category");
        System.out.println("This is "+category);
        adapter = new CustomAdapter(KulinerActivity.this,R.layout.item_tempat_populer,item);

        // Adding a footer before setAdapter makes the list wrap the adapter with footer support;
        // removing it at once leaves no footer showing.
        listView.addFooterView(footer_loading);
        listView.setAdapter(adapter);
        listView.removeFooterView(footer_loading);
        // Only this call, the scroll listener and the try-again button start tasks.
        new fetchData().execute(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Intent intent = new Intent(getApplicationContext(),DetailKulinerActivity.class);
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // One past the index of the last visible row. For example, 4 rows visible from row
                // 6 give 10, which reaches a total of 10, so the next page is requested.
                int lastItem = firstVisibleItem + visibleItemCount;
                System.out.println("First Visible Item "+firstVisibleItem);
                System.out.println("Visible item "+visibleItemCount);
                System.out.println("Total item count "+firstVisibleItem);
                System.out.println(totalItemCount);
                // load the next page once the end of the list is visible
                if(lastItem>=totalItemCount && loadingMore == false && lastItem != 0){

                    // The lastItem != 0 test keeps a callback with no visible rows from starting a
                    // request. The flag test stops repeated callbacks at the end of the list from
                    // stacking up requests.
                    new fetchData().execute(1);
                }
                currentItem = firstVisibleItem;
                System.out.println("Current item :"+currentItem);
                System.out.println("First Visible Item :"+firstVisibleItem);

            }
        });



    }

    /**
     * Task whose argument is how many pages to advance; every call here passes 1. Its result is
     * the raw response body, or an empty string when the request fails.
     */
    class fetchData extends AsyncTask<Integer, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // blocks further page requests from scrolling until this one has loaded
            loadingMore = true;
            // Rebuilt from the error and loading layouts for each task, and onPostExecute reports
            // success or error through it.
            dataStatus = new DataStatus(error,loading,null);
            if(firstFetch){
                dataStatus.gettingData();
                firstFetch = false;
            }
        }

        @Override
        protected String doInBackground(Integer... integers) {

            // The page advances before the request is made, so each execute(1) asks for the next
            // page: the first call requests page 1, the second page 2. A failed page is taken off
            // again in onPostExecute.
            page_number+=integers[0];
            try {
                // This runs on the background thread, so the blocking execute() call does not hold
                // up the main thread.
                OkHttpClient client = new OkHttpClient();
                // Asks for 10 rows of the current page, with a fixed sub-category filter in the
                // query.
                Request request = new Request.Builder()
                        .url("http://api.tourism.example/api/sarana?page="+page_number+"&rows=10&search=id_sub_category:equal:8")
                        .get()
                        .build();
                // A network error or a null body throws here and is caught below, so the task then
                // returns an empty string.
                return client.newCall(request).execute().body().string().trim();

            }  catch (Exception e){
                Log.e("TAG",""+e.getLocalizedMessage());

            }
            // An empty string is not a JSON array, so onPostExecute takes its error path and the
            // page is stepped back.
            return "";


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try{

                // onPostExecute runs on the main thread, so item and the adapter are only changed
                // there.
                JSONArray array = new JSONArray(result);
                for (int i=0;i<array.length();i++){
                    JSONObject jsonObject = array.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String id_category = jsonObject.getJSONObject("Category").getString("id");
                    String category_idn = jsonObject.getJSONObject("Category").getString("category_idn");
                    String category_eng = jsonObject.getJSONObject("Category").getString("category_eng");
                    // Only these fields turn a JSON null into an empty string. Every other
                    // getString throws when its key is absent, and so do the getJSONObject calls
                    // for Category and Subcategory.
                    String id_sub = jsonObject.isNull("id_sub_category") ? "" :jsonObject.getString("id_sub_category");
                    String sub_category_idn = jsonObject.getJSONObject("Subcategory").isNull("sub_category_idn") ? "" :jsonObject.getJSONObject("Subcategory").getString("sub_category_idn");
                    String sub_category_eng = jsonObject.getJSONObject("Subcategory").isNull("sub_category_eng") ? "" :jsonObject.getJSONObject("Subcategory").getString("sub_category_eng");
                    String name = jsonObject.getString("name");
                    String address = jsonObject.getString("address");
                    String deskripsi_idn = jsonObject.getString("deskripsi_idn");
                    String deskripsi_eng = jsonObject.getString("deskripsi_eng");
                    String email = jsonObject.getString("email");
                    String telepon = jsonObject.getString("telepon");
                    String fax = jsonObject.getString("fax");
                    String website = jsonObject.getString("website");
                    String operation_hour = jsonObject.getString("operation_hour");
                    String lat = jsonObject.getString("lat");
                    String lang = jsonObject.getString("lang");
                    String bintang_hotel = jsonObject.isNull("bintang_hotel") ? "" : jsonObject.getString("bintang_hotel");
                    String foto_head = jsonObject.getString("foto_head");
                    String head_slide = jsonObject.getString("foto_head");
                    String range_harga = jsonObject.isNull("range_harga") ? "" : jsonObject.getString("range_harga");
                    String rate = jsonObject.getString("rate");
                    ArrayList<String> detail_galery_item = new ArrayList<>();

                    JSONArray jsonArray;
                    // Only the first Galery entry is read: its gallery string is split on commas,
                    // so "a.jpg,b.jpg" gives two photos. A null or empty Galery leaves the list
                    // empty.
                    if (!jsonObject.isNull("Galery")){
                        jsonArray = jsonObject.getJSONArray("Galery");
                        if (jsonArray.length()>0){
                            String []photos = jsonArray.getJSONObject(0).getString("gallery").split(",");
                            for (int k=0;k<photos.length;k++){
                                detail_galery_item.add(photos[k]);
                            }
                        }
                    }
                    ArrayList<ReviewModel> reviewModels = new ArrayList<>();
                    // Review is read without a null check, so a record with no Review array throws
                    // and the whole page is reported as an error. Records added to item before the
                    // throw stay in the list and are shown.
                    jsonArray = jsonObject.getJSONArray("Review");
                    for (int j = 0;j<jsonArray.length();j++){

                        JSONObject reviewObject = jsonArray.getJSONObject(j);
                        ReviewModel reviewModel = new ReviewModel();
                        reviewModel.setReview(reviewObject.getString("review"));
                        reviewModel.setReview_date(reviewObject.getString("created_at"));
                        reviewModels.add(reviewModel);
                    }
                    DetailsModel detailsModel = new DetailsModel();
                    detailsModel.setId(id);
                    detailsModel.setDeskripsi_eng(deskripsi_eng);
                    detailsModel.setDeskripsi_idn(deskripsi_idn);
                    detailsModel.setGalery(detail_galery_item);
                    detailsModel.setReview_item(reviewModels);
                    detailsModel.setEmail(email);
                    detailsModel.setTelepon(telepon);
                    detailsModel.setFax(fax);
                    detailsModel.setWebsite(website);
                    detailsModel.setOperation_hour(operation_hour);
                    detailsModel.setLang(lang);
                    detailsModel.setLat(lat);
                    detailsModel.setBintang_hotel(bintang_hotel);
                    detailsModel.setId_category(id_category);
                    detailsModel.setCategory_idn(category_idn);
                    detailsModel.setCategory_eng(category_eng);
                    detailsModel.setId_sub(id_sub);
                    detailsModel.setSub_category_idn(sub_category_idn);
                    detailsModel.setSub_category_eng(sub_category_eng);
                    detailsModel.setName(name);
                    detailsModel.setAddress(address);
                    detailsModel.setKecamatan("");
                    detailsModel.setFoto_head(foto_head);
                    detailsModel.setHead_slide(head_slide);
                    detailsModel.setRange_harga(range_harga);
                    detailsModel.setRate(rate);

                    item.add(detailsModel);

                }
                // Redraws the rows from this page before the status view leaves the loading or
                // error state.
                adapter.notifyDataSetChanged();
                dataStatus.dataSuccess();
                // An empty page is past the last row, so scrolling asks for no further page.
                loadingMore = array.length() == 0;

            }catch (Exception e){
                e.printStackTrace();
                // Until try again asks for the failed page, scrolling asks for none; rows added
                // before a bad one are shown.
                page_number--;
                adapter.notifyDataSetChanged();
                // loadingMore keeps the value set in onPreExecute, so only the try-again button
                // starts the next request.
                dataStatus.dataError();

            }
        }
    }
}
