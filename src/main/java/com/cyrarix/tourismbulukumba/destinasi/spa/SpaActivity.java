package com.cyrarix.tourismbulukumba.destinasi.spa;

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

public class SpaActivity extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout loading, error, tryagain, back;
    DataStatus dataStatus;
    RequestQueue queue;
    ViewGroup footer_loading;

    LinearLayout search;

    // membuat listview
    ListView listView = null;
    // membuat arraylist dengan data berdasarkan Item kategori
    ArrayList<DetailsModel> item = new ArrayList<>();
    // nama category yang diterima dari intent
    public String category = "";
    // membuat custom adapter
    private CustomAdapter adapter = null;
    // ini gunanya untuk ketika proses ini masih aktif, maka baru proses yang lain baru dia akan jalan selanjutnya
    boolean loadingMore = false;
    // page untuk menampilkan jumlah data
    int page_number = 0;
    // variabel untuk menentukan pertama kali dijalankan
    boolean firstFetch = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spa);
        // deklarasi listview
        listView = findViewById(R.id.listview);

        // proses deklarasi untuk button - button yang ada di layout dengan id masing - masing
        loading = findViewById(R.id.layout_loading);
        error = findViewById(R.id.layout_error);
        tryagain = findViewById(R.id.button_tryagain);
        search = findViewById(R.id.search_button);
        back = findViewById(R.id.back_button);

        // proses untuk search button
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // parsing ke search
                Intent intent = new Intent(SpaActivity.this, SearchActivity.class);
                // result nama category yang dibutuhkan ke halaman search
                intent.putExtra("category", "salon");
                // memulai halaman search
                startActivity(intent);
            }
        });

        // proses untuk button back
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // menuju kembali ke halaman sebelumnya
                onBackPressed();
                finish();
            }
        });

        // proses ketika error terjadi, jika ingin mencoba kembali
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new fetchData().execute(1);
            }
        });

        // proses mendeklarasikan toolbar yang ada di layout
        toolbar = findViewById(R.id.toolbar);

        // meng inflate item footer loading
        footer_loading = (ViewGroup) getLayoutInflater().inflate(R.layout.footer_loading, listView, false);

        // untuk mendapatkan nama category yang dibutuhkan oleh halaman ini
        category = getIntent().getStringExtra("category");

        // untuk mengecek nama category yang dibutuhkan oleh halaman ini
        System.out.println("This is " + category);

        // deklarasi untuk adapter
        adapter = new CustomAdapter(this, R.layout.item_tempat_populer, item);

        // untuk menambahkan footer view untuk listview
        listView.addFooterView(footer_loading);

        // proses mensetting adapter yang ada di dalam listview
        listView.setAdapter(adapter);

        // proses untuk menghilangkan footer loading
        listView.removeFooterView(footer_loading);

        // proses untuk mendapatkan data dari server
        new fetchData().execute(1);

        // proses ketika user mengklik salah satu item di listview maka menuju ke halaman detail
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getApplicationContext(), DetailSpaActivity.class);
                // mengirim id item
                i.putExtra("iddetail", item.get(position).getId());
                // berjalan ke halaman berikutnya
                startActivity(i);
            }
        });

        // mendeklarasikan listener untuk listview ketika di scroll ke atas ataupun ke bawah
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // item pertama yang terlihat
            int currentItem = 0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // mendapatkan data total scroll
                int lastItem = firstVisibleItem + visibleItemCount;
                // mencetak visible item pertama yang terlihat
                System.out.println("First Visible Item " + firstVisibleItem);
                // mencetak jumlah dari visible item yang terlihat
                System.out.println("Visible item " + visibleItemCount);
                // mencetak label total item dengan nilai visible item pertama
                System.out.println("Total item count " + firstVisibleItem);
                // Mencetak total item yang ada di dalam list view
                System.out.println(totalItemCount);
                // kondisi jika total scroll lebih besar dari jumlah item yang ada di dalam listview, maka mengambil data baru lagi
                if( (lastItem >= totalItemCount) && (loadingMore == false) && (lastItem!=0) ){
                    new fetchData().execute(1);
                }
                // mendapatkan item pertama yang ada di dalam listview
                currentItem = firstVisibleItem;
                // mencetak currentItem
                System.out.println("Current item :"+ currentItem);
                // mencetak First visible item
                System.out.println("First Visible Item :"+ firstVisibleItem);
            }
        });
    }

    class fetchData extends AsyncTask<Integer, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingMore = true;
            dataStatus = new DataStatus(error, loading, null);
            if (firstFetch == true) {
                dataStatus.gettingData();
                firstFetch = false;
            }
        }

        @Override
        protected String doInBackground(Integer... params) {
            String str = "";

            page_number = page_number + params[0];

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url("http://api.tourism.example/api/sarana?page="+page_number+"&rows=10&search=id_sub_category:equal:11")
                    .get()
                    .build();
            Response response = null;
            try {
                response = client.newCall(request).execute();
                str = response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", "" + e.getLocalizedMessage());
            }
            return str;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject json = new JSONObject(s);
                //get json
                JSONArray objectArray = json.getJSONArray("response");

                for (int i = 0; i < objectArray.length(); i++) {
                    JSONObject jsonObject = objectArray.getJSONObject(i);
                    String id, idCategory, categoryEng, categoryIndo, subCategory, subCategoryEng, subCategoryIndo,
                            subSubCategory, name, address, kabupaten, fotoHead, headSlide;

                    id = jsonObject.getString("id"); idCategory = jsonObject.getString("id_category"); categoryIndo = jsonObject.getString("category_idn");
                    categoryEng = jsonObject.getString("category_eng"); subCategory = jsonObject.getString("id_sub"); subCategoryIndo = jsonObject.getString("sub_category_idn");
                    subCategoryEng = jsonObject.getString("sub_category_eng"); subSubCategory = jsonObject.getString("id_sub_sub"); name = jsonObject.getString("name");
                    address = jsonObject.getString("address"); kabupaten = jsonObject.getString("kabupaten"); fotoHead = jsonObject.getString("foto_head");
                    headSlide = jsonObject.getString("head_slide");

                    DetailsModel detailsModel = new DetailsModel();
                    detailsModel.setId(id); detailsModel.setId_category(idCategory); detailsModel.setCategory_idn(categoryIndo);
                    detailsModel.setCategory_eng(categoryEng); detailsModel.setId_sub(subCategory); detailsModel.setSub_category_idn(subCategoryIndo);
                    detailsModel.setSub_category_eng(subCategoryEng); detailsModel.setId_sub_sub(subSubCategory); detailsModel.setName(name); detailsModel.setAddress(address);
                    detailsModel.setKecamatan(kabupaten); detailsModel.setFoto_head(fotoHead); detailsModel.setHead_slide(headSlide);

                    item.add(detailsModel);
                }

                adapter.notifyDataSetChanged();
                dataStatus.dataSuccess();
                // An empty page is past the last row, so scrolling asks for no further page.
                loadingMore = objectArray.length() == 0;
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
