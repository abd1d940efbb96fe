/*
 * Shows the details of one place: text fields, a header image, a horizontal gallery, a vertical
 * review list and a five-star score. The data comes either from a serialized DetailsModel in the
 * launching intent or from a JSON record fetched by id. A stored language setting picks the
 * Indonesian or English description and subcategory. The rate and review dialogs send user input
 * from background tasks, and each task then starts fetchData to reload the record. fetchData
 * clears and refills the two lists the adapters were built on. Network calls run in
 * doInBackground; every view update happens in onPostExecute or onCreate on the main thread.
 */
package com.cyrarix.tourismbulukumba.destinasi.kuliner;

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

/**
 * Views and data are held in package-private fields, so the inner AsyncTask classes can read and
 * update them directly after a request completes.
 */
public class DetailKulinerActivity extends AppCompatActivity {

    TextView textSubCategory, textName, textTelepon, textHarga, textEmail, textWebsite, textJamBuka, textAlamat, textKota, textDescription;
    ImageView image;

    LinearLayout backButton,buttonNavigation,buttonReview,buttonRate;

    ScrollView mainLayout;

    RecyclerView recyclerViewGallery;
    GalleryShowAdapter galleryShowAdapter;

    RecyclerView recyclerViewReview;
    ReviewAdapter reviewAdapter;

    ImageView star1,star2,star3,star4,star5;

    /**
     * These are the same list objects handed to the adapters in onCreate. Both loading paths add
     * to them in place and then call notifyDataSetChanged, and fetchData clears them first.
     */
    ArrayList<ReviewModel> listReview = new ArrayList<ReviewModel>();
    ArrayList<GalleryShowModel> listGallery = new ArrayList<GalleryShowModel>();

    SharedPreferences sp;

    /**
     * Read from the "iddetail" extra on both launch paths. fetchData uses it as the path segment,
     * and the rate and review tasks send it as the id.
     */
    String idDetail;

    /**
     * Destination coordinates for the navigation button, taken from the model or the fetched JSON.
     * Until one of those runs they are null, and string concatenation would insert the text null
     * into the URL.
     */
    String lat, lang;

    /**
     * Set to idDetail only at the end of a fetchData parse that gets past the review list.
     */
    String dataid;

