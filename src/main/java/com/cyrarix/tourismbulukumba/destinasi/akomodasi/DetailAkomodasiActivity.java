/*
 * Shows the detail page of one accommodation place: name, description, contact data, header image,
 * gallery, reviews and a five-star rating, with buttons to navigate to it, rate it and review it.
 * Data reaches the views by one of two paths: a serialized DetailsModel passed in the launching
 * Intent, or a JSON record fetched by the fetchData task when the Intent carries a "dari" extra.
 * The fetchRate and fetchReview tasks send the user's input over HTTP GET and then start
 * fetchData, so the page is redrawn from the server after each submission. All three tasks share
 * the activity's views, the lat and lang coordinates, idDetail, the two lists behind the
 * RecyclerView adapters, and the language setting read from SharedPreferences.
 */
package com.cyrarix.tourismbulukumba.destinasi.akomodasi;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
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

public class DetailAkomodasiActivity extends AppCompatActivity {
    LinearLayout backButton, buttonNavigation, buttonRate, buttonReview;
    ScrollView mainLayout;
    TextView textDescription, textName,textSubCategory,textHarga,textEmail,textWebsite,textJamBuka,textAlamat,textKota,textTelepon;
    ImageView star1, star2, star3, star4, star5,image;
    /**
     * lat and lang hold the destination coordinates as text. Either load path writes them, and
     * they are read only when the navigation button is clicked, so the values in effect are those
     * of the latest load.
     */
    String dataid,lat,lang,idDetail;

    /**
     * Star count shown on the page: the place's rate rounded to the nearest integer, then drawn by
     * ratingstar.
     */
    int rating;

    /**
     * Both lists are handed to their adapters in onCreate and are afterwards only cleared and
     * refilled, never replaced, so the adapters keep seeing the same instances. A
     * notifyDataSetChanged call must follow each refill.
     */
    ArrayList<ReviewModel> listReview = new ArrayList<>();
    ArrayList<GalleryShowModel> listGallery = new ArrayList<>();
    ReviewAdapter reviewAdapter;
    GalleryShowAdapter galleryShowAdapter;
    RecyclerView recyclerViewReview,recyclerViewGallery;

    /**
     * Settings store opened in onCreate. Its "lng" entry selects Indonesian text when it equals
     * "in", which is also the default when the entry is unset; any other value selects English.
     */
    SharedPreferences sp;

