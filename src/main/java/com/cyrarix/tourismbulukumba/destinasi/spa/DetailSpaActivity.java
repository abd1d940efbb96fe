/*
 * Shows the details of one entry, with its gallery and reviews, and lets the user send a rating or
 * a review for it. onCreate binds the views, attaches two RecyclerViews to the shared lists, and
 * starts fetchData with the id from the "iddetail" extra. fetchData's onPostExecute fills the text
 * views and rebuilds both lists. It also stores the coordinates the navigation button uses and
 * draws the star row through ratingstar. The rate and review dialogs start fetchRate or
 * fetchReview; after its Snackbar, each of those starts fetchData again so the screen shows the
 * updated data.
 */
package com.cyrarix.tourismbulukumba.destinasi.spa;

import android.app.Dialog;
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

public class DetailSpaActivity extends AppCompatActivity {

    ScrollView mainLayout;
    LinearLayout backButton, buttonNavigation, buttonReview, buttonRate;
    /**
     * lat and lang stay null until fetchData's onPostExecute copies them from the server. idDetail
     * is read once from the intent and reused by every request and every reload.
     */
    String lang, idDetail, dataid, lat;
    /**
     * Holds the server's rate rounded to a whole number, as passed to ratingstar.
     */
    int rating;
    TextView textSubCategory, textName, textTelepon, textHarga, textEmail, textWebsite, textJamBuka, textAlamat, textKota, textDescription;
    /**
     * These lists are handed to the adapters below, and fetchData clears and refills them in
     * place. The adapters must therefore keep these same list instances for notifyDataSetChanged
     * to show new rows.
     */
    ArrayList<ReviewModel> listReview = new ArrayList<>();
    ArrayList<GalleryShowModel> listGallery = new ArrayList<>();
    RecyclerView recyclerViewGallery, recyclerViewReview;
    GalleryShowAdapter galleryShowAdapter;
    ReviewAdapter reviewAdapter;
    SharedPreferences sp;
    ImageView star1, star2, star3, star4, star5, image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_kuliner);

        mainLayout = findViewById(R.id.activity_detail_tempat_populer);
        backButton = findViewById(R.id.back_button);
        buttonNavigation = findViewById(R.id.button_navigation);
        buttonRate = findViewById(R.id.button_rate);
        buttonReview = findViewById(R.id.button_review);

        textSubCategory = findViewById(R.id.text_subcategory); textName = findViewById(R.id.text_name);
        textTelepon = findViewById(R.id.text_telepon); textHarga = findViewById(R.id.text_harga); textEmail = findViewById(R.id.text_email);
        textWebsite = findViewById(R.id.text_website); textJamBuka = findViewById(R.id.text_jam_buka); textAlamat = findViewById(R.id.text_alamat);
        textKota = findViewById(R.id.text_kota); textDescription = findViewById(R.id.text_description);

        recyclerViewGallery = findViewById(R.id.recyclerview_gallery);
        // Horizontal layout, so the gallery scrolls sideways while the reviews scroll vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerViewGallery.setItemAnimator(new DefaultItemAnimator());
        recyclerViewGallery.setLayoutManager(linearLayoutManager);
        galleryShowAdapter = new GalleryShowAdapter(listGallery, recyclerViewGallery, this);
        recyclerViewGallery.setAdapter(galleryShowAdapter);

        recyclerViewReview = findViewById(R.id.recyclerview_review);
        LinearLayoutManager linearLayoutManagerReview = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewReview.setItemAnimator(new DefaultItemAnimator());
        recyclerViewReview.setLayoutManager(linearLayoutManagerReview);
        reviewAdapter = new ReviewAdapter(listReview, recyclerViewReview, this);
        recyclerViewReview.setAdapter(reviewAdapter);

        buttonNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination is "lat,lang" from the last successful fetchData. A tap before
                // that load finishes puts the text "null" into the URI.
                String uri = "http://ditu.google.cn/maps?f=d&source=s_d"+"&daddr="+lat+","+lang+ "&hl=zh&t=m&dirflg=d";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                intent.addFlags(0);
                // Naming the package and activity makes the intent explicit. If that app is not
                // installed, startActivity throws ActivityNotFoundException, because no chooser or
                // fallback is offered.
                intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        });

        star1 = findViewById(R.id.image_star1); star2 = findViewById(R.id.image_star2); star3 = findViewById(R.id.image_star3);
        star4 = findViewById(R.id.image_star4); star5 = findViewById(R.id.image_star5);
        image = findViewById(R.id.image);

        // fetchData reads the "lng" key from this preferences file to pick between the Indonesian
        // and English texts.
        sp = getSharedPreferences("TOURISMSULTENG", MODE_PRIVATE);
        idDetail = getIntent().getStringExtra("iddetail");
        // First load. The rate and review tasks call it again after each send.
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
     * The dialog closes only when the text has something besides whitespace. For example, "   "
     * shows the review_empty toast and keeps the dialog open, while " nice " is sent untrimmed as
     * " nice ".
     */
    public void openDialogReview() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_review);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final EditText editText = dialog.findViewById(R.id.review);

        LinearLayout buttonSend = dialog.findViewById(R.id.send);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editText.getText().toString().trim().equals("")) {
                    new fetchReview().execute(idDetail, editText.getText().toString());
                    dialog.dismiss();
                }
                else {
                    Toast.makeText(getApplicationContext(), R.string.review_empty,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends whatever the RatingBar holds, formatted by String.valueOf(float). For example, three
     * and a half stars are sent as "3.5", and an untouched bar is sent as its starting value.
     */
    public void openDialogRate() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final RatingBar ratingBar = dialog.findViewById(R.id.ratingbar);
        LinearLayout buttonSend = dialog.findViewById(R.id.send);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new fetchRate().execute(idDetail, String.valueOf(ratingBar.getRating()));
                dialog.dismiss();
            }
        });
    }

    /**
     * Lights the first n stars for n from 1 to 5. Any other value, including 0, a negative number
     * or more than 5, falls to default and shows all five inactive. For example, a server rate of
     * "3.6" rounds to 4, which lights stars one to four.
     */
    public void ratingstar (int rating) {
        switch (rating) {
            case 1: {
                star1.setImageResource(R.mipmap.ic_rate_active);
                star2.setImageResource(R.mipmap.ic_rate_inactive);
                star3.setImageResource(R.mipmap.ic_rate_inactive);
                star4.setImageResource(R.mipmap.ic_rate_inactive);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
            }
            case 2: {
                star1.setImageResource(R.mipmap.ic_rate_active);
                star2.setImageResource(R.mipmap.ic_rate_active);
                star3.setImageResource(R.mipmap.ic_rate_inactive);
                star4.setImageResource(R.mipmap.ic_rate_inactive);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
            }
            case 3: {
                star1.setImageResource(R.mipmap.ic_rate_active);
                star2.setImageResource(R.mipmap.ic_rate_active);
                star3.setImageResource(R.mipmap.ic_rate_active);
                star4.setImageResource(R.mipmap.ic_rate_inactive);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
            }
            case 4: {
                star1.setImageResource(R.mipmap.ic_rate_active);
                star2.setImageResource(R.mipmap.ic_rate_active);
                star3.setImageResource(R.mipmap.ic_rate_active);
                star4.setImageResource(R.mipmap.ic_rate_active);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
            }
            case 5: {
                star1.setImageResource(R.mipmap.ic_rate_active);
                star2.setImageResource(R.mipmap.ic_rate_active);
                star3.setImageResource(R.mipmap.ic_rate_active);
                star4.setImageResource(R.mipmap.ic_rate_active);
                star5.setImageResource(R.mipmap.ic_rate_active);
                break;
            }
            default: {
                star1.setImageResource(R.mipmap.ic_rate_inactive);
                star2.setImageResource(R.mipmap.ic_rate_inactive);
                star3.setImageResource(R.mipmap.ic_rate_inactive);
                star4.setImageResource(R.mipmap.ic_rate_inactive);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
            }
        }
    }

    /**
     * Takes (id, rate) as its two parameters. Both go out as request headers on a GET, not as
     * query or body fields.
     */
    class fetchRate extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String id = strings [0];
            String rate = strings [1];
            String str = "";

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url("http://api.tourism.example/api/review")
                    .addHeader("id", id)
                    .addHeader("rate", rate)
                    .get()
                    .build();

            Response response = null;
            try {
                response = client.newCall(request).execute();
                // If the call or the body read throws, str stays "", and onPostExecute receives
                // that empty string.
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
                // An empty or non-JSON reply throws here. The catch then skips the Snackbar, but
                // the reload below still runs because it sits after the try.
                JSONObject json = new JSONObject(s);

                int status = 0;
                JSONObject diagnostic  = json.getJSONObject("diagnostic");
                // Success is decided by the "status" inside the "diagnostic" object, not by the
                // HTTP status code. Only the value 200 counts as success.
                status = diagnostic.getInt("status");

                if (status == 200) {
                    Snackbar.make(mainLayout, "Berhasil Menambah Rate", Snackbar.LENGTH_LONG).show();
                }
                else {
                    Snackbar.make(mainLayout, "Gagal Menambah Rate", Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reloads the detail whether the rate succeeded, failed or could not be parsed, so the
            // stars and reviews reflect the server.
            new fetchData().execute(idDetail);
        }
    }

    /**
     * Works like fetchRate, but its second parameter is review text. That text is URL-encoded into
     * a header value.
     */
    class fetchReview extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String id = strings [0];
            String review = strings [1];
            String str = "";

            OkHttpClient client = new OkHttpClient();
            Response response = null;
            try {
                // The request is built inside the try because URLEncoder.encode declares
                // UnsupportedEncodingException. A failure there also leaves str empty.
                Request request = new Request.Builder()
                        .url("http://api.tourism.example/api/review")
                        .addHeader("id", id)
                        .addHeader("review", URLEncoder.encode(review, "UTF-8"))
                        .get()
                        .build();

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

                int status = 0;
                JSONObject diagnostic  = json.getJSONObject("diagnostic");
                status = diagnostic.getInt("status");

                if (status == 200) {
                    Snackbar.make(mainLayout, "Berhasil Menambah Review", Snackbar.LENGTH_LONG).show();
                }
                else {
                    Snackbar.make(mainLayout, "Gagal Menambah Review", Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // As in fetchRate, the reload runs whatever the outcome, so a new review appears once
            // the server lists it.
            new fetchData().execute(idDetail);
        }
    }

    /**
     * GETs the detail for the id in its single parameter, passed as the "iddetail" header.
     * onPostExecute expects a JSON object whose "response" member holds the entry, its "galery"
     * array and its "review" array.
     */
    class fetchData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String id = strings [0];
            String str = "";

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url("http://api.tourism.example/api/salon/detail")
                    .addHeader("iddetail", String.valueOf(id))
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

                JSONObject response  = json.getJSONObject("response");

                String id, idCategory, categoryEng, categoryIndo, subCategory, subCategoryEng, subCategoryIndo,
                        subSubCategory, name, address, descriptionIndo, descriptionEng, email, telepon, fax, website,
                        operationHour, kecamatan, latKec, langKec, lat, lang, bintang_hotel, fotoHead, rangeHarga, rate, headSlide;

                // Every field is read before any view is touched. A missing key throws
                // JSONException, so the whole screen keeps its previous contents.
                id = response.getString("id"); idCategory = response.getString("id_category"); categoryIndo = response.getString("category_idn");
                categoryEng = response.getString("category_eng"); subCategory = response.getString("id_sub"); subCategoryIndo = response.getString("sub_category_idn");
                subCategoryEng = response.getString("sub_category_eng"); subSubCategory = response.getString("id_sub_sub"); name = response.getString("name");
                address = response.getString("address"); descriptionIndo = response.getString("deskripsi_idn"); descriptionEng = response.getString("deskripsi_eng");
                email = response.getString("email"); telepon = response.getString("telepon"); fax = response.getString("fax"); website = response.getString("website");
                operationHour = response.getString("operation_hour"); kecamatan = response.getString("id_kecamatan"); kecamatan = response.getString("kecamatan");
                latKec = response.getString("lat_kec"); langKec = response.getString("lang_kec"); lat = response.getString("lat"); lang = response.getString("lang");
                bintang_hotel = response.getString("bintang_hotel"); fotoHead = response.getString("foto_head"); rangeHarga = response.getString("range_harga");
                rate = response.getString("rate"); headSlide = response.getString("head_slide");

                // The "lng" preference defaults to "in", which picks the Indonesian description
                // and subcategory. Any other stored value picks the English ones.
                if (sp.getString("lng", "in").equals("in")) {
                    // Html.fromHtml renders the markup in these texts instead of showing the tags
                    // literally.
                    textDescription.setText(Html.fromHtml(descriptionIndo)); textSubCategory.setText(Html.fromHtml(subCategoryIndo));
                }
                else {
                    textDescription.setText(Html.fromHtml(descriptionEng)); textSubCategory.setText(Html.fromHtml(subCategoryEng));
                }

                textName.setText(name); textHarga.setText(rangeHarga); textJamBuka.setText(operationHour); textEmail.setText(email);
                textWebsite.setText(website); textAlamat.setText(address);
                textTelepon.setText(telepon);
                // String.replace swaps every occurrence of "app_api" in the URL for "dev_api"
                // before Glide loads it. Gallery URLs get the same swap below.
                Glide.with(DetailSpaActivity.this).load(fotoHead.replace("app_api", "dev_api")).into(image);

                JSONArray galery = response.getJSONArray("galery");

                // reloads after a rate or review replace the previous entries
                listGallery.clear();
                for (int i = 0; i < galery.length(); i++) {
                    JSONObject jsonObject = galery.getJSONObject(i);
                    GalleryShowModel galleryShowModel = new GalleryShowModel();
                    galleryShowModel.setImage(jsonObject.getString("foto").replace("app_api", "dev_api"));

                    listGallery.add(galleryShowModel);
                }

                JSONArray review = response.getJSONArray("review");

                // Clearing before adding keeps the reviews from repeating after a reload, as with
                // the gallery.
                listReview.clear();
                for (int i = 0; i < review.length(); i++) {
                    JSONObject jsonObject = review.getJSONObject(i);
                    ReviewModel reviewModel = new ReviewModel();
                    reviewModel.setReview(jsonObject.getString("review"));
                    reviewModel.setReview_date(jsonObject.getString("date"));

                    listReview.add(reviewModel);
                }
                // Notified only after both lists are fully rebuilt. If a later element throws, the
                // adapters are not told about the partly filled lists.
                galleryShowAdapter.notifyDataSetChanged();
                reviewAdapter.notifyDataSetChanged();
                dataid = id;
                // coordinates used by the navigation button
                DetailSpaActivity.this.lat = lat;
                DetailSpaActivity.this.lang = lang;

                // Math.round on a float gives an int, rounding halves up. For example, "2.4" gives
                // 2 and "3.5" gives 4. A non-numeric rate throws here, which leaves the stars as
                // they were while the texts and lists are already updated.
                float rateValue = Float.valueOf(rate);
                rating = Math.round(rateValue);
                ratingstar(rating);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
