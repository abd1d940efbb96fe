/*
 * Shows a scrolling list of places loaded page by page from a remote JSON service and opens a
 * detail screen for the one tapped. onCreate wires the views and starts the first load; the scroll
 * listener starts each further load once the list end is visible. Each load runs as a fetchData
 * task that downloads the next page on a background thread and parses it on the UI thread,
 * appending to the list the adapter displays. The activity and its tasks share item, page_number,
 * loadingMore and firstFetch, which keep one page request running at a time and track which page
 * to ask for next.
 */
package com.cyrarix.tourismbulukumba.destinasi.hiburan;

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

public class HiburanActivity extends AppCompatActivity {

    RequestQueue queue;
    ListView listView = null;
    /**
     * Backs the adapter and is only ever appended to, so a list position is also the index used
     * when a row is tapped.
     */
    ArrayList<DetailsModel> item =new ArrayList<>();
    /**
     * Read from the launching intent and printed, but not used to build the request.
     */
    public String category = "";
    private CustomAdapter adapter=null;
    LinearLayout loading,search,error,back,tryagain;
    DataStatus dataStatus;
    Toolbar toolbar;
    ViewGroup footer_loading;
    /**
     * True while a page is loading, and also after an empty or failed page, so the scroll listener
     * starts no new request.
     */
    boolean loadingMore = false;
    /**
     * Last page requested; starting at 0 makes the first request ask for page 1.
     */
    int page_number=0;
    /**
     * Lets only the very first request show the loading state; later pages load under the rows
     * already shown.
     */
    boolean firstFetch=true;