    /**
     * Binds all views, attaches both adapters to their still empty lists, wires the buttons, then
     * fills the page by one of the two load paths.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_kuliner_new);

        mainLayout   = (ScrollView) findViewById(R.id.activity_detail_tempat_populer);
        backButton   = (LinearLayout) findViewById(R.id.back_button);
        buttonNavigation = (LinearLayout) findViewById(R.id.button_navigation);
        buttonRate   = (LinearLayout) findViewById(R.id.button_rate);
        buttonReview   = (LinearLayout) findViewById(R.id.button_review);
        textSubCategory = (TextView) findViewById(R.id.text_subcategory);
        textName        = (TextView) findViewById(R.id.text_name);
        textTelepon     = (TextView) findViewById(R.id.text_telepon);
        textHarga       = (TextView) findViewById(R.id.text_harga);
        textEmail       = (TextView) findViewById(R.id.text_email);
        textWebsite     = (TextView) findViewById(R.id.text_website);
        textJamBuka     = (TextView) findViewById(R.id.text_jam_buka);
        textAlamat      = (TextView) findViewById(R.id.text_alamat);
        textKota        = (TextView) findViewById(R.id.text_kota);
        textDescription = (TextView) findViewById(R.id.text_description);

        // RECYCLERVIEW GALLERY
        recyclerViewGallery = (RecyclerView) findViewById(R.id.recyclerview_gallery);
        // Horizontal list for gallery images. Its adapter starts empty and is filled by whichever
        // load path runs below.
        LinearLayoutManager linearLayoutManagerGallery = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewGallery.setItemAnimator(new DefaultItemAnimator());
        recyclerViewGallery.setLayoutManager(linearLayoutManagerGallery);
        galleryShowAdapter = new GalleryShowAdapter(listGallery, recyclerViewGallery, this);
        recyclerViewGallery.setAdapter(galleryShowAdapter);

        // RECYCLERVIEW REVIEW
        recyclerViewReview = (RecyclerView) findViewById(R.id.recyclerview_review);
        // Reviews scroll vertically. Like the gallery, this adapter starts bound to an empty
        // listReview.
        LinearLayoutManager linearLayoutManagerReview = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewReview.setItemAnimator(new DefaultItemAnimator());
        recyclerViewReview.setLayoutManager(linearLayoutManagerReview);
        reviewAdapter = new ReviewAdapter(listReview, recyclerViewReview, this);
        recyclerViewReview.setAdapter(reviewAdapter);

        buttonNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a directions URL whose destination is "lat,lang" as stored at click time,
                // e.g. lat "-5.55" and lang "120.19" give daddr=-5.55,120.19. In the "dari" path
                // both fields hold null until fetchData finishes, and string concatenation writes
                // them as the text null.
                Intent navigation = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d"  +
                                "&daddr="+lat+","+lang+
                                "&hl=zh&t=m&dirflg=d"));
                // makes google maps the app to open coordinates with
                navigation.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
                navigation.addFlags(0);
                startActivity(navigation);
            }
        });


        star1         = (ImageView) findViewById(R.id.image_star1);
        star2         = (ImageView) findViewById(R.id.image_star2);
        star3         = (ImageView) findViewById(R.id.image_star3);
        star4         = (ImageView) findViewById(R.id.image_star4);
        star5         = (ImageView) findViewById(R.id.image_star5);
        image         = (ImageView) findViewById(R.id.image);

        sp = getSharedPreferences("TOURISMSULTENG", MODE_PRIVATE);

        final Intent i = getIntent();
       // idDetail is kept for the whole life of the activity, because fetchData, fetchRate and
       // fetchReview all send it as the place id.
       idDetail = i.getStringExtra("iddetail");

       // The "dari" extra acts only as a flag, and its value is never read. With it, every field
       // is loaded from the network. Without it, the code expects a DetailsModel under "detail"
       // and calls its getters with no null check.
       if(i.hasExtra("dari")){
           new fetchData().execute(idDetail);
       }else{

           final DetailsModel details = (DetailsModel) i.getSerializableExtra("detail");
           lat   = details.getLat();
           lang   = details.getLang();

           // Both branches pass the description and subcategory through Html.fromHtml, so markup
           // in these texts is rendered rather than shown literally.
           if(sp.getString("lng","in").equals("in")){
               textDescription.setText(Html.fromHtml(details.getDeskripsi_idn()));
               textSubCategory.setText(Html.fromHtml(details.getSub_category_idn()));
           }else{
               textDescription.setText(Html.fromHtml(details.getDeskripsi_eng()));
               textSubCategory.setText(Html.fromHtml(details.getSub_category_eng()));
           }


           textName.setText(details.getName());
           textHarga.setText(details.getRange_harga());
           textJamBuka.setText(details.getOperation_hour());
           textEmail.setText(details.getEmail());
           textWebsite.setText(details.getWebsite());

           textTelepon.setText(details.getTelepon());
           // The listener captures details, so the dialed number comes from the model, not from
           // the text view. ACTION_CALL without the call permission raises SecurityException. It
           // is caught and only printed, so a denied call does nothing visible.
           textTelepon.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   try {
                       Intent intent = new Intent(Intent.ACTION_CALL);
                       intent.setData(Uri.parse("tel:"+details.getTelepon()));
                       startActivity(intent);
                   } catch (SecurityException e) {
                       e.printStackTrace();
                   }
               }
           });

           textWebsite.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   try {
                       // The URL is taken from the text view at click time. If no app can open it,
                       // ActivityNotFoundException is caught and the click has no effect.
                       Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(textWebsite.getText().toString()));
                       startActivity(intent);
                   } catch (ActivityNotFoundException e) {
                       e.printStackTrace();
                   }
               }
           });


           textAlamat.setText(details.getAddress());

           // Glide loads the header image asynchronously and binds it to the view, tied to this
           // activity's lifecycle.
           Glide.with(DetailAkomodasiActivity.this)
                   .load(details.getHead_slide())
                   .into(image);

           // Each gallery entry in the model becomes one GalleryShowModel. In this path the model
           // already holds a list, while the network path must split a comma-separated string.
           for(int x=0;x<details.getGalery().size();x++){
               GalleryShowModel m  = new GalleryShowModel();
               m.setImage(details.getGalery().get(x));
               listGallery.add(m);
           }

           // Only the review text and date are copied into each ReviewModel.
           for(int x=0;x<details.getReview_item().size();x++){
               ReviewModel m  = new ReviewModel();
               m.setReview(details.getReview_item().get(x).getReview());
               m.setReview_date(details.getReview_item().get(x).getReview_date());
               listReview.add(m);
           }


           // Both lists were filled after the adapters were attached, so the adapters are told to
           // redraw.
           galleryShowAdapter.notifyDataSetChanged();
           reviewAdapter.notifyDataSetChanged();

           // A missing or non-numeric rate makes Float.valueOf throw. The empty catch keeps rate
           // at 0, which ratingstar shows as five inactive stars. Math.round then maps e.g. "3.4"
           // to 3 and "3.5" to 4.
           float rate = 0;
           try{
               rate = Float.valueOf(details.getRate());
           }catch(Exception e){

           }
           rating = Math.round(rate);
           ratingstar(rating);
       }

        // The rate and review buttons are wired for both load paths, since they need only
        // idDetail.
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
     * Shows a review input dialog. The send button starts fetchReview with idDetail and the typed
     * text, then closes the dialog.
     */
    public void openDialogReview(){
        final Dialog dialog = new Dialog(DetailAkomodasiActivity.this);
        dialog.setContentView(R.layout.dialog_review);
        dialog.setTitle("");

        // A transparent window background replaces the default dialog frame, so only what the
        // layout itself draws is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        dialog.show();


        final EditText editText = (EditText) dialog.findViewById(R.id.review);
        LinearLayout buttonSend = (LinearLayout) dialog.findViewById(R.id.send);

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero-length text is rejected, with a toast, and the dialog stays open for
                // typing. Text made only of spaces passes the check and is sent.
                if(!editText.getText().toString().isEmpty()) {
                    new fetchReview().execute(idDetail, editText.getText().toString());
                    dialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.review_empty, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows a star picker. Whatever value the RatingBar holds when send is pressed is submitted,
     * with no minimum. String.valueOf writes the float form, e.g. four stars as "4.0".
     */
    public void openDialogRate(){
        final Dialog dialog = new Dialog(DetailAkomodasiActivity.this);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.setTitle("");

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        dialog.show();


        final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingbar);
        LinearLayout buttonSend = (LinearLayout) dialog.findViewById(R.id.send);

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new fetchRate().execute(idDetail , String.valueOf(ratingBar.getRating()));

                dialog.dismiss();
            }
        });
    }

    /**
     * Lights the first n of the five star images for n from 0 to 5, e.g. 3 gives three active and
     * two inactive stars. Any other value, such as a negative number or 6, falls to the default
     * and shows all five inactive, the same as 0.
     */
    public void ratingstar(int rating){
        switch (rating) {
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
     * Sends a rating for a place as id and rate query parameters in a GET request. It then reports
     * the outcome in a snackbar and reloads the page.
     */
    class fetchRate extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // params must hold the id first and the rating second, the order that openDialogRate
            // uses.
            String idplace = params[0];
            String rate = params[1];
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://api.travelguide.example/api/ratesarana?"+"id="+idplace+"&rate="+rate)
                        .get()
                        .build();
                // execute() blocks, which is allowed here because doInBackground runs off the main
                // thread. Any exception thrown while calling or reading the body is logged and
                // turns into an empty string.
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
                // An empty or non-JSON reply throws here, so no snackbar appears. A JSON reply
                // with any status other than 200 shows the failure message. The reload below runs
                // in every case.
                JSONObject parseJSON = new JSONObject(s);
                int status = parseJSON.getInt("status");

                if (status == 200) {
                    Snackbar.make(mainLayout, "Berhasil Menambah Rate", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(mainLayout, "Gagal Menambah Rate", Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Setelah fetch dilakukan maka akan refresh data
            new fetchData().execute(idDetail);
        }
    }

    /**
     * Posts a review for a place. The text is URL-encoded as UTF-8, e.g. "good place & pool"
     * becomes "good+place+%26+pool". It is sent in the query string and also, encoded the same
     * way, as a request header next to the id.
     */
    class fetchReview extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String idplace = params[0];
            String review = params[1];

            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://api.travelguide.example/api/reviewsarana?"+"id="+idplace+"&review="+URLEncoder.encode(review, "UTF-8"))
                        .addHeader("id",idplace)
                        .addHeader("review",URLEncoder.encode(review, "UTF-8"))
                        .get()
                        .build();
                // As in fetchRate, any exception, including an encoding or network error, is
                // logged and yields an empty string.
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
                // Result handling matches fetchRate: status 200 shows success, other statuses show
                // failure, and unparsable text shows nothing before the reload.
                JSONObject parseJSON = new JSONObject(s);
                int status = parseJSON.getInt("status");

                if (status == 200) {
                    Snackbar.make(mainLayout, "Berhasil Menambah Review", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(mainLayout, "Gagal Menambah Review", Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Setelah fetch dilakukan maka akan refresh data
            new fetchData().execute(idDetail);
        }
    }

    /**
     * Loads the full place record from the server by id and redraws every view from it. It runs on
     * first open in the "dari" path and after each rate or review.
     */
    class fetchData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String id = params[0];
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://api.travelguide.example/api/sarana/"+id)
                        .get()
                        .build();
                // On any failure an empty string is returned. That makes the JSONObject
                // constructor in onPostExecute throw and leaves the screen as it was.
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
                // Every getString or getJSONObject call without an isNull guard treats its key as
                // required. If one is missing, a JSONException jumps to the outer catch, and the
                // remaining views, lists and rating are not updated.
                JSONObject jsonObject = new JSONObject(s);
                String id  = jsonObject.getString("id");
                String id_category  = jsonObject.getJSONObject("Category").getString("id");
                String category_idn  = jsonObject.getJSONObject("Category").getString("category_idn");
                String category_eng  = jsonObject.getJSONObject("Category").getString("category_eng");

                String id_subcategory  = "";
                // Optional keys are guarded with isNull, which is true both for an absent key and
                // for a JSON null. In either case they default to an empty string.
                if(!jsonObject.isNull("id_sub_category")){
                    id_subcategory  = jsonObject.getString("id_sub_category");
                }

                String sub_category_idn  = "";
                // Subcategory may itself be null, so it is checked before its inner field is read.
                if(!jsonObject.isNull("Subcategory") && !jsonObject.getJSONObject("Subcategory").isNull("sub_category_idn")){
                    sub_category_idn  = jsonObject.getJSONObject("Subcategory").getString("sub_category_idn");
                }

                String sub_category_eng  = "";
                if(!jsonObject.isNull("Subcategory") && !jsonObject.getJSONObject("Subcategory").isNull("sub_category_eng")){
                    sub_category_eng  = jsonObject.getJSONObject("Subcategory").getString("sub_category_eng");
                }

                String name  = jsonObject.getString("name");
                String address  = jsonObject.getString("address");
                String deskripsi_idn  = jsonObject.getString("deskripsi_idn");
                String deskripsi_eng  = jsonObject.getString("deskripsi_eng");
                String email  = jsonObject.getString("email");
                String telepon  = jsonObject.getString("telepon");
                String fax  = jsonObject.getString("fax");
                String website  = jsonObject.getString("website");
                String operation_hour  = jsonObject.getString("operation_hour");
                // lat and lang are stored in fields rather than locals, so the navigation button
                // wired in onCreate uses the fetched coordinates.
                lat  = jsonObject.getString("lat");
                lang  = jsonObject.getString("lang");

                String bintang_hotel  = "";
                if(!jsonObject.isNull("bintang_hotel")){
                    bintang_hotel  = jsonObject.getString("bintang_hotel");
                }

                String foto_head  = jsonObject.getString("foto_head");
                String range_harga  = "";
                if(!jsonObject.isNull("range_harga")){
                    range_harga  = jsonObject.getString("range_harga");
                }
                String rate  = jsonObject.getString("rate");

                // The language choice is read again on each load, so a changed setting applies on
                // the next refresh.
                if(sp.getString("lng","in").equals("in")){
                    textDescription.setText(Html.fromHtml(deskripsi_idn));
                    textSubCategory.setText(Html.fromHtml(sub_category_idn));
                }else{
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
                // A new listener replaces the previous one on every load and captures this load's
                // telepon, so the dialed number matches the latest record.
                textTelepon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:"+telepon));
                            startActivity(intent);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                });


                textWebsite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(textWebsite.getText().toString()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });


                Glide.with(DetailAkomodasiActivity.this)
                        .load(foto_head)
                        .into(image);


                // The list is cleared first, so a record with a null or empty Galery leaves the
                // gallery empty instead of keeping images from the previous load.
                listGallery.clear();
                if(!jsonObject.isNull("Galery")){
                    JSONArray jsonArrayGallery = jsonObject.getJSONArray("Galery");

                    if(jsonArrayGallery.length() > 0){

                        // Only the first entry of Galery is read. Its "gallery" value is one
                        // comma-separated string, e.g. "a.jpg,b.jpg,c.jpg" gives three items.
                        // Parts are not trimmed, so a space after a comma stays part of the next
                        // name.
                        JSONObject jsonObjectGallery = jsonArrayGallery.getJSONObject(0);


                        String[] gallery  = jsonObjectGallery.getString("gallery").split(",");

                        for(int x=0;x<gallery.length;x++){
                            GalleryShowModel m  = new GalleryShowModel();
                            m.setImage(gallery[x]);
                            listGallery.add(m);
                        }
                    }
                }



                // BAGIAN REVIEW
                listReview.clear();
                // Review is read without an isNull guard. A record lacking it throws here, after
                // the gallery list was already refilled but before either adapter is notified.
                JSONArray jsonArrayReview = jsonObject.getJSONArray("Review");
                for (int i = 0; i < jsonArrayReview.length(); i++) {
                    JSONObject jsonObjectReview = jsonArrayReview.getJSONObject(i);

                    ReviewModel m = new ReviewModel();
                    m.setReview(jsonObjectReview.getString("review"));
                    m.setReview_date(jsonObjectReview.getString("created_at"));
                    listReview.add(m);
                }
                // Both adapters are notified once, after both lists are rebuilt.
                galleryShowAdapter.notifyDataSetChanged();
                reviewAdapter.notifyDataSetChanged();


                dataid = idDetail;

                // Same rounding as in onCreate: an unparsable rate stays 0, and e.g. "4.6" becomes
                // 5 stars.
                float ratef = 0;
                try{
                    ratef = Float.valueOf(rate);
                }catch(Exception e){

                }
                rating = Math.round(ratef);
                ratingstar(rating);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
