/*
 * Shows the detail screen for one entry: name, contact fields, description, cover image, a
 * horizontal image gallery, a review list and a five-star rating. The data comes from one of two
 * places. It is either a serialized DetailsModel in the launching intent or, when the intent
 * carries a "dari" extra, the reply to a GET request sent by fetchData. The activity owns the
 * gallery and review lists and shares them with their adapters, so each refill changes the lists
 * in place and then calls notifyDataSetChanged. The rate and review dialogs start fetchRate or
 * fetchReview, and each of those ends by starting fetchData so the screen reloads.
 */
package com.cyrarix.tourismbulukumba.destinasi.belanja;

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
import com.cyrarix.tourismbulukumba.model.DetailsModel;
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

public class DetailBelanjaActivity extends AppCompatActivity {

    LinearLayout backButton;
    LinearLayout buttonNavigation, buttonRate, buttonReview;
    /**
     * lat and lang are filled from the model or by fetchData and are read only when the navigation
     * button is tapped. idDetail comes from the "iddetail" extra and is the id that all three
     * tasks send.
     */
    String lat, lang, idDetail;
    TextView textSubCategory, textName, textTelepon, textHarga,
            textEmail, textWebsite, textJamBuka, textAlamat, textKota, textDescription;
    RecyclerView recyclerViewReview, recyclerViewGallery;
    ReviewAdapter reviewAdapter;
    GalleryShowAdapter galleryShowAdapter;
    /**
     * Both lists are handed to the adapters by reference in onCreate, so they must be changed in
     * place rather than replaced for the adapters to see new data.
     */
    ArrayList<ReviewModel> listReview = new ArrayList<>();
    ArrayList<GalleryShowModel> listGallery = new ArrayList<>();
    ScrollView mainLayout;
    ImageView star1, star2, star3, star4, star5, image;
    /**
     * Holds the rounded rate last passed to ratingstar, normally 0 to 5.
     */
    int rating;
    /**
     * Preferences whose "lng" key picks which language fields are shown; a missing key counts as
     * "in".
     */
    SharedPreferences sp;
    /**
     * Set to idDetail only when a fetchData reply has been parsed as far as the review list.
     */
    String dataid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_kuliner_new);

        mainLayout = (ScrollView) findViewById(R.id.activity_detail_tempat_populer);
        backButton = (LinearLayout) findViewById(R.id.back_button);
        buttonNavigation = (LinearLayout) findViewById(R.id.button_navigation);
        buttonRate = (LinearLayout) findViewById(R.id.button_rate);
        buttonReview = (LinearLayout) findViewById(R.id.button_review);

        textSubCategory = (TextView) findViewById(R.id.text_subcategory);
        textName = (TextView) findViewById(R.id.text_name);
        textTelepon = (TextView) findViewById(R.id.text_telepon);
        textHarga = (TextView) findViewById(R.id.text_harga);
        textEmail = (TextView) findViewById(R.id.text_email);
        textWebsite = (TextView) findViewById(R.id.text_website);
        textJamBuka = (TextView) findViewById(R.id.text_jam_buka);
        textAlamat = (TextView) findViewById(R.id.text_alamat);
        textKota = (TextView) findViewById(R.id.text_kota);
        textDescription = (TextView) findViewById(R.id.text_description);
        recyclerViewGallery = (RecyclerView) findViewById(R.id.recyclerview_gallery);

        // The gallery scrolls horizontally. Its adapter is attached to the still-empty listGallery
        // before either data path fills it, so later notifyDataSetChanged calls have something to
        // refresh.
        RecyclerView.LayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager( this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewGallery.setItemAnimator(new DefaultItemAnimator());
        recyclerViewGallery.setLayoutManager(horizontalLayoutManagaer);
        galleryShowAdapter = new GalleryShowAdapter(listGallery, recyclerViewGallery, this);
        recyclerViewGallery.setAdapter(galleryShowAdapter);

        buttonNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a directions URL with lat,lang as the destination. If neither data path
                // has set them yet, string concatenation puts "null,null" there.
                String uri = "http://ditu.google.cn/maps?f=d&source=s_d&daddr=" + lat + "," + lang + "&hl=zh&t=m&dirflg=d";

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.addFlags(0);
                // An explicit class name makes this intent resolve only to the named maps
                // activity, not to any app that can view the URL; if that component is absent,
                // startActivity throws ActivityNotFoundException.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        });

        // Reviews use a vertical list with the same attach-before-fill order as the gallery.
        recyclerViewReview = (RecyclerView) findViewById(R.id.recyclerview_review);
        RecyclerView.LayoutManager layoutManagaer
                = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL,false);
        recyclerViewReview.setItemAnimator(new DefaultItemAnimator());
        recyclerViewReview.setLayoutManager(layoutManagaer);
        reviewAdapter = new ReviewAdapter(listReview, recyclerViewReview,this);
        recyclerViewReview.setAdapter(reviewAdapter);

        // The star views must be bound before the branch below, because the serialized-model path
        // calls ratingstar directly at its end.
        star1 = (ImageView) findViewById(R.id.image_star1);
        star2 = (ImageView) findViewById(R.id.image_star2);
        star3 = (ImageView) findViewById(R.id.image_star3);
        star4 = (ImageView) findViewById(R.id.image_star4);
        star5 = (ImageView) findViewById(R.id.image_star5);
        image = (ImageView) findViewById(R.id.image);

        sp = getSharedPreferences("TOURISMSULTENG",MODE_PRIVATE);

        Intent intent = getIntent();
        idDetail = intent.getStringExtra("iddetail");
        // With a "dari" extra only the id is used, and all views stay empty until fetchData
        // finishes on the UI thread. Otherwise the whole record arrives in the "detail" extra and
        // is shown at once.
        if (intent.hasExtra("dari")){
            new fetchData().execute(idDetail);
        } else {
            DetailsModel detail = (DetailsModel) intent.getSerializableExtra("detail");

            lat = detail.getLat();
            lang = detail.getLang();

            // The "in" setting shows the _idn description and subcategory; any other value shows
            // the _eng ones. The text is rendered as HTML.
            if (sp.getString("lng", "in").equals("in")){
                textDescription.setText(Html.fromHtml(detail.getDeskripsi_idn()));
                textSubCategory.setText(Html.fromHtml(detail.getSub_category_idn()));
            }
            else {
                textDescription.setText(Html.fromHtml(detail.getDeskripsi_eng()));
                textSubCategory.setText(Html.fromHtml(detail.getSub_category_eng()));
            }
            textName.setText(detail.getName());
            textHarga.setText(detail.getRange_harga());
            textJamBuka.setText(detail.getOperation_hour());
            textEmail.setText(detail.getEmail());
            textWebsite.setText(detail.getWebsite());
            textAlamat.setText(detail.getAddress());
            textTelepon.setText(detail.getTelepon());
            Glide.with(this).load(detail.getHead_slide()).into(image);

            // Each gallery string becomes one GalleryShowModel. The list is not cleared first,
            // since it starts empty in a new activity.
            for (int i = 0; i < detail.getGalery().size(); i++) {
                GalleryShowModel gallery = new GalleryShowModel();
                gallery.setImage(detail.getGalery().get(i));
                listGallery.add(gallery);
            }

            // Only the review text and date are copied from each review item into the adapter's
            // list.
            for (int j = 0; j < detail.getReview_item().size(); j++) {
                ReviewModel review = new ReviewModel();
                review.setReview(detail.getReview_item().get(j).getReview());
                review.setReview_date(detail.getReview_item().get(j).getReview_date());
                listReview.add(review);
            }

            galleryShowAdapter.notifyDataSetChanged();
            reviewAdapter.notifyDataSetChanged();

            // For example, a rate of "3.6" rounds to 4 and "4.5" rounds to 5. A null or
            // non-numeric rate throws inside the try, leaves 0, and every star shows inactive.
            float rateFloat = 0;
            try{
                rateFloat = Float.valueOf(detail.getRate());
            } catch (Exception e){
                // unparsable rate counts as zero
            }

            rating = Math.round(rateFloat);
            ratingstar(rating);
        }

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
            public void onClick(View view) {
                onBackPressed();
            }
        });



    }

    /**
     * Shows a dialog with a transparent background and a text box. Send starts fetchReview with
     * the id and the untrimmed text only if the trimmed text is non-empty. Input such as "   "
     * shows the review_empty toast and keeps the dialog open.
     */
    public void openDialogReview(){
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
                if (!editText.getText().toString().trim().equals("")){
                    new fetchReview().execute(idDetail, editText.getText().toString());
                    dialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.review_empty, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Send posts the RatingBar value as its float string, so three and a half stars becomes "3.5",
     * and then closes the dialog. No minimum is checked, so "0.0" can be sent.
     */
    public void openDialogRate(){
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
                new fetchRate().execute(idDetail, String.valueOf(ratingBar.getRating()));
                dialog.dismiss();
            }
        });

    }

    /**
     * Lights the first n stars for n from 0 to 5 and dims the rest. Any other value, such as 6 or
     * -1, falls to the default branch and dims all five.
     */
    public void ratingstar(int rating){
        switch (rating){
            case 0 :
                star1.setImageResource(R.mipmap.ic_rate_inactive);
                star2.setImageResource(R.mipmap.ic_rate_inactive);
                star3.setImageResource(R.mipmap.ic_rate_inactive);
                star4.setImageResource(R.mipmap.ic_rate_inactive);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
            case 1 :
                star1.setImageResource(R.mipmap.ic_rate_active);
                star2.setImageResource(R.mipmap.ic_rate_inactive);
                star3.setImageResource(R.mipmap.ic_rate_inactive);
                star4.setImageResource(R.mipmap.ic_rate_inactive);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
            case 2 :
                star1.setImageResource(R.mipmap.ic_rate_active);
                star2.setImageResource(R.mipmap.ic_rate_active);
                star3.setImageResource(R.mipmap.ic_rate_inactive);
                star4.setImageResource(R.mipmap.ic_rate_inactive);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
            case 3 :
                star1.setImageResource(R.mipmap.ic_rate_active);
                star2.setImageResource(R.mipmap.ic_rate_active);
                star3.setImageResource(R.mipmap.ic_rate_active);
                star4.setImageResource(R.mipmap.ic_rate_inactive);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
            case 4 :
                star1.setImageResource(R.mipmap.ic_rate_active);
                star2.setImageResource(R.mipmap.ic_rate_active);
                star3.setImageResource(R.mipmap.ic_rate_active);
                star4.setImageResource(R.mipmap.ic_rate_active);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
            case 5 :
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
     * Sends the id and rate as query parameters of a GET and reads a top-level "status" from the
     * JSON reply. It then always starts fetchData so the shown rating updates.
     */
    class fetchRate extends AsyncTask<String, Void, String>{

        String url = "http://api.travelguide.example/api/ratesarana";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Expects exactly the id and then the rate. With fewer arguments, the array access
            // throws before the try is reached.
            String id = strings[0];
            String rate = strings[1];
            try {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request requestReq = new Request.Builder()
                        .url(url + "?id=" + id + "&rate=" + rate)
                        .get()
                        .build();

                // Network I/O runs here on the background thread. Any failure, including an
                // exception from the response body, is logged and becomes an empty string.
                Response response = okHttpClient.newCall(requestReq).execute();
                return response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", e.getLocalizedMessage() + "");
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println(s);
            try {
                System.out.println(s);
                // An empty or non-JSON string makes this constructor throw. The catch then skips
                // both snackbars, but the reload below still runs.
                JSONObject jsonObject = new JSONObject(s);
                int status = jsonObject.getInt("status");
                // Only status 200 shows the success message; any other status shows the failure
                // message.
                if (status==200){
                    Snackbar.make(mainLayout, "Berhasil Menambah Rate", Snackbar.LENGTH_LONG).show();
                }
                else {
                    Snackbar.make(mainLayout, "Gagal Menambah Rate", Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reloads the record whatever the outcome, so the stars and reviews reflect the
            // server's current data.
            new fetchData().execute(idDetail);
        }
    }



    /**
     * Sends the id and the review as request headers of a GET rather than as query parameters, and
     * reads the status nested under a "diagnostic" object.
     */
    class fetchReview extends AsyncTask<String, Void, String>{

        String url = "http://api.travelguide.example/api/review";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... strings) {
            String id = strings[0];
            String review = strings[1];
            try {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request requestReq = new Request.Builder()
                        .url(url)
                        .addHeader("id", id)
                        .addHeader("review", URLEncoder.encode(review, "UTF-8"))
                        .get()
                        .build();

                Response response = okHttpClient.newCall(requestReq).execute();
                return response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", e.getLocalizedMessage() + "");
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // A reply without a "diagnostic" object throws here, so no snackbar appears, but
                // the reload still follows.
                JSONObject diagnostic = jsonObject.getJSONObject("diagnostic");
                int status = diagnostic.getInt("status");
                if (status==200){
                    Snackbar.make(mainLayout, "Berhasil Menambah Review", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(mainLayout, "Gagal Menambah Review", Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Refreshes the screen so a newly accepted review appears in the list.
            new fetchData().execute(idDetail);
        }
    }



    /**
     * Loads one record by id from url/id. On the UI thread it parses the reply into the fields
     * below, fills every text view, the cover image, the gallery and the reviews, and then redraws
     * the stars.
     */
    class fetchData extends AsyncTask<String, Void, String>{

        String url = "http://api.travelguide.example/api/sarana";

        /**
         * Parsed values are kept on this task instance; only some of them are written to views.
         */
        String id, kategoriid, kategoriidn, kategorieng, subid, subkategoriidn, subkategorieng,
                nama, alamat, deskripsiidn, deskripsieng, email, telepon, fax, website, jambuka,
                bintanghotel, fotocover, harga, rate;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String idSarana = strings[0];
            try {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request requestReq = new Request.Builder()
                        .url(url + "/" + idSarana)
                        .get()
                        .build();
                Response response = okHttpClient.newCall(requestReq).execute();
                return response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", e.getLocalizedMessage() + "");
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                // An empty reply or a missing required key throws here or further down, and the
                // catch ends the update. Views set before that point keep their new values; views
                // after it keep their old ones.
                JSONObject jsonObject = new JSONObject(s);

                id = jsonObject.getString("id");
                // The "Category" object is required; if it is missing, getJSONObject throws and
                // nothing is shown.
                JSONObject category = jsonObject.getJSONObject("Category");
                kategoriid = category.getString("id");
                kategoriidn = category.getString("category_idn");
                kategorieng = category.getString("category_eng");
                if (!jsonObject.isNull("id_sub_category")){
                    subid = jsonObject.getString("id_sub_category");
                }
                // A null Subcategory object, or a null name inside it, gives an empty string. The
                // language branch below therefore always has a string to render.
                if (jsonObject.isNull("Subcategory") || jsonObject.getJSONObject("Subcategory").isNull("sub_category_idn")) {
                    subkategoriidn = "";
                } else {
                    subkategoriidn = jsonObject.getJSONObject("Subcategory").getString("sub_category_idn");
                }
                if (!jsonObject.isNull("Subcategory") && !jsonObject.getJSONObject("Subcategory").isNull("sub_category_eng")){
                    subkategorieng = jsonObject.getJSONObject("Subcategory").getString("sub_category_eng");
                } else {
                    subkategorieng = "";
                }
                nama = jsonObject.getString("name");
                alamat = jsonObject.getString("address");
                deskripsiidn = jsonObject.getString("deskripsi_idn");
                deskripsieng = jsonObject.getString("deskripsi_eng");
                email = jsonObject.getString("email");
                telepon = jsonObject.getString("telepon");
                fax = jsonObject.getString("fax");
                website = jsonObject.getString("website");
                jambuka = jsonObject.getString("operation_hour");
                lat = jsonObject.getString("lat");
                lang = jsonObject.getString("lang");
                // bintang_hotel is read only when present and non-null; otherwise the field keeps
                // its previous value.
                if (!jsonObject.isNull("bintang_hotel")){
                    bintanghotel = jsonObject.getString("bintang_hotel");
                }

                fotocover = jsonObject.getString("foto_head");
                // A JSON null range_harga is shown as an empty string.
                harga = jsonObject.isNull("range_harga") ? "" : jsonObject.getString("range_harga");
                rate = jsonObject.getString("rate");

                if (sp.getString("lng", "in").equals("in")){
                    textDescription.setText(Html.fromHtml(deskripsiidn));
                    textSubCategory.setText(Html.fromHtml(subkategoriidn));
                }
                else {
                    textDescription.setText(Html.fromHtml(deskripsieng));
                    textSubCategory.setText(Html.fromHtml(subkategorieng));
                }
                textName.setText(nama);
                textHarga.setText(harga);
                textJamBuka.setText(jambuka);
                textEmail.setText(email);
                textWebsite.setText(website);
                textAlamat.setText(alamat);
                textTelepon.setText(telepon);

                Glide.with(DetailBelanjaActivity.this).load(fotocover).into(image);

                // Both lists are cleared before refilling, so each reload after rating or
                // reviewing replaces entries instead of duplicating them.
                listGallery.clear();
                listReview.clear();
                if(!jsonObject.isNull("Galery")){
                    // Only the first element's "gallery" string is read and split on commas. For
                    // example, "a.jpg,b.jpg" gives two entries, and an empty string still gives
                    // one empty entry, because split returns a single-element array.
                    JSONArray galeri = jsonObject.getJSONArray("Galery");
                    if (galeri.length() > 0){
                        // the first entry holds all image urls, comma separated
                        JSONObject objectgalleryshow = galeri.getJSONObject(0);
                        String galleryshow = objectgalleryshow.getString("gallery");
                        String[] explodeGallery = galleryshow.split(",");
                        for (int i = 0; i < explodeGallery.length; i++) {
                            GalleryShowModel gallery = new GalleryShowModel();
                            gallery.setImage(explodeGallery[i]);
                            listGallery.add(gallery);
                        }
                    }
                }

                // Unlike Galery, the Review array must be present. Each element adds its review
                // text, with created_at used as the date.
                JSONArray review = jsonObject.getJSONArray("Review");
                for (int i = 0; i < review.length(); i++) {
                    JSONObject reviewObject = review.getJSONObject(i);
                    ReviewModel reviewModel = new ReviewModel();
                    reviewModel.setReview(reviewObject.getString("review"));
                    reviewModel.setReview_date(reviewObject.getString("created_at"));
                    listReview.add(reviewModel);
                }

                // The adapters are told about both lists only after both are rebuilt, so each list
                // redraws once per reload.
                galleryShowAdapter.notifyDataSetChanged();
                reviewAdapter.notifyDataSetChanged();

                dataid = idDetail;

                // Same rounding as the serialized path. For example, "2.4" becomes 2 and lights
                // two stars, while a rate that cannot be parsed shows none.
                float rateFloat = 0;
                try{
                    rateFloat = Float.valueOf(rate);
                } catch (Exception e){
                    // unparsable rate counts as zero
                }
                rating = Math.round(rateFloat);
                ratingstar(rating);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
