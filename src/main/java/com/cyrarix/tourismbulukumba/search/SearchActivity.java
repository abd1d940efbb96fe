/*
 * Lists places of the category named in the launching intent and filters them by name as the user
 * types. onCreate maps the category to a task: four known categories go to the facility search
 * with a numeric sub-category id, and any other value goes to the destination fetch. Each task
 * downloads JSON on a worker thread and turns every entry into a DetailsModel with id, name and
 * address. It appends these to list and refreshes the adapter. Filtering reads list without
 * changing it, so each keystroke filters the full set of fetched rows.
 */
package com.cyrarix.tourismbulukumba.search;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.adapter.SearchAdapter;
import com.cyrarix.tourismbulukumba.helper.DataStatus;
import com.cyrarix.tourismbulukumba.model.DetailsModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
    ArrayList<DetailsModel> list = new ArrayList<>();
    RecyclerView recyclerView;
    SearchAdapter adapter;
    EditText editText;
    LinearLayout loading, error, backbutton;
    String category;
    DataStatus dataStatus;
    /**
     * Shared by all three task classes, so only the first task started, of whatever kind, calls
     * gettingData.
     */
    boolean firstFetch = true;
    String page_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        recyclerView = findViewById(R.id.recyclerview);
        editText = findViewById(R.id.edittext);
        backbutton = findViewById(R.id.back_button);
        loading = findViewById(R.id.layout_loading);
        error = findViewById(R.id.layout_error2);

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        category = getIntent().getStringExtra("category");

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, deletions included, so clearing the field brings back all
                // rows.
                filter(s.toString());
            }
        });

        // The adapter is given list itself together with the recycler view and the category. Rows
        // appended to list later are announced through notifyDataSetChanged.
        adapter = new SearchAdapter(list, recyclerView, SearchActivity.this, category);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The intent must carry a category, since a null value makes equals throw here. For
        // example, "shop" sends "12" and "enter" sends "10".
        if (category.equals("culinary")) {
            new fetchDataSarana().execute("8");
        } else if (category.equals("akomodasi")) {
            new fetchDataSarana().execute("9");
        } else if (category.equals("enter")) {
            new fetchDataSarana().execute("10");
        } else if (category.equals("shop")) {
            new fetchDataSarana().execute("12");
        } else {
            new fetchDataDestinasi().execute(category);
        }
    }

    void filter(String text) {

        List<DetailsModel> temp = new ArrayList<>();

        for (DetailsModel d : list) {

            // The match is a case-insensitive substring test: typing "bea" keeps a name like
            // "Beach House" because "beach house" contains "bea". Empty text matches every name.
            if (d.getName().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }

        }
        // The adapter gets a fresh list on each call, so an earlier filter result never narrows
        // the next one.
        adapter.updateList(temp);
    }

    /**
     * Searches by a key placed in the URL path and reads rows from a wrapped "response" array.
     */
    class fetchData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task builds its own DataStatus over the same error and loading layouts.
            dataStatus = new DataStatus(error, loading, null);
            if (firstFetch) {
                dataStatus.gettingData();
                firstFetch = false;
            }
        }

        @Override
        protected String doInBackground(String... params) {

            page_number = "1";
            String key = params[0];
            String response = "";
            try {

                OkHttpClient client = new OkHttpClient();

                Request request;

                request = new Request.Builder()
                        .url("http://api.travel-guide.example/api/" + key + "/cari")
                        .get()
                        .build();

                // On any network or body error the response stays empty, and parsing the empty
                // string in onPostExecute throws and reports an error.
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

                // This task expects an object that wraps the rows in a "response" array, unlike
                // the other two tasks, which parse a bare array.
                JSONObject json = new JSONObject(response);

                JSONArray data = json.getJSONArray("response");

                for (int i = 0; i < data.length(); i++) {

                    JSONObject item = data.getJSONObject(i);

                    String id = item.getString("id");
                    String name = item.getString("name");
                    String address = item.getString("address");

                    DetailsModel detailsModel = new DetailsModel();

                    detailsModel.setId(id);
                    detailsModel.setName(name);
                    detailsModel.setAddress(address);

                    // A missing id, name or address makes getString throw. Rows appended before
                    // the bad entry stay in list and appear in later filter results.
                    list.add(detailsModel);
                }

                adapter.notifyDataSetChanged();
                dataStatus.dataSuccess();

            } catch (Exception e) {
                e.printStackTrace();
                dataStatus.dataError();
            }

        }

    }

    /**
     * Used for every category other than the four facility ones; it fetches all destinations at
     * once.
     */
    class fetchDataDestinasi extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dataStatus = new DataStatus(error, loading, null);
            if (firstFetch) {
                dataStatus.gettingData();
                firstFetch = false;
            }
        }

        @Override
        protected String doInBackground(String... params) {

            page_number = "1";
            String key = params[0];
            String response = "";
            try {

                OkHttpClient client = new OkHttpClient();

                // The destination list is requested without any parameter.
                Request request = new Request.Builder()
                        .url("http://api.travel-guide.example/api/ambildestinasi")
                        .get()
                        .build();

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

                // The body must be a bare JSON array of objects, each carrying id, name and
                // address.
                JSONArray data = new JSONArray(response);


                for (int i = 0; i < data.length(); i++) {

                    JSONObject item = data.getJSONObject(i);

                    String id = item.getString("id");
                    String name = item.getString("name");
                    String address = item.getString("address");

                    DetailsModel detailsModel = new DetailsModel();

                    detailsModel.setId(id);
                    detailsModel.setName(name);
                    detailsModel.setAddress(address);

                    list.add(detailsModel);
                }

                adapter.notifyDataSetChanged();
                // Success is reported for an empty array too, which leaves the list blank.
                dataStatus.dataSuccess();

            } catch (Exception e) {
                e.printStackTrace();
                dataStatus.dataError();
            }

        }

    }

    /**
     * Looks up the facilities of one sub-category, whose id onCreate picks from the category name.
     */
    class fetchDataSarana extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dataStatus = new DataStatus(error, loading, null);
            if (firstFetch) {
                dataStatus.gettingData();
                firstFetch = false;
            }
        }

        @Override
        protected String doInBackground(String... params) {

            page_number = "1";
            String id = params[0];
            String response = "";
            try {

                OkHttpClient client = new OkHttpClient();

                // The sub-category id from onCreate is sent as the id_sub_category query
                // parameter.
                Request request = new Request.Builder()
                        .url("http://api.travel-guide.example/api/carisarana?id_sub_category=" + id)
                        .get()
                        .build();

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

                // Uses the same array format as the destination task. A body that is not an array,
                // including the empty string left by a failed request, throws and reports an
                // error.
                JSONArray data = new JSONArray(response);

                for (int i = 0; i < data.length(); i++) {

                    JSONObject item = data.getJSONObject(i);

                    String id = item.getString("id");
                    String name = item.getString("name");
                    String address = item.getString("address");

                    DetailsModel detailsModel = new DetailsModel();

                    detailsModel.setId(id);
                    detailsModel.setName(name);
                    detailsModel.setAddress(address);

                    list.add(detailsModel);
                }

                adapter.notifyDataSetChanged();
                dataStatus.dataSuccess();

            } catch (Exception e) {
                e.printStackTrace();
                dataStatus.dataError();
            }

        }

    }

}
