/*
 * Shows the full details of one place: name, contact fields, description, header image, a
 * horizontal photo gallery, a vertical review list and a row of five star images. The data comes
 * either from a serializable DetailsModel in the launching intent or, when the intent has the
 * "dari" extra, from a JSON request made by fetchData using the "iddetail" extra. The stored "lng"
 * preference decides whether the idn or eng description and subcategory are shown. The rate and
 * review dialogs send their input through fetchRate and fetchReview, and each of these starts a
 * new fetchData when it finishes so the screen reloads.
 */
package com.cyrarix.tourismbulukumba.destinasi.hiburan;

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

public class DetailHiburanActivity extends AppCompatActivity {
    /**
     * Whole-number rating last passed to ratingstar, rounded from the "rate" value in onCreate or
     * in fetchData.onPostExecute.
     */
    int rating;
    /**
     * lat and lang are not read until the navigation button is clicked, so the directions always
     * use whichever data was loaded last.
     */
    String idDetail, lat, lang, dataid;
    TextView textAlamat, textName, textKota, textTelepon, textEmail, textWebsite, textDescription, textJamBuka, textHarga, textSubCategory;
    RecyclerView recyclerViewGallery, recyclerViewReview;
    ImageView image, star1, star2, star3, star4, star5;

    ScrollView mainLayout;
    LinearLayout backButton, buttonNavigation, buttonRate, buttonReview;
    /**
     * Both lists are handed to their adapters as the same instances, so the code changes them in
     * place and then calls notifyDataSetChanged instead of building new adapters.
     */
    ArrayList<ReviewModel> listReview = new ArrayList<>();
    ArrayList<GalleryShowModel> listGallery = new ArrayList<>();
    ReviewAdapter reviewAdapter;
    GalleryShowAdapter galleryShowAdapter;
    /**
     * Read for the "lng" key in both load paths, where a missing key counts as "in".
     */
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_kuliner_new);

        mainLayout = (ScrollView) findViewById(R.id.activity_detail_tempat_populer);
        backButton = (LinearLayout) findViewById(R.id.back_button);
        buttonNavigation = (LinearLayout) findViewById(R.id.button_navigation);
        buttonRate = (LinearLayout) findViewById(R.id.button_rate);
        buttonReview = (LinearLayout) findViewById(R.id.button_review);

        textSubCategory = findViewById(R.id.text_subcategory);
        textName = (TextView) findViewById(R.id.text_name);
        textTelepon = (TextView) findViewById(R.id.text_telepon);
        textHarga = (TextView) findViewById(R.id.text_harga);
        textEmail = (TextView) findViewById(R.id.text_email);
        textWebsite = (TextView) findViewById(R.id.text_website);
        textJamBuka = (TextView) findViewById(R.id.text_jam_buka);
        textAlamat = (TextView) findViewById(R.id.text_alamat);
        textKota= (TextView) findViewById(R.id.text_kota);
        textDescription = (TextView) findViewById(R.id.text_description);

        recyclerViewGallery = (RecyclerView) findViewById(R.id.recyclerview_gallery);
        // HORIZONTAL with reverseLayout false makes the gallery scroll sideways from left to
        // right.
        LinearLayoutManager linearLayoutManagerGallery = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewGallery.setItemAnimator(new DefaultItemAnimator());
        recyclerViewGallery.setLayoutManager(linearLayoutManagerGallery);
        galleryShowAdapter = new GalleryShowAdapter(listGallery, recyclerViewGallery, this);
        recyclerViewGallery.setAdapter(galleryShowAdapter);

        buttonNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The coordinates are joined into the URI at click time, so a load that finishes
                // later changes where the next click leads.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d&daddr=" + lat + "," + lang + "&hl=zh&t=m&dirflg=d"));
                intent.addFlags(0);
                // setClassName sends the intent to that one package and activity instead of
                // letting the system pick a handler for the URI.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        });

        recyclerViewReview = (RecyclerView) findViewById(R.id.recyclerview_review);
        LinearLayoutManager linearLayoutManagerReview = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewReview.setItemAnimator(new DefaultItemAnimator());
        recyclerViewReview.setLayoutManager(linearLayoutManagerReview);
        reviewAdapter = new ReviewAdapter(listReview, recyclerViewReview, this);
        recyclerViewReview.setAdapter(reviewAdapter);

        star1 = (ImageView) findViewById(R.id.image_star1);
        star2 = (ImageView) findViewById(R.id.image_star2);
        star3 = (ImageView) findViewById(R.id.image_star3);
        star4 = (ImageView) findViewById(R.id.image_star4);
        star5 = (ImageView) findViewById(R.id.image_star5);

        image = (ImageView) findViewById(R.id.image);

        sp = getSharedPreferences("TOURISMSULTENG", MODE_PRIVATE);
        Intent intent = getIntent();
        idDetail = intent.getStringExtra("iddetail");

        // With "dari" present, only idDetail is used and every view is filled later by fetchData;
        // otherwise the intent must carry a DetailsModel under "detail".
        if (intent.hasExtra("dari")) {
            new fetchData().execute(idDetail);
        } else {
            DetailsModel detailsModel = (DetailsModel) intent.getSerializableExtra("detail");

            lat = detailsModel.getLat();
            lang = detailsModel.getLang();
            // Indonesian fields are shown when the value is "in" or the key is missing, and
            // English fields for any other stored value.
            if(sp.getString("lng","in").equals("in"))
            {
                textDescription.setText(Html.fromHtml(detailsModel.getDeskripsi_idn()));
                textSubCategory.setText(Html.fromHtml(detailsModel.getSub_category_idn()));
            }
            else
            {
                textDescription.setText(Html.fromHtml(detailsModel.getDeskripsi_eng()));
                textSubCategory.setText(Html.fromHtml(detailsModel.getSub_category_eng()));
            }
            textName.setText(detailsModel.getName());
            textHarga.setText(detailsModel.getRange_harga());
            textJamBuka.setText(detailsModel.getOperation_hour());
            textEmail.setText(detailsModel.getEmail());
            textWebsite.setText(detailsModel.getWebsite());
            textAlamat.setText(detailsModel.getAddress());
            textTelepon.setText(detailsModel.getTelepon());

            Glide.with(this).load(detailsModel.getHead_slide()).into(image);

            // Each gallery string becomes one GalleryShowModel holding that image, in the same
            // order.
            for (int i = 0; i < detailsModel.getGalery().size(); i++) {
                GalleryShowModel galleryShowModel = new GalleryShowModel();
                galleryShowModel.setImage(detailsModel.getGalery().get(i));
                listGallery.add(galleryShowModel);
            }

            // Only the review text and date are copied into the list's own ReviewModel objects.
            for (int i = 0; i < detailsModel.getReview_item().size(); i++) {
                ReviewModel reviewModel = new ReviewModel();
                reviewModel.setReview(detailsModel.getReview_item().get(i).getReview());
                reviewModel.setReview_date(detailsModel.getReview_item().get(i).getReview_date());
                listReview.add(reviewModel);
            }

            galleryShowAdapter.notifyDataSetChanged();
            reviewAdapter.notifyDataSetChanged();

            // An unparseable or null rate leaves 0, which shows no stars. For example, "3.6"
            // becomes 3.6f, rounds to 4 and lights four stars, and "2.5" rounds up to 3.
            float tempRate = 0;
            try {
                tempRate = Float.valueOf(detailsModel.getRate());
            } catch (Exception e) {

            }
            rating = Math.round(tempRate);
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
     * The send button ignores input that is blank after trimming and shows a toast with the dialog
     * left open. Any other input is sent with idDetail through fetchReview and the dialog closes.
     */
    public void openDialogReview() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_review);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final EditText editText = (EditText) dialog.findViewById(R.id.review);
        LinearLayout buttonSend = (LinearLayout) dialog.findViewById(R.id.send);

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editText.getText().toString().trim().equals("")) {
                    // The text is sent as typed, not trimmed; the trim is only used for the
                    // emptiness check.
                    new fetchReview().execute(idDetail, editText.getText().toString());
                    dialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.review_empty, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Whatever the RatingBar holds is sent with no check, so 0 can be sent. String.valueOf on the
     * float gives strings such as "3.5" or "4.0".
     */
    public void openDialogRate() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingbar);
        LinearLayout buttonSend = (LinearLayout) dialog.findViewById(R.id.send);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new fetchRate().execute(idDetail, String.valueOf(ratingBar.getRating()));
                dialog.dismiss();
            }
        });
    }

    /**
     * Turns on the first rate stars from the left and turns off the rest. Any value outside 0 to
     * 5, such as -1 or 6, falls to default and shows all five inactive, the same as 0.
     */
    public void ratingstar(int rate) {
        switch (rate) {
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
                star1.setImageResource(R.mipmap.ic_rate_inactive);
                star2.setImageResource(R.mipmap.ic_rate_inactive);
                star3.setImageResource(R.mipmap.ic_rate_inactive);
                star4.setImageResource(R.mipmap.ic_rate_inactive);
                star5.setImageResource(R.mipmap.ic_rate_inactive);
                break;
        }
    }

    /**
     * Loads one place by id in doInBackground and, in onPostExecute on the UI thread, parses the
     * JSON into the views, lists, coordinates and stars.
     */
    class fetchData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            String id = strings[0];

            try {
                OkHttpClient client = new OkHttpClient();
                // The id is appended to the path as it is, without URL encoding.
                Request request = new Request.Builder().url("http://api.destinations.example/api/sarana/" + id).get().build();
                Response response = client.newCall(request).execute();
                return response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", "" + e.getLocalizedMessage());
            }
            // Any failure, such as a network error, is logged and returns "". new JSONObject("")
            // then throws in onPostExecute, which is caught, and the screen stays as it was.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This local rating hides the field of the same name, so the field has to be written
            // later through DetailHiburanActivity.this.rating.
            String id, category_id, category_idn, category_eng, subcategory_id, sub_category_idn, sub_category_eng, name, address,
                    description_ind, description_eng, email, telepon, fax, website, oprtation_hour, bintang, foto_head, range_harga, rating = "";
            try {
                JSONObject object = new JSONObject(result);
                // Keys read with getString are required: a missing one throws JSONException, and
                // everything after it is skipped, while views already set keep their new values.
                id = object.getString("id");
                category_id = object.getJSONObject("Category").getString("id");
                category_idn = object.getJSONObject("Category").getString("category_idn");
                category_eng = object.getJSONObject("Category").getString("category_eng");
                // isNull is true for an absent key and for JSON null, and both give "" here.
                if(!object.isNull("id_sub_category"))
                    subcategory_id = object.getString("id_sub_category");
                else
                    subcategory_id = "";

                // Checking the parent object first keeps getJSONObject from throwing when
                // "Subcategory" is absent or null.
                if(!object.isNull("Subcategory") && !object.getJSONObject("Subcategory").isNull("sub_category_idn"))
                    sub_category_idn = object.getJSONObject("Subcategory").getString("sub_category_idn");
                else
                    sub_category_idn = "";

                if(!object.isNull("Subcategory") && !object.getJSONObject("Subcategory").isNull("sub_category_eng"))
                    sub_category_eng = object.getJSONObject("Subcategory").getString("sub_category_eng");
                else
                    sub_category_eng = "";
                name = object.getString("name");
                address = object.getString("address");
                description_ind = object.getString("deskripsi_idn");
                description_eng = object.getString("deskripsi_eng");
                email = object.getString("email");
                telepon = object.getString("telepon");
                fax = object.getString("fax");
                website = object.getString("website");
                oprtation_hour = object.getString("operation_hour");
                // Written to the activity fields so that the navigation button uses the fetched
                // coordinates.
                DetailHiburanActivity.this.lat = object.getString("lat");
                DetailHiburanActivity.this.lang = object.getString("lang");
                if(!object.isNull("bintang_hotel"))
                    bintang = object.getString("bintang_hotel");
                else
                    bintang = "";

                foto_head = object.getString("foto_head");
                if(!object.isNull("range_harga"))
                    range_harga = object.getString("range_harga");
                else
                    range_harga = "";
                rating = object.getString("rate");
                if(sp.getString("lng","in").equals("in"))
                {
                    textDescription.setText(Html.fromHtml(description_ind));
                    textSubCategory.setText(Html.fromHtml(sub_category_idn));
                }
                else
                {
                    textDescription.setText(Html.fromHtml(description_eng));
                    textSubCategory.setText(Html.fromHtml(sub_category_eng));
                }
                textName.setText(name);
                textHarga.setText(range_harga);
                textJamBuka.setText(oprtation_hour);
                textEmail.setText(email);
                textWebsite.setText(website);
                textAlamat.setText(address);
                textTelepon.setText(telepon);
                // The phone field only becomes clickable on this path. telepon is a local that is
                // never reassigned, so the anonymous listener can capture it.
                textTelepon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {

                            // ACTION_CALL needs the CALL_PHONE permission. The SecurityException
                            // from startActivity when it is not granted is caught and printed, so
                            // the click then does nothing visible.
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telepon));
                            startActivity(callIntent);

                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Every "app_api" in the header image URL is replaced with "dev_api" before Glide
                // loads it.
                Glide.with(DetailHiburanActivity.this).load(foto_head.replace("app_api", "dev_api")).into(image);

                // a refresh replaces the entries shown before
                listGallery.clear();
                listReview.clear();

                // Only the first element of "Galery" is read, and its "gallery" string is split on
                // commas. For example, "a.jpg,b.jpg" gives two items, and an empty string gives
                // one item with an empty image.
                if(!object.isNull("Galery"))
                {JSONArray arrayGallery = object.getJSONArray("Galery");
                    if (arrayGallery.length() > 0) {
                        String galeri = arrayGallery.getJSONObject(0).getString("gallery");
                        String[] dataPhoto = galeri.split(",");
                        for (int i = 0; i < dataPhoto.length; i++) {
                            GalleryShowModel galleryShowModel = new GalleryShowModel();
                            galleryShowModel.setImage(dataPhoto[i]);
                            listGallery.add(galleryShowModel);
                        }
                    }}

                // "Review" is required: if it is absent or null, getJSONArray throws and the
                // notify calls and star update below do not run.
                JSONArray arrayReview = object.getJSONArray("Review");
                for (int i = 0; i < arrayReview.length(); i++) {
                    JSONObject jsonObject = arrayReview.getJSONObject(i);
                    ReviewModel reviewModel = new ReviewModel();
                    reviewModel.setReview(jsonObject.getString("review"));
                    reviewModel.setReview_date(jsonObject.getString("created_at"));
                    listReview.add(reviewModel);
                }

                galleryShowAdapter.notifyDataSetChanged();
                reviewAdapter.notifyDataSetChanged();

                dataid = idDetail;


                // Same parsing and rounding as the model path in onCreate.
                float tempRate = 0;
                try {
                    tempRate = Float.valueOf(rating);
                } catch (Exception e) {

                }
                DetailHiburanActivity.this.rating = Math.round(tempRate);
                ratingstar(DetailHiburanActivity.this.rating);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a review. The place id and the encoded text travel as request headers on a GET.
     */
    class fetchReview extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            String idplace = strings[0];
            String review = strings[1];

            try {
                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder().url("http://api.destinations.example/api/review")
                        .addHeader("id", idplace)
                        .addHeader("review", URLEncoder.encode(review, "UTF-8"))
                        .get()
                        .build();


                Response response = client.newCall(request).execute();

                return response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", "" + e.getLocalizedMessage());
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                JSONObject object = new JSONObject(s);
                // Expects the status nested as {"diagnostic":{"status":...}}. If it is missing or
                // cannot be parsed, the stack trace is printed and no Snackbar is shown.
                JSONObject diagnostic = object.getJSONObject("diagnostic");

                int code = diagnostic.getInt("status");

                // Status 200 shows the first Snackbar message, and any other status shows the
                // second.
                if (code == 200) {
                    Snackbar.make(mainLayout, "Berhasil Menambah Review", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(mainLayout, "Gagal Menambah Review", Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            // Runs whether the post succeeded, failed or could not be parsed, so the review list
            // and rating are always reloaded.
            new fetchData().execute(idDetail);

        }
    }

    /**
     * Sends a rating. The id and the rate string go in the query string without encoding, for
     * example "...?id=7&rate=3.5".
     */
    class fetchRate extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            String idplace = strings[0];
            String rate = strings[1];

            try {
                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder().url("http://api.destinations.example/api/ratesarana?id=" + idplace + "&rate=" + rate)
                        .get()
                        .build();


                Response response = client.newCall(request).execute();

                return response.body().string().trim();
            } catch (Exception e) {
                Log.e("TAG", "" + e.getLocalizedMessage());
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println(s);
            try {
                System.out.println(s);
                JSONObject object = new JSONObject(s);
                // Unlike fetchReview, the status is read from the top level of the response rather
                // than from a "diagnostic" object.
                int code = object.getInt("status");

                if (code == 200) {
                    Snackbar.make(mainLayout, "Berhasil Menambah Rate", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(mainLayout, "Gagal Menambah Rate", Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // As in fetchReview, the reload happens on every outcome so the stars show the
            // server's updated rate.
            new fetchData().execute(idDetail);
        }
    }
}