    public HiburanActivity() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hiburan);

        listView = findViewById(R.id.listview);
        loading = findViewById(R.id.layout_loading);
        error = findViewById(R.id.layout_error);
        tryagain = findViewById(R.id.button_tryagain);
        search = findViewById(R.id.search_button);
        back = findViewById(R.id.back_button);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HiburanActivity.this, SearchActivity.class);
                i.putExtra("category","enter");
                startActivity(i);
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

        toolbar = findViewById(R.id.toolbar);
        // Inflated with the list as parent but not attached, so the layout params fit a list row.
        footer_loading = (ViewGroup) getLayoutInflater().inflate(R.layout.footer_loading, listView, false);
        category = getIntent().getStringExtra("category");
        System.out.println("This is "+category);
        adapter = new CustomAdapter(this, R.layout.item_tempat_populer,item);
        // Adding a footer before setAdapter makes the list wrap the adapter so footers can be
        // added or removed later; removing it right after leaves it hidden.
        listView.addFooterView(footer_loading);
        listView.setAdapter(adapter);
        listView.removeFooterView(footer_loading);
        // Passes the step 1, so with page_number at 0 this asks for page 1.
        new fetchData().execute(1);

        listView.setOnItemClickListener(  new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), DetailHiburanActivity.class);
                // The list has no header, so position maps straight to item; the id and the whole
                // model both go to the detail screen.
                intent.putExtra("iddetail",item.get(position).getId());
                intent.putExtra("detail",item.get(position));
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int currentItem;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: rows 5 to 9 visible out of 10 gives lastItem 10, which reaches
                // totalItemCount and starts the next page.
                int lastItem = firstVisibleItem+visibleItemCount;

                System.out.println("First Visible Item "+firstVisibleItem);
                System.out.println("Visible item "+visibleItemCount);
                System.out.println("Total item count "+firstVisibleItem);
                System.out.println(totalItemCount);
                // load the next page once the end of the list is visible
                if (lastItem >= totalItemCount && !loadingMore && lastItem !=0) {
                    new fetchData().execute(1);
                }
                currentItem = firstVisibleItem;
                System.out.println("Current item :"+currentItem);
                System.out.println("First Visible Item :"+firstVisibleItem);

            }
        });
    }

    class fetchData extends AsyncTask<Integer, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // blocks further page requests from scrolling until this one has loaded
            loadingMore = true;
            // A new DataStatus is made per request from the error and loading layouts.
            dataStatus = new DataStatus(error,loading,null);
            if(firstFetch){
                dataStatus.gettingData();
                firstFetch=false;
            }
        }
        @Override
        protected String doInBackground(Integer... intg) {
            // The argument is a step added to the running page number, not the page itself. Every
            // call passes 1, so requests go to page 1, 2, 3 and so on; a failed page is taken off
            // again in onPostExecute.
            page_number = page_number+intg[0];
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://service.example/api/sarana?page="+page_number+"&rows=10&search=id_sub_category:equal:10")
                        .get()
                        .build();
                Response response = client.newCall(request).execute();
                // Any response body, whatever its status, is returned trimmed; a body that is not
                // a JSON array fails in onPostExecute.
                return  response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG",""+e.getLocalizedMessage());
            }
            // An empty string makes the JSONArray constructor throw, so a network failure takes
            // the same error path as a bad body.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Items are appended one by one as they parse. If one object is malformed, the
                // rows before it stay in the list and are shown, the rest of the page is dropped,
                // and the error state is shown.
                JSONArray jsonArray = new JSONArray(result);
                for (int i=0; i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    // Category, name, address, contact fields, coordinates, rate and Review use
                    // getters that throw when the key is missing, which ends the page as an error;
                    // fields guarded by isNull become "" when null or absent.
                    String id_category = jsonObject.getJSONObject("Category").getString("id");
                    String category_idn = jsonObject.getJSONObject("Category").getString("category_idn");
                    String category_eng = jsonObject.getJSONObject("Category").getString("category_eng");
                    String id_sub = jsonObject.isNull("id_sub_category")?"":jsonObject.getString("id_sub_category");
                    String sub_category_idn = jsonObject.getJSONObject("Subcategory").isNull("sub_category_idn")?"":jsonObject.getJSONObject("Subcategory").getString("sub_category_idn");
                    String sub_category_eng = jsonObject.getJSONObject("Subcategory").isNull("sub_category_eng")?"":jsonObject.getJSONObject("Subcategory").getString("sub_category_eng");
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
                    String bintang_hotel = jsonObject.isNull("bintang_hotel")?"":jsonObject.getString("bintang_hotel");
                    String foto_head = jsonObject.getString("foto_head");
                    // head_slide takes the same foto_head value as foto_head.
                    String head_slide = jsonObject.getString("foto_head");
                    String range_harga = jsonObject.isNull("range_harga")?"":jsonObject.getString("range_harga");
                    String rate = jsonObject.getString("rate");

                    ArrayList<String> gallery=new ArrayList<>();
                    if(!jsonObject.isNull("Galery")){
                        JSONArray jsonArray_g = jsonObject.getJSONArray("Galery");
                        if(jsonArray_g.length()>0){
                            // Only the first gallery entry is read; its comma-separated string
                            // becomes the image list, so "a.jpg,b.jpg" gives two entries.
                            JSONObject jsonobject_g = jsonArray_g.getJSONObject(0);
                            String gall = jsonobject_g.getString("gallery");
                            String links[] = gall.split(",");
                            for (int k =0;k<links.length;k++){
                                gallery.add(links[k]);
                            }
                        }
                    }
                    ArrayList<ReviewModel> review_item=new ArrayList<>();
                    JSONArray jsonArray_r = jsonObject.getJSONArray("Review");
                    for (int j =0;j<jsonArray_r.length();j++){
                        JSONObject jsonobject_r = jsonArray_r.getJSONObject(j);

                        ReviewModel review_model = new ReviewModel();
                        review_model.setReview(jsonobject_r.getString("review"));
                        review_model.setReview_date(jsonobject_r.getString("created_at"));

                        review_item.add(review_model);
                    }

                    DetailsModel dm = new DetailsModel();
                    dm.setId(id);
                    dm.setDeskripsi_eng(deskripsi_eng);
                    dm.setDeskripsi_idn(deskripsi_idn);
                    dm.setGalery(gallery);
                    dm.setReview_item(review_item);

                    dm.setEmail(email);
                    dm.setTelepon(telepon);
                    dm.setFax(fax);
                    dm.setWebsite(website);
                    dm.setOperation_hour(operation_hour);
                    dm.setLang(lang);
                    dm.setLat(lat);
                    dm.setBintang_hotel(bintang_hotel);

                    dm.setId_category(id_category);
                    dm.setCategory_idn(category_idn);
                    dm.setCategory_eng(category_eng);
                    dm.setId_sub(id_sub);
                    dm.setSub_category_idn(sub_category_idn);
                    dm.setSub_category_eng(sub_category_eng);

                    dm.setName(name);
                    dm.setAddress(address);
                    // The response has no field for this, so it is always set to empty.
                    dm.setKecamatan("");
                    dm.setFoto_head(foto_head);
                    dm.setHead_slide(head_slide);
                    dm.setRange_harga(range_harga);
                    dm.setRate(rate);


                    item.add(dm);
                }
                // Runs once after the whole page is parsed, so the list redraws a single time per
                // page.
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
