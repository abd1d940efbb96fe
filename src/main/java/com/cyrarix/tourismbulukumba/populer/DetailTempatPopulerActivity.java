/*
 * Shows one destination's details loaded from a remote API, and lets the user send a star rating
 * or a text review for it. onCreate wires the views and two RecyclerViews backed by listGallery
 * and listReview, reads the "iddetail" extra and starts fetchData with it. fetchData downloads the
 * destination JSON on a background thread, then on the UI thread fills the text views, header
 * image, gallery and reviews, keeps lat/lang for the navigation button and draws the star row
 * through ratingstar. The rate and review dialogs start fetchRate or fetchReview, and each of
 * these starts fetchData again once its response arrives, so the screen reloads whether or not the
 * submission succeeded.
 */
package com.cyrarix.tourismbulukumba.populer;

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

public class DetailTempatPopulerActivity extends AppCompatActivity {

    ReviewAdapter reviewAdapter;
    ArrayList<ReviewModel> listReview = new ArrayList<>();
    RecyclerView recyclerViewReview;
    LinearLayout buttonRate, buttonReview;
    /**
     * Destination id taken from the launching intent; it is the id argument for every fetchData,
     * fetchRate and fetchReview call.
     */
    String idDetail;
    TextView textSubCategory, textName, textLocation, textTelepon, textDescription;
    /**
     * Rounded average rate from the last successful fetchData, as passed to ratingstar.
     */
    int rating;
    /**
     * Written only in fetchData.onPostExecute; lat and lang stay null until the first load
     * succeeds, and the navigation click reads them.
     */
    String dataid, lat, lang;
    ArrayList<GalleryShowModel> listGallery = new ArrayList<>();
    RecyclerView recyclerViewGallery;
    GalleryShowAdapter galleryShowAdapter;
    LinearLayout backButton, buttonNavigation;
    ScrollView mainLayout;
    ImageView image;
    ImageView star1, star2, star3, star4, star5;
    /**
     * Preferences file whose "lng" key decides which language of description and subcategory
     * fetchData shows.
     */
    SharedPreferences sp;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_tempat_populer_new);


        mainLayout = findViewById(R.id.activity_detail_tempat_populer);
        backButton = (LinearLayout) findViewById(R.id.back_button);

        buttonNavigation = (LinearLayout) findViewById(R.id.button_navigation);
        buttonRate = (LinearLayout) findViewById(R.id.button_rate);
        buttonReview = (LinearLayout) findViewById(R.id.button_review);
        textSubCategory = (TextView) findViewById(R.id.text_subcategory);
        textName = (TextView) findViewById(R.id.text_name);
        textLocation = (TextView) findViewById(R.id.text_location);
        textTelepon = (TextView) findViewById(R.id.text_telepon);
        textDescription = (TextView) findViewById(R.id.text_description);


        recyclerViewGallery = (RecyclerView) findViewById(R.id.recyclerview_gallery);
        // Horizontal strip for the gallery, while the review list below is vertical.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,  LinearLayoutManager.HORIZONTAL, false);
        recyclerViewGallery.setItemAnimator(new DefaultItemAnimator());
        recyclerViewGallery.setLayoutManager(linearLayoutManager);
        // fetchData clears and refills this same listGallery instance and then notifies the
        // adapter, so the field is never reassigned.
        galleryShowAdapter = new GalleryShowAdapter(listGallery,  recyclerViewGallery, this );
        recyclerViewGallery.setAdapter(galleryShowAdapter);


        buttonNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Driving-directions URL with destination "lat,lang" from the last fetchData; if
                // no load has finished yet, both appear as the text "null" in the query.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
                        .parse("http://ditu.google.cn/maps?f=d&source=s_d"
                                + "&daddr="+ lat + "," + lang
                                + "&hl=zh&t=m&dirflg=d"));
                intent.addFlags(0);
                // Pins the intent to the Maps app's activity, so startActivity throws
                // ActivityNotFoundException when that component is not installed.
                intent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerViewReview = (RecyclerView) findViewById(R.id.recyclerview_review);
        LinearLayoutManager linearLayoutManagerReview = new LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.VERTICAL, false);
        recyclerViewReview.setItemAnimator(new DefaultItemAnimator());
        recyclerViewReview.setLayoutManager(linearLayoutManagerReview);
        // Same pattern as the gallery: listReview is rebuilt in place by fetchData.
        reviewAdapter = new ReviewAdapter(listReview,  recyclerViewReview, this);
        recyclerViewReview.setAdapter(reviewAdapter);

        star1 = (ImageView) findViewById(R.id.image_star1);
        star2 = (ImageView) findViewById(R.id.image_star2);
        star3 = (ImageView) findViewById(R.id.image_star3);
        star4 = (ImageView) findViewById(R.id.image_star4);
        star5 = (ImageView) findViewById(R.id.image_star5);

        image = (ImageView) findViewById(R.id.image);

        // Opened in onCreate because fetchData.onPostExecute reads it when the first response
        // arrives.
        sp = getSharedPreferences("TOURISMSULTENG", Context.MODE_PRIVATE);


        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null is then concatenated
        // into the request URL as "null".
        idDetail = intent.getStringExtra("iddetail");

        // First load; AsyncTask runs doInBackground off the main thread and onPostExecute back on
        // it, where the views are touched.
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




    }


    /**
     * Shows the review dialog; its send button starts fetchReview with the current id and the
     * typed text, and dismisses the dialog only when something was sent.
     */
    public void openDialogReview() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_review);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final EditText editText = (EditText) dialog.findViewById(R.id.review);

        LinearLayout send = (LinearLayout) dialog.findViewById(R.id.send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is tested on the trimmed text, but the untrimmed text is what gets
                // sent, so "  nice " is sent with its spaces while "   " only shows the toast and
                // keeps the dialog open.
                if (!editText.getText().toString().trim().equals("")) {
                    new fetchReview().execute(idDetail, editText.getText().toString());
                    dialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.review_empty, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Shows the rating dialog; send always submits, with no check on the value, and then dismisses
     * the dialog.
     */
    public void openDialogRate() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingbar);

        LinearLayout send = (LinearLayout) dialog.findViewById(R.id.send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getRating returns a float, so a half-star choice is sent as "3.5" and an
                // untouched bar as whatever the layout's initial rating is.
                new fetchRate().execute(idDetail, String.valueOf(ratingBar.getRating()));
                dialog.dismiss();
            }
        });

    }

    /**
     * Lights the first n stars for n from 1 to 5; any other value, such as 0 from an unparsable
     * rate, turns all five off. Example: an average of 3.6 rounds to 4 in fetchData and lights
     * stars one to four.
     */
    public void ratingstar(int rating) {
        switch (rating) {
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
                star1.setImageResource(R.mipmap.ic_rate_inactive);
                star2.setImageResource(R.mipmap.ic_rate_inactive);
                star3.setImageResource(R.mipmap.ic_rate_inactive);
                star4.setImageResource(R.mipmap.ic_rate_inactive);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
        }
    }

    /**
     * Sends a rating as query parameters id and rate; neither is URL-encoded, which the float text
     * from String.valueOf does not need.
     */
    class fetchRate extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String id = params[0];
            String rate = params[1];
            // Stays "" on any failure in the call or body read; new JSONObject("") then throws in
            // onPostExecute, so no snackbar appears, but the reload below still runs.
            String rs = "";
            try {
                Response response = new OkHttpClient().newCall(new Request.Builder().url("http://api.travelguide.example/api/" + "ratedestinasi?id=" + id + "&rate=" + rate).get().build()).execute();
                rs = response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", "" + e.getLocalizedMessage());
            }
            return rs;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println(s);
            try {

                System.out.println(s);
                JSONObject jsonObject = new JSONObject(s);
                // The success test reads a "status" field inside the JSON body, not the HTTP
                // status code of the response.
                int status = jsonObject.getInt("status");
                if (status == 200) {
                    Snackbar.make(mainLayout,"Berhasil Menambah Rate",Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(mainLayout,"Gagal Menambah Rate",Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reloads the destination after every attempt, success, failure or parse error alike,
            // so the star row shows the server's current average.
            new fetchData().execute(idDetail);
        }
    }


    /**
     * Sends a review through the same GET-with-query pattern as fetchRate, then reloads the
     * destination.
     */
    class fetchReview extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String id = params[0];
            String review = params[1];
            String rs = "";
            try {
                // The review text is form-encoded as UTF-8, so spaces and non-ASCII survive the
                // query; "bagus sekali" is sent as "bagus+sekali".
                Response response = new OkHttpClient().newCall(new Request.Builder().url("http://api.travelguide.example/api/" + "reviewdestinasi?id=" + id + "&review=" + URLEncoder.encode(review, "UTF-8")).get().build()).execute();
                rs = response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", "" + e.getLocalizedMessage());
            }
            return rs;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // An empty or non-JSON response throws here and skips both snackbars, leaving only
                // the stack trace.
                JSONObject jsonObject = new JSONObject(s);
                int status = jsonObject.getInt("status");
                if (status == 200) {
                    Snackbar.make(mainLayout,"Berhasil Menambah Review",Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(mainLayout,"Gagal Menambah Review",Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reload so the new review, if accepted, appears in the rebuilt review list.
            new fetchData().execute(idDetail);
        }
    }


    /**
     * Loads destinasi/{id} and pushes the result into every view on the screen; it is run on
     * creation and after each rate or review submission.
     */
    class fetchData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String id = params[0];
            String rs = "";
            try {
                Response response = new OkHttpClient().newCall(new Request.Builder().url("http://api.travelguide.example/api/" + "destinasi/" + id).get().build()).execute();
                // A failed call leaves rs as "", which onPostExecute cannot parse, so the failure
                // snackbar is shown instead of any data.
                rs = response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", "" + e.getLocalizedMessage());
            }
            return rs;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // Required keys use getString/getJSONObject and throw when missing; the single
                // catch at the end then shows gagal_memuat, keeping whatever views were already
                // updated before the throw.
                JSONObject jsonObject = new JSONObject(s);
                String id = jsonObject.getString("id");
                // Category is mandatory, while the subcategory fields below are optional.
                String category_id = jsonObject.getJSONObject("Category").getString("id");
                String category_name_idn = jsonObject.getJSONObject("Category").getString("category_idn");
                String category_name_eng = jsonObject.getJSONObject("Category").getString("category_eng");
                String sub_category_id = "";
                // isNull is true both for an absent key and for JSON null, and either case leaves
                // the value as "".
                if(!jsonObject.isNull("id_sub_category")){
                    sub_category_id = jsonObject.getString("id_sub_category");
                }


                String sub_category_name_idn = "";
                // Both the Subcategory object and its field are checked, so a null object or a
                // null name each give an empty subcategory label.
                if(!jsonObject.isNull("Subcategory") && !jsonObject.getJSONObject("Subcategory").isNull("sub_category_idn")) {
                    sub_category_name_idn = jsonObject.getJSONObject("Subcategory").getString("sub_category_idn");
                }

                String sub_category_name_eng = "";
                if(!jsonObject.isNull("Subcategory") && !jsonObject.getJSONObject("Subcategory").isNull("sub_category_eng")) {
                    sub_category_name_eng = jsonObject.getJSONObject("Subcategory").getString("sub_category_eng");
                }


                String name = jsonObject.getString("name");
                String address = jsonObject.getString("address");
                String deskripsi_idn = jsonObject.getString("deskripsi_idn");
                String deskripsi_eng = jsonObject.getString("deskripsi_eng");
                String email = jsonObject.getString("email");
                String telepon = jsonObject.getString("telepon");
                String fax = jsonObject.getString("fax");
                String website = jsonObject.getString("website");
                String operation_hour = jsonObject.getString("operation_hour");
                // Kept in fields rather than locals because the navigation click handler reads
                // them later.
                lat = jsonObject.getString("lat");
                lang = jsonObject.getString("lang");
                String bintang_hotel = "";
                // Optional like range_harga below: null or absent becomes "" instead of throwing.
                if(!jsonObject.isNull("bintang_hotel")) {
                     bintang_hotel = jsonObject.getString("bintang_hotel");
                }
                String foto_head = jsonObject.getString("foto_head");
                String range_harga = "";
                if(!jsonObject.isNull("range_harga")) {
                    range_harga = jsonObject.getString("range_harga");
                }

                String rate = jsonObject.getString("rate");

                // Default "in" means Indonesian text unless the preference holds another value;
                // any other value selects the English fields. Html.fromHtml renders markup in the
                // server text.
                if (sp.getString("lng","in").equals("in")){
                    textDescription.setText(Html.fromHtml(deskripsi_idn));
                    textSubCategory.setText(Html.fromHtml(sub_category_name_idn));
                }else{
                    textDescription.setText(Html.fromHtml(deskripsi_eng));
                    textSubCategory.setText(Html.fromHtml(sub_category_name_eng));
                }

                textLocation.setText(address);
                textTelepon.setText(telepon);
                textName.setText(name);

                // Glide loads the header image URL asynchronously, tied to this activity's
                // lifecycle.
                Glide.with(DetailTempatPopulerActivity.this).load(foto_head).into(image);

                // Cleared on every load so reloads after a rate or review don't duplicate images.
                listGallery.clear();
                // the gallery images come as one comma-separated string
                if(!jsonObject.isNull("Galery")) {
                    JSONArray GaleryArray = jsonObject.getJSONArray("Galery");
                    if(GaleryArray.length() > 0){
                        // Only the first Galery element is read. Example: "a.jpg,b.jpg" gives two
                        // gallery entries, while an empty string gives one entry with an empty
                        // image path, since split returns [""].
                        JSONObject galleryObject = GaleryArray.getJSONObject(0);
                        String gallery = galleryObject.getString("gallery");
                        String[] arrOfStr = gallery.split(",");
                        for(int i = 0; i < arrOfStr.length;i++){
                            GalleryShowModel galleryModel = new GalleryShowModel();
                            galleryModel.setImage(arrOfStr[i]);
                            listGallery.add(galleryModel);
                        }
                    }
                }

                // Review is required; a missing or null array throws here, after the text views
                // and the gallery list have already been updated.
                JSONArray ReviewArray = jsonObject.getJSONArray("Review");
                listReview.clear();

                // Each review keeps only its text and created_at; other fields in the element are
                // ignored.
                for (int i = 0; i < ReviewArray.length(); i++) {
                    JSONObject reviewObject = ReviewArray.getJSONObject(i);
                    String review = reviewObject.getString("review");
                    String created_at = reviewObject.getString("created_at");
                    ReviewModel reviewModel = new ReviewModel();
                    reviewModel.setReview(review);
                    reviewModel.setReview_date(created_at);
                    listReview.add(reviewModel);
                }

                // Both adapters are notified only after both lists are fully rebuilt, so neither
                // list is shown half-filled.
                galleryShowAdapter.notifyDataSetChanged();
                reviewAdapter.notifyDataSetChanged();

                dataid = id;

                // Falls back to 0 when rate is not numeric; with the text "null", for example,
                // Float.valueOf throws, rating becomes 0 and all stars turn off.
                float rateValue = 0;
                try {
                    rateValue = Float.valueOf(rate);
                } catch (Exception e) {

                }
                // Math.round rounds halves up, so 3.5 becomes 4 and 2.49 becomes 2 before
                // ratingstar draws them.
                rating = Math.round(rateValue);
                ratingstar(rating);
            } catch (Exception e) {
                e.printStackTrace();
                // Shown for any parse failure in this method, including the empty response left by
                // a failed network call.
                Snackbar.make(mainLayout, R.string.gagal_memuat, Snackbar.LENGTH_LONG).show();
            }
        }

    }
}
