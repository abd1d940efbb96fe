/*
 * Shows one souvenir place's details from the server and lets the user rate it, review it and get
 * directions to it. onCreate wires the views and both list adapters, then starts fetchData with
 * the iddetail extra. fetchData's onPostExecute fills the text views, refills the gallery and
 * review lists, stores lat and lang for the navigation button and draws the star row. The rate and
 * review dialogs start fetchRate or fetchReview, and each of those ends by running fetchData
 * again, so the page is re-read after every submission. Network calls run in doInBackground, and
 * every view update happens in onPostExecute on the main thread.
 */
package com.cyrarix.tourismbulukumba.destinasi.oleole;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.adapter.GalleryShowAdapter;
import com.cyrarix.tourismbulukumba.adapter.ReviewAdapter;
import com.cyrarix.tourismbulukumba.model.GalleryShowModel;
import com.cyrarix.tourismbulukumba.model.ReviewModel;
import com.google.android.material.snackbar.Snackbar;

import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailOleoleActivity extends AppCompatActivity {

    /**
     * Filled in place by fetchData, which clears and refills this list object and then calls
     * notifyDataSetChanged on the adapter built from it, so the field must keep pointing at the
     * same list.
     */
    ArrayList<ReviewModel> listReview = new ArrayList<>();
    /**
     * Same in-place refill as listReview; each entry holds only an image URL.
     */
    ArrayList<GalleryShowModel> listGallery = new ArrayList<>();

    GalleryShowAdapter galleryShowAdapter;
    ReviewAdapter reviewAdapter;

    // View
    ScrollView mainLayout;
    LinearLayout backButton;
    LinearLayout buttonNavigation, buttonRate, buttonReview;
    TextView textSubCategory, textName, textTelepon, textHarga, textEmail, textWebsite, textJamBuka, textAlamat,
            textKota, textDescription;
    ImageView image, star1, star2, star3, star4, star5;

    // RECYCLERVIEW
    RecyclerView recyclerViewGallery, recyclerViewReview;

    /**
     * lat and lang are set only by a successful detail load and are read by the navigation button.
     * idDetail is the iddetail extra, reused by every fetch, including the reloads after rate and
     * review.
     */
    String lat, lang, dataid, idDetail;
    /**
     * Read for the lng key, which chooses between Indonesian and English text.
     */
    SharedPreferences sp;
    /**
     * Server rate rounded to a whole number of stars.
     */
    int rating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_kuliner_new);

        // Main Layout
        mainLayout = findViewById(R.id.activity_detail_tempat_populer);
        backButton = findViewById(R.id.back_button);
        buttonNavigation = findViewById(R.id.button_navigation);
        buttonRate = findViewById(R.id.button_rate);
        buttonReview = findViewById(R.id.button_review);
        textSubCategory = findViewById(R.id.text_subcategory);
        textName = findViewById(R.id.text_name);
        textTelepon = findViewById(R.id.text_telepon);
        textHarga = findViewById(R.id.text_harga);
        textEmail = findViewById(R.id.text_email);
        textWebsite = findViewById(R.id.text_website);
        textJamBuka = findViewById(R.id.text_jam_buka);
        textAlamat = findViewById(R.id.text_alamat);
        textKota = findViewById(R.id.text_kota);
        textDescription = findViewById(R.id.text_description);

        // Request Gallery List Item
        recyclerViewGallery = findViewById(R.id.recyclerview_gallery);
        // Gallery images scroll horizontally; the review list below is vertical.
        LinearLayoutManager linearLayoutManagerGallery = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewGallery.setItemAnimator(new DefaultItemAnimator());
        recyclerViewGallery.setLayoutManager(linearLayoutManagerGallery);
        galleryShowAdapter = new GalleryShowAdapter(this.listGallery, recyclerViewGallery, this);
        recyclerViewGallery.setAdapter(galleryShowAdapter);

        // Request Review List Item
        recyclerViewReview = findViewById(R.id.recyclerview_review);
        LinearLayoutManager linearLayoutManagerReview = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewReview.setItemAnimator(new DefaultItemAnimator());
        recyclerViewReview.setLayoutManager(linearLayoutManagerReview);
        reviewAdapter = new ReviewAdapter(this.listReview, recyclerViewReview, this);
        recyclerViewReview.setAdapter(reviewAdapter);

        buttonNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a directions URL from the lat and lang of the last successful detail
                // load, e.g. daddr=-5.5,120.2. Before any load succeeds, both fields are null and
                // go into the URL as the text null.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d" + "&daddr=" + lat + "," + lang
                                + "&hl=zh&t=m&dirflg=d"));
                intent.addFlags(0);
                // Pins the intent to the Maps app activity by package and class, so no chooser is
                // shown. If that app is absent, startActivity throws ActivityNotFoundException.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        });
        star1 = findViewById(R.id.image_star1);
        star2 = findViewById(R.id.image_star2);
        star3 = findViewById(R.id.image_star3);
        star4 = findViewById(R.id.image_star4);
        star5 = findViewById(R.id.image_star5);
        image = findViewById(R.id.image);

        // Opened before fetchData starts, because its onPostExecute reads the lng key from these
        // preferences.
        sp = getSharedPreferences("TOURISMSULTENG", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        // The list screen sets this extra from the tapped row's id. If the extra is missing,
        // idDetail is null and fetchData sends the header value null, since String.valueOf turns a
        // null reference into that text.
        idDetail = intent.getStringExtra("iddetail");
        // fetch data
        new fetchData().execute(idDetail);

        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogRate();
            }
        });

        buttonReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogReview();

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Send starts fetchReview only when the text has at least one non-blank character; otherwise
     * the dialog stays open and a toast appears.
     */
    public void openDialogReview() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_review);
        dialog.setTitle("");

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final EditText review = dialog.findViewById(R.id.review);
        LinearLayout send = dialog.findViewById(R.id.send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The blank test trims the text, but the untrimmed text is what gets sent, so
                // leading and trailing spaces reach the server.
                if (!review.getText().toString().trim().equals("")) {
                    // The id and text travel as execute arguments, so the dialog can close at
                    // once; the outcome appears later as a snackbar on mainLayout.
                    new fetchReview().execute(idDetail, review.getText().toString());
                    dialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.review_empty, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void openDialogRate() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.setTitle("");

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        RatingBar ratingBar = dialog.findViewById(R.id.ratingbar);
        LinearLayout send = dialog.findViewById(R.id.send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getRating returns a float, so the rate header carries text such as 3.5 or 4.0,
                // not a whole number.
                new fetchRate().execute(idDetail, String.valueOf(ratingBar.getRating()));
                dialog.dismiss();
            }
        });
    }

    /**
     * Lights the first nstar stars and dims the rest, e.g. 3 gives three active and two inactive.
     * Any value outside 0 to 5, such as 6 or -1, falls to default and dims all five.
     */
    public void ratingstar(int nstar) {
        switch (nstar) {
            case 0:
                star1.setImageResource(R.mipmap.ic_rate_inactive);
                star2.setImageResource(R.mipmap.ic_rate_inactive);
                star3.setImageResource(R.mipmap.ic_rate_inactive);
                star4.setImageResource(R.mipmap.ic_rate_inactive);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
            case 1:
                star1.setImageResource(R.mipmap.ic_rate_active);
                star2.setImageResource(R.mipmap.ic_rate_inactive);
                star3.setImageResource(R.mipmap.ic_rate_inactive);
                star4.setImageResource(R.mipmap.ic_rate_inactive);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
            case 2:
                star1.setImageResource(R.mipmap.ic_rate_active);
                star2.setImageResource(R.mipmap.ic_rate_active);
                star3.setImageResource(R.mipmap.ic_rate_inactive);
                star4.setImageResource(R.mipmap.ic_rate_inactive);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
            case 3:
                star1.setImageResource(R.mipmap.ic_rate_active);
                star2.setImageResource(R.mipmap.ic_rate_active);
                star3.setImageResource(R.mipmap.ic_rate_active);
                star4.setImageResource(R.mipmap.ic_rate_inactive);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
            case 4:
                star1.setImageResource(R.mipmap.ic_rate_active);
                star2.setImageResource(R.mipmap.ic_rate_active);
                star3.setImageResource(R.mipmap.ic_rate_active);
                star4.setImageResource(R.mipmap.ic_rate_active);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
            case 5:
                star1.setImageResource(R.mipmap.ic_rate_active);
                star2.setImageResource(R.mipmap.ic_rate_active);
                star3.setImageResource(R.mipmap.ic_rate_active);
                star4.setImageResource(R.mipmap.ic_rate_active);
                star5.setImageResource(R.mipmap.ic_rate_active);
                break;

            default:
                // if nothing matches, do this
                star1.setImageResource(R.mipmap.ic_rate_inactive);
                star2.setImageResource(R.mipmap.ic_rate_inactive);
                star3.setImageResource(R.mipmap.ic_rate_inactive);
                star4.setImageResource(R.mipmap.ic_rate_inactive);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
        }

    }

    /**
     * Loads the detail record for the id passed to execute and renders it. It runs once at start
     * and again after each rate or review request.
     */
    class fetchData extends AsyncTask<String, Void, String> {

        public fetchData() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            // The id goes in the iddetail header of a GET request, not in the URL.
            String iddetail = strings[0];

            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url("http://api.travelguide.example/api/souvenir/detail")
                        .addHeader("iddetail", String.valueOf(iddetail)).get().build();
                Response response = client.newCall(request).execute();
                // Any failure, such as a network error or a missing body, returns an empty string.
                // onPostExecute then fails to parse it and leaves the screen as it was.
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
                // JSON Objects
                JSONObject objectResp = new JSONObject(s);
                // All of these getString calls run before any view changes, so a missing key
                // leaves the whole screen unchanged. A missing galery or review array throws
                // later, after the text and header image have already been updated.
                JSONObject objectData = objectResp.getJSONObject("response");
                String id = objectData.getString("id");
                String id_category = objectData.getString("id_category");
                String category_idn = objectData.getString("category_idn");
                String category_eng = objectData.getString("category_eng");
                String id_sub = objectData.getString("id_sub");
                String sub_category_idn = objectData.getString("sub_category_idn");
                String sub_category_eng = objectData.getString("sub_category_eng");
                String id_sub_sub = objectData.getString("id_sub_sub");
                String name = objectData.getString("name");
                String address = objectData.getString("address");
                String deskripsi_idn = objectData.getString("deskripsi_idn");
                String deskripsi_eng = objectData.getString("deskripsi_eng");
                String email = objectData.getString("email");
                String telepon = objectData.getString("telepon");
                String fax = objectData.getString("fax");
                String website = objectData.getString("website");
                String operation_hour = objectData.getString("operation_hour");
                String id_kecamatan = objectData.getString("id_kecamatan");
                String kecamatan = objectData.getString("kecamatan");
                String lat_kec = objectData.getString("lat_kec");
                String lang_kec = objectData.getString("lang_kec");
                String lat = objectData.getString("lat");
                String lang = objectData.getString("lang");
                String bintang_hotel = objectData.getString("bintang_hotel");
                String foto_head = objectData.getString("foto_head");
                String range_harga = objectData.getString("range_harga");
                String rate = objectData.getString("rate");
                String head_slide = objectData.getString("head_slide");

                // Indonesian text is used when lng is absent or equals in; any other stored value
                // selects English. Html.fromHtml renders markup in these fields instead of showing
                // the tags.
                if (sp.getString("lng", "in").equals("in")) {
                    textDescription.setText(Html.fromHtml(deskripsi_idn));
                    textSubCategory.setText(Html.fromHtml(sub_category_idn));
                } else {
                    textDescription.setText(Html.fromHtml(deskripsi_eng));
                    textSubCategory.setText(Html.fromHtml(sub_category_eng));
                }
                textName.setText(name);
                textHarga.setText(range_harga);
                textJamBuka.setText(operation_hour);
                textEmail.setText(email);
                textWebsite.setText(website);
                textAlamat.setText(address);
                textTelepon.setText(telepon);

                // String.replace rewrites every app_api occurrence in the image URL to dev_api
                // before loading; gallery URLs get the same rewrite. Glide.with on the activity
                // ties the load to this activity's lifecycle.
                Glide.with(DetailOleoleActivity.this).load(foto_head.replace("app_api", "dev_api")).into(image);
                JSONArray dataArray = objectData.getJSONArray("galery");

                // Reloads after a rate or review must not duplicate the entries
                listGallery.clear();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject item = dataArray.getJSONObject(i);
                    String foto = item.getString("foto");

                    GalleryShowModel gm = new GalleryShowModel();
                    gm.setImage(foto.replace("app_api", "dev_api"));

                    // Add to array list
                    listGallery.add(gm);
                }

                JSONArray review = objectData.getJSONArray("review");

                // Cleared for the same reason as the gallery list. Each entry keeps only the
                // review text and its date.
                listReview.clear();
                for (int i = 0; i < review.length(); i++) {
                    JSONObject item = review.getJSONObject(i);
                    String m_review = item.getString("review");
                    String date = item.getString("date");

                    ReviewModel reviewModel = new ReviewModel();
                    reviewModel.setReview(m_review);
                    reviewModel.setReview_date(date);

                    // Add to reviewlist array
                    listReview.add(reviewModel);
                }

                // Both adapters are notified once, after both lists have been rebuilt.
                galleryShowAdapter.notifyDataSetChanged();
                reviewAdapter.notifyDataSetChanged();

                dataid = id;
                // Qualified with the outer class because the local lat and lang above shadow these
                // fields.
                DetailOleoleActivity.this.lat = lat;
                DetailOleoleActivity.this.lang = lang;

                // Float.valueOf throws on non-numeric text, which skips the star update.
                // Math.round rounds halves up, so 3.5 gives 4 and 2.4 gives 2.
                float stars = Float.valueOf(rate);
                rating = Math.round(stars);
                ratingstar(rating);

            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Sends a review as the id and review headers of a GET request, reports the server's
     * diagnostic status as a snackbar, and then reloads the detail whatever the outcome.
     */
    class fetchReview extends AsyncTask<String, Void, String> {

        public fetchReview() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            String id = strings[0];
            String review = strings[1];

            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url("http://api.travelguide.example/api/review")
                        .addHeader("id", id).addHeader("review", URLEncoder.encode(review, "UTF-8")).get().build();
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
                // JSON Objects
                JSONObject objectResp = new JSONObject(s);
                // Success is judged by diagnostic.status being 200, not by the HTTP code. An empty
                // or unparsable body throws here, so no snackbar appears.
                JSONObject objectData = objectResp.getJSONObject("diagnostic");
                int status = objectData.getInt("status");

                if (status == 200) {
                    Snackbar.make(mainLayout, "Berhasil Menambah Review", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(mainLayout, "Gagal Menambah Review", Snackbar.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after the try block, so the page is re-read after every attempt, whether it
            // worked, failed or could not be parsed.
            new fetchData().execute(idDetail);

        }
    }

    /**
     * Same flow as fetchReview but for a star rating. The rate header carries the bar's float text
     * unencoded, a diagnostic status of 200 counts as success, and the detail reloads afterward so
     * the star row reflects the server's updated rate.
     */
    class fetchRate extends AsyncTask<String, Void, String> {

        public fetchRate() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            String id = strings[0];
            String rate = strings[1];

            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url("http://api.travelguide.example/api/rate")
                        .addHeader("id", id).addHeader("rate", rate).get().build();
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
                // JSON Objects
                JSONObject objectResp = new JSONObject(s);
                JSONObject objectData = objectResp.getJSONObject("diagnostic");
                int status = objectData.getInt("status");

                if (status == 200) {
                    Snackbar.make(mainLayout, "Berhasil Menambah Rate", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(mainLayout, "Gagal Menambah Rate", Snackbar.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            new fetchData().execute(idDetail);

        }
    }

}
