/*
 * Lists events downloaded ten rows per page from a remote API and shows a banner slider above
 * them. The month spinner, the scroll listener and the try again button each start a fetchData
 * task. Its onPreExecute sets loadingMore, doInBackground advances page_number and downloads a
 * page, and onPostExecute parses the rows into the item list that backs the adapter. Choosing a
 * month resets the paging state and keeps only rows whose tanggal text contains that month.
 * Tapping a row hands its EventModel to DetailEventActivity. fetchBanner runs once from onCreate
 * and fills the slider from a separate endpoint.
 */
package com.cyrarix.tourismbulukumba.event;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.adapter.EventAdapter;
import com.cyrarix.tourismbulukumba.helper.DataStatus;
import com.cyrarix.tourismbulukumba.model.EventModel;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventActivity extends AppCompatActivity {

    ListView listView = null;
    /**
     * Shared by the adapter, the row click listener and fetchData; it is changed only in
     * onItemSelected and onPostExecute, both of which run on the UI thread.
     */
    ArrayList<EventModel> item = new ArrayList<>();

    LinearLayout loading, error, tryagain;
    LinearLayout back;

    public String category = "";

    private EventAdapter adapter = null;

    /**
     * True while a request runs, and left true after an empty page or a failure, which stops
     * scroll-triggered loading.
     */
    boolean loadingMore = false;
    /**
     * The last page requested; doInBackground adds its argument before building the URL, so after
     * a reset to 0 the first request asks for page=1.
     */
    int page_number = 0;
    /**
     * Only the first fetch after a reset calls gettingData, so later page loads do not show the
     * full loading state again.
     */
    boolean firstFetch = true;
    ViewGroup footer_loading;

    /**
     * "semua" disables filtering; any other value is a lowercase month string matched against each
     * row's lowercased tanggal.
     */
    String filterBulan = "semua";
    Spinner spinner;
    Toolbar toolbar;

    RequestQueue queue;
    DataStatus dataStatus;

    SliderLayout slider;

    LinearLayout search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        listView = findViewById(R.id.listview);
        loading = findViewById(R.id.layout_loading);
        error = findViewById(R.id.layout_error);
        tryagain = findViewById(R.id.button_tryagain);

        back = findViewById(R.id.back_button);
        slider = findViewById(R.id.slider);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                EventActivity.this.finish();
            }
        });

        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a failure page_number has been stepped back, so adding 1 here requests the
                // same page that failed.
                new fetchData().execute(1);
            }
        });

        toolbar = findViewById(R.id.toolbar);


        footer_loading = (ViewGroup) getLayoutInflater().inflate(R.layout.footer_loading, listView, false);

        category = getIntent().getStringExtra("category");
        System.out.println("This is " + category);


        this.adapter = new EventAdapter(this, R.layout.item_event, item);
        // The footer is added before setAdapter and removed right after, so no footer is visible
        // and a clicked position equals its index in item.
        listView.addFooterView(footer_loading);
        listView.setAdapter(this.adapter);
        listView.removeFooterView(footer_loading);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), DetailEventActivity.class);
                // This relies on the list having no header rows, so position indexes item
                // directly; the model travels as a Serializable extra.
                intent.putExtra("event", item.get(position));
                startActivity(intent);
            }
        });

        spinner = findViewById(R.id.spinner);
        // The month_array entries must follow the same order as the cases in getNamaBulan, with
        // index 0 meaning no filter.
        ArrayAdapter<CharSequence> adapterSpinner = ArrayAdapter.createFromResource(this, R.array.month_array, R.layout.my_spinner_item);
        spinner.setAdapter(adapterSpinner);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("Check");
                filterBulan = getNamaBulan(position);

                // restart paging from the first page with the new month filter
                firstFetch = true;
                item.clear();
                page_number = 0;

                // Because page_number was reset to 0, this requests page=1 under the new filter.
                new fetchData().execute(1);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int currentItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: when firstVisibleItem is 5, visibleItemCount is 5 and totalItemCount is
                // 10, currentItem becomes 10, which meets the total and triggers a fetch unless
                // loadingMore is set.
                currentItem = firstVisibleItem + visibleItemCount;
                System.out.println("First Visible Item " + firstVisibleItem);
                System.out.println("Visible item " + visibleItemCount);
                System.out.println("Total item count " + totalItemCount);
                System.out.println(totalItemCount);

                // load the next page once the last row is visible
                if (totalItemCount >= 10) {
                    if (currentItem >= totalItemCount && !loadingMore && currentItem != 0) {
                        new fetchData().execute(1);
                    }
                }
                currentItem = firstVisibleItem;

                System.out.println("Current item :" + currentItem);
                System.out.println("First Visible Item :" + firstVisibleItem);
            }
        });

        // The banner request sends "event" in its filter header.
        new fetchBanner().execute("event");

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Positions 1 to 12 map to the lowercase month strings below, for example 6 gives "juni";
     * position 0 and any out-of-range value give "semua". The strings must stay lowercase because
     * they are compared with a lowercased tanggal.
     */
    public String getNamaBulan(int number) {
        String month = "semua";
        switch (number) {
            case 0:
                month = "semua";
                break;
            case 1:
                month = "januari";
                break;
            case 2:
                month = "februari";
                break;
            case 3:
                month = "maret";
                break;
            case 4:
                month = "april";
                break;
            case 5:
                month = "mei";
                break;
            case 6:
                month = "juni";
                break;
            case 7:
                month = "juli";
                break;
            case 8:
                month = "agustus";
                break;
            case 9:
                month = "september";
                break;
            case 10:
                month = "oktober";
                break;
            case 11:
                month = "november";
                break;
            case 12:
                month = "desember";
                break;
            default:
                month = "semua";
        }

        return month;
    }


    /**
     * AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
     * worker thread; execute queues tasks on AsyncTask's serial executor, so their downloads run
     * one after another.
     */
    class fetchData extends AsyncTask<Integer, Void, String> {
        @Override
        protected void onPreExecute() {
            System.out.println("Check 2");
            super.onPreExecute();
            // This is set on the UI thread before the background work starts, so scroll events
            // during the request, after a failed one or after the last page cannot start another
            // fetch.
            loadingMore = true;
            // A new DataStatus is built on each run over the error and loading layouts, with null
            // as its third argument.
            dataStatus = new DataStatus(error, loading, null);

            if (firstFetch) {
                dataStatus.gettingData();
                firstFetch = false;
            }
        }

        @Override
        protected String doInBackground(Integer... integers) {
            // The counter is advanced before the URL is built, so the request and page_number
            // agree; for example, 2 plus 1 asks for page=3.
            page_number += integers[0];

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url("https://tourism-api.example/api/event?page=" + page_number + "&rows=10")
                    .get()
                    .build();

            try {
                // On any network or I/O exception the method returns "", which new JSONArray
                // rejects with a JSONException, so the failure is handled in the catch of
                // onPostExecute.
                return client.newCall(request).execute().body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", "" + e.getLocalizedMessage());
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                // A top-level JSON array is expected. getString throws when any of the twelve keys
                // is missing, which ends the loop at that row.
                JSONArray response = new JSONArray(result);

                for (int i = 0; i < response.length(); i++) {

                    JSONObject data = response.getJSONObject(i);

                    String id = data.getString("id");
                    String eventName = data.getString("event_name");
                    String eventDetailEng = data.getString("event_detail_eng");
                    String eventDetail = data.getString("event_detail");
                    String biaya = data.getString("biaya");
                    String tanggal = data.getString("tanggal");
                    String waktu = data.getString("waktu");
                    String tempat = data.getString("tempat");
                    String fotoHead = data.getString("foto_head");
                    String lat = data.getString("lat");
                    String lang = data.getString("lang");
                    String penyelenggara = data.getString("penyelenggara");


                    EventModel model = new EventModel();

                    model.setId_event(id);
                    model.setEvent_name(eventName);
                    model.setEvent_detail(eventDetail);
                    model.setEvent_detail_eng(eventDetailEng);
                    model.setBiaya(biaya);
                    model.setTanggal(tanggal);
                    model.setWaktu(waktu);
                    model.setTempat(tempat);
                    model.setFoto_head(fotoHead);
                    model.setLang(lang);
                    model.setLat(lat);
                    model.setPenyelenggara(penyelenggara);

                    System.out.println("Model " + model.getTanggal().toLowerCase());
                    System.out.println("Filter Bulan " + filterBulan);

                    // Filtering happens after download, so a page can add fewer than ten rows or
                    // none. A tanggal containing "Juni" matches "juni" by lowercase substring.
                    if (filterBulan.equals("semua")) {
                        item.add(model);
                    } else {
                        if (model.getTanggal().toLowerCase().contains(filterBulan)) {
                            item.add(model);
                        }
                    }
                }

                // The adapter is notified once after the loop, so it sees every row added from
                // this page together.
                adapter.notifyDataSetChanged();
                dataStatus.dataSuccess();
                // An empty page is past the last row, so scrolling asks for no further page.
                loadingMore = response.length() == 0;

                // A chosen month may have events on any page, so its pages load until one is empty.
                if (!filterBulan.equals("semua") && response.length() > 0) {
                    // Example with filter "juni": page 1 returns ten rows, and the two that match
                    // are added. Page 2 is then requested automatically, and when page 3 returns
                    // [] the chain stops with loadingMore still true.
                    new fetchData().execute(1);
                }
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

    class fetchBanner extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String category = strings[0];

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url("https://tourism-api.example/api/banner")
                    .addHeader("filter", category)
                    .get()
                    .build();

            try {
                return client.newCall(request).execute().body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", "" + e.getLocalizedMessage());
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            HashMap<String, String> file_maps = new HashMap<>();
            try {

                // A JSON object with a "response" array is expected, and each element supplies a
                // "foto" image URL; slides are added only after every entry has parsed, so a parse
                // failure leaves the slider unchanged.
                JSONArray response = new JSONObject(s).getJSONArray("response");
                for (int i = 0; i < response.length(); i++) {

                    String image = response.getJSONObject(i).getString("foto");
                    // Keys are the string indexes "0", "1" and so on, and HashMap iteration order
                    // is unspecified, so the order of the slides need not follow the response
                    // order.
                    file_maps.put(String.valueOf(i), image);
                }

                for (String name : file_maps.keySet()) {
                    TextSliderView textSliderView = new TextSliderView(getApplicationContext());

                    textSliderView
                            .description("")
                            .image(file_maps.get(name))
                            .setScaleType(BaseSliderView.ScaleType.Fit);

                    textSliderView.bundle(new Bundle());
                    // Each slide carries its index key in its bundle under "extra".
                    textSliderView.getBundle().putString("extra", name);

                    slider.addSlider(textSliderView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