    /**
     * Server rate rounded to a whole number, the value ratingstar draws.
     */
    int rating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_kuliner_new);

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

        recyclerViewGallery = findViewById(R.id.recyclerview_gallery);
        // Horizontal, non-reversed layout, so gallery images scroll sideways in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DetailKulinerActivity.this,LinearLayoutManager.HORIZONTAL,false);
        recyclerViewGallery.setItemAnimator(new DefaultItemAnimator());
        recyclerViewGallery.setLayoutManager(linearLayoutManager);
        galleryShowAdapter = new GalleryShowAdapter(listGallery,recyclerViewGallery,DetailKulinerActivity.this);
        recyclerViewGallery.setAdapter(galleryShowAdapter);

        buttonNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts lat,lang into the destination parameter of a directions URL.
                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d" + "&daddr=" + lat + "," + lang + "&hl=zh&t=m&dirflg=d"));
                mIntent.addFlags(0);
                // Pinning the component to the Maps app means startActivity throws
                // ActivityNotFoundException when that activity is not installed, instead of
                // falling back to another handler.
                mIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(mIntent);
            }
        });

        recyclerViewReview = findViewById(R.id.recyclerview_review);
        LinearLayoutManager linearLayoutManagerReview = new LinearLayoutManager(DetailKulinerActivity.this,LinearLayoutManager.VERTICAL,false);
        recyclerViewReview.setItemAnimator(new DefaultItemAnimator());
        recyclerViewReview.setLayoutManager(linearLayoutManagerReview);
        reviewAdapter = new ReviewAdapter(listReview,recyclerViewReview,DetailKulinerActivity.this);
        recyclerViewReview.setAdapter(reviewAdapter);

        star1 = findViewById(R.id.image_star1);
        star2 = findViewById(R.id.image_star2);
        star3 = findViewById(R.id.image_star3);
        star4 = findViewById(R.id.image_star4);
        star5 = findViewById(R.id.image_star5);
        image = findViewById(R.id.image);

        // The "lng" key read here decides the language on both loading paths. When it is unset,
        // the default "in" selects the Indonesian text.
        sp = getSharedPreferences("TOURISMSULTENG",MODE_PRIVATE);

        Intent intent = getIntent();

        idDetail = intent.getStringExtra("iddetail");

        // Only the presence of "dari" matters, not its value. Otherwise the "detail" extra must
        // hold a DetailsModel, or the dereference on the next lines throws before the buttons get
        // listeners.
        if (intent.hasExtra("dari")){
            new fetchData().execute(idDetail);
        }else {
            DetailsModel detailsModel = (DetailsModel) intent.getSerializableExtra("detail");

            lat = detailsModel.getLat();
            lang = detailsModel.getLang();

            if (sp.getString("lng", "in").equals("in")){
                textDescription.setText(Html.fromHtml(detailsModel.getDeskripsi_idn()));
                textSubCategory.setText(Html.fromHtml(detailsModel.getSub_category_idn()));
            }else {
                textDescription.setText(Html.fromHtml(detailsModel.getDeskripsi_eng()));
                textSubCategory.setText(Html.fromHtml(detailsModel.getSub_category_eng()));
            }

            textName.setText(detailsModel.getName());
            textHarga.setText(detailsModel.getRange_harga());
            textJamBuka.setText(detailsModel.getOperation_hour());
            textEmail.setText(detailsModel.getEmail());
            textTelepon.setText(detailsModel.getTelepon());
            textWebsite.setText(detailsModel.getWebsite());
            textAlamat.setText(detailsModel.getAddress());

            Glide.with(DetailKulinerActivity.this).load(detailsModel.getHead_slide()).into(image);

            // Each gallery entry from the model becomes one GalleryShowModel holding just the
            // image value.
            for (int i = 0; i < detailsModel.getGalery().size(); i++){
                GalleryShowModel g = new GalleryShowModel();
                g.setImage(detailsModel.getGalery().get(i));

                listGallery.add(g);
            }

            // Only the review text and date are copied into the display model.
            for (int i = 0; i < detailsModel.getReview_item().size(); i++){
                ReviewModel r = new ReviewModel();
                r.setReview(detailsModel.getReview_item().get(i).getReview());
                r.setReview_date(detailsModel.getReview_item().get(i).getReview_date());

                listReview.add(r);
            }

            // One notify per adapter, after both loops, redraws each list once with all its items.
            galleryShowAdapter.notifyDataSetChanged();
            reviewAdapter.notifyDataSetChanged();

            float rate = 0;

            // Any failure here (a null or non-numeric rate) leaves rate at 0, which ratingstar
            // shows as no stars.
            try {
                rate = Float.valueOf(detailsModel.getRate());
            }catch (Exception e){

            }

            // Rounds half up to a whole star count. For example, 3.5 becomes 4 and 2.4 becomes 2.
            rating = Math.round(rate);

            ratingstar(rating);
        }

        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogRate();
            }
        });

        buttonReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Shows the review dialog. Tapping send starts fetchReview with the entered text and closes
     * the dialog. An empty field keeps the dialog open and shows a toast.
     */
    public void openDialogReview() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_review);
        dialog.setTitle("");

        // Replaces the dialog window's default background with a transparent one, so only what the
        // layout itself draws is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        // These views live in the dialog's content, so they are looked up on the dialog, not on
        // the activity.
        final EditText editText = dialog.findViewById(R.id.review);
        LinearLayout send = dialog.findViewById(R.id.send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isEmpty only rejects zero-length text, so input made only of spaces is still
                // sent.
                if (!editText.getText().toString().isEmpty()){
                    new fetchReview().execute(idDetail,editText.getText().toString());
                    dialog.dismiss();
                }else {
                    Toast.makeText(getApplicationContext(), R.string.review_empty, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the rating dialog. Send posts the RatingBar value without validation, so 0 is sent
     * when nothing was picked.
     */
    public void openDialogRate() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.setTitle("");

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        final RatingBar ratingBar = dialog.findViewById(R.id.ratingbar);
        LinearLayout send = dialog.findViewById(R.id.send);


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getRating returns a float, so a three-star choice is sent as "3.0".
                new fetchRate().execute(idDetail,String.valueOf(ratingBar.getRating()));
                dialog.dismiss();
            }
        });
    }

    /**
     * Submits a rating through a GET request with id and rate query parameters, reports the result
     * in a Snackbar, then reloads the record.
     */
    class fetchRate extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Expects exactly two arguments: the place id, then the rating as text.
            String id = strings[0];
            String ratting = strings[1];

            try{
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url("http://api.tourism.example/api/ratesarana?id="+id+"&rate="+ratting).get().build();
                Response response = client.newCall(request).execute();

                // Any exception, including a null body, is logged and turned into an empty string
                // that onPostExecute then handles.
                return response.body().string().trim();
            }catch (Exception e){
                Log.e("TAG",""+e.getLocalizedMessage());
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            System.out.println(s);

            try {
                System.out.println(s);
                // This response carries status at the top level. An empty string or non-JSON body
                // throws here, so no Snackbar appears, but the reload below still runs.
                JSONObject jo = new JSONObject(s);
                int status = jo.getInt("status");

                if (status == 200){
                    Snackbar.make(mainLayout,"Berhasil Menambah Rate",Snackbar.LENGTH_LONG).show();
                }else {
                    Snackbar.make(mainLayout,"Gagal Menambah Rate",Snackbar.LENGTH_LONG).show();
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            // Runs whether or not the rating succeeded, so the shown stars always come from a
            // fresh server read.
            new fetchData().execute(idDetail);
        }
    }

    /**
     * Submits a review with the same flow as fetchRate. The id and the URL-encoded review text go
     * in request headers instead of the query string.
     */
    class fetchReview extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String id = strings[0];
            String review = strings[1];

            try{
                OkHttpClient client = new OkHttpClient();
                // URL-encoding lets the text travel as a header value: spaces become plus signs
                // and non-ASCII characters become percent escapes, for example "é" becomes
                // "%C3%A9".
                Request request = new Request.Builder().url("http://api.tourism.example/api/review").addHeader("id",id).addHeader("review",URLEncoder.encode(review, "UTF-8")).get().build();
                Response response = client.newCall(request).execute();

                return response.body().string().trim();
            }catch (Exception e){
                Log.e("TAG",""+e.getLocalizedMessage());
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                JSONObject jo = new JSONObject(s);
                // Unlike the rate response, status is nested inside a "diagnostic" object. A body
                // without it throws and skips the Snackbar.
                int status = jo.getJSONObject("diagnostic").getInt("status");

                if (status == 200){
                    Snackbar.make(mainLayout,"Berhasil Menambah Review",Snackbar.LENGTH_LONG).show();
                }else {
                    Snackbar.make(mainLayout,"Gagal Menambah Review",Snackbar.LENGTH_LONG).show();
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            new fetchData().execute(idDetail);
        }
    }

    /**
     * Loads one record by id and rewrites all detail views, both lists, the coordinates and the
     * star display from it.
     */
    class fetchData extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String id = strings[0];

            try{
                OkHttpClient client = new OkHttpClient();
                // The id is appended as the last path segment.
                Request request = new Request.Builder().url("http://api.tourism.example/api/sarana/"+id).get().build();
                Response response = client.newCall(request).execute();

                return response.body().string().trim();
            }catch (Exception e){
                Log.e("TAG",""+e.getLocalizedMessage());
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // Every required key below is read before any view changes. If one is missing,
                // getString throws and the screen stays as it was.
                JSONObject sarana = new JSONObject(s);

                String id = sarana.getString("id");
                String id_category = sarana.getJSONObject("Category").getString("id");
                String category_idn = sarana.getJSONObject("Category").getString("category_idn");
                String category_eng = sarana.getJSONObject("Category").getString("category_eng");
                String id_sub_category = null;
                // isNull is true both for an absent key and for a JSON null, so optional fields
                // fall back to null or an empty string instead of throwing.
                if (!sarana.isNull("id_sub_category"))
                    id_sub_category = sarana.getString("id_sub_category");
                String sub_category_idn = "";
                // The Subcategory check comes first so that getJSONObject is never called on a
                // missing or null object.
                if (!sarana.isNull("Subcategory") && !sarana.getJSONObject("Subcategory").isNull("sub_category_idn"))
                    sub_category_idn = sarana.getJSONObject("Subcategory").getString("sub_category_idn");
                String sub_category_eng = "";
                if (!sarana.isNull("Subcategory") && !sarana.getJSONObject("Subcategory").isNull("sub_category_eng"))
                    sub_category_eng = sarana.getJSONObject("Subcategory").getString("sub_category_eng");
                String nama = sarana.getString("name");
                String alamat = sarana.getString("address");
                String deskripsi_idn = sarana.getString("deskripsi_idn");
                String deskripsi_eng = sarana.getString("deskripsi_eng");
                String email = sarana.getString("email");
                String telepon = sarana.getString("telepon");
                String fax = sarana.getString("fax");
                String website = sarana.getString("website");
                String jam_buka = sarana.getString("operation_hour");
                // The fields are assigned as soon as they are parsed, so the navigation button
                // uses these coordinates even if later parsing fails.
                lat = sarana.getString("lat");
                lang = sarana.getString("lang");
                String bintang_hotel = null;
                if (!sarana.isNull("bintang_hotel"))
                    bintang_hotel = sarana.getString("bintang_hotel");
                String image_head = sarana.getString("foto_head");
                String range_harga = "";
                if (!sarana.isNull("range_harga")){
                    range_harga = sarana.getString("range_harga");
                }
                String rate = sarana.getString("rate");

                // Same language choice as the serialized path in onCreate.
                if (sp.getString("lng", "in").equals("in")){
                    textDescription.setText(Html.fromHtml(deskripsi_idn));
                    textSubCategory.setText(Html.fromHtml(sub_category_idn));
                }else {
                    textDescription.setText(Html.fromHtml(deskripsi_eng));
                    textSubCategory.setText(Html.fromHtml(sub_category_eng));
                }

                textName.setText(nama);
                textHarga.setText(range_harga);
                textJamBuka.setText(jam_buka);
                textEmail.setText(email);
                textWebsite.setText(website);
                textAlamat.setText(alamat);
                textTelepon.setText(telepon);

                Glide.with(DetailKulinerActivity.this).load(image_head).into(image);

                // replace previously loaded items when the data is reloaded
                listGallery.clear();
                listReview.clear();

                // Only the first element of "Galery" is used. Its "gallery" string is a
                // comma-separated list: "a.jpg,b.jpg" gives two items, and an empty string gives
                // one empty item because split returns a single element.
                if (!sarana.isNull("Galery")){
                    JSONArray galery = sarana.getJSONArray("Galery");
                    if (galery.length() > 0){
                        JSONObject g = galery.getJSONObject(0);

                        String[] data = g.getString("gallery").split(",");

                        for (int i =0; i<data.length; i++){
                            GalleryShowModel g_item = new GalleryShowModel();
                            g_item.setImage(data[i]);

                            listGallery.add(g_item);
                        }
                    }
                }

                // "Review" is required. If it is missing, this throws after the lists were
                // cleared, and the adapter notifications and star update below are skipped.
                JSONArray review = sarana.getJSONArray("Review");

                for (int i = 0; i < review.length(); i++){
                    JSONObject r = review.getJSONObject(i);

                    ReviewModel r_item = new ReviewModel();

                    r_item.setReview(r.getString("review"));
                    // The server's "created_at" value is used as the displayed review date.
                    r_item.setReview_date(r.getString("created_at"));

                    listReview.add(r_item);
                }

                galleryShowAdapter.notifyDataSetChanged();

                reviewAdapter.notifyDataSetChanged();

                dataid = idDetail;

                float ratting = 0;

                try {
                    // Same fallback as in onCreate: a rate that cannot be parsed counts as 0.
                    ratting = Float.valueOf(rate);
                }catch (Exception e){
                }

                // For example, a server rate of "4.6" becomes 4.6f and then 5 stars.
                rating = Math.round(ratting);

                ratingstar(rating);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Lights the first rate stars and dims the rest; for example, 3 lights stars one to three. Any
     * value outside 1 to 5, including the 0 from a failed parse, dims all five.
     */
    public void ratingstar(int rate) {
        switch (rate) {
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
}
