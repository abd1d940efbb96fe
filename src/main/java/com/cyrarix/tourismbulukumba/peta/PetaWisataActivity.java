/*
 * Shows places on a Google map as icon markers and fills a custom info window for each one.
 * onCreate sets up the map fragment, the marker collections and a Volley queue. Once the map is
 * ready, onMapReady centres the camera, starts getDataNew and asks for location permission. The
 * JSON reply is parsed into MapsMarkerModel entries in daftarMarker, the map is cleared, and
 * addingMarker hands each entry with usable coordinates to createMarker. createMarker picks an
 * icon by type and records the marker in mMarkersHashMap, which MarkerInfoWindowAdapter reads back
 * when a window is drawn.
 */
package com.cyrarix.tourismbulukumba.peta;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.helper.MarkerCallback;
import com.cyrarix.tourismbulukumba.model.MapsMarkerModel;
import com.cyrarix.tourismbulukumba.model.MarkerModel;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate can hand the map to onMapReady,
 * and all work that touches googleMap starts from there.
 */
public class PetaWisataActivity extends FragmentActivity implements OnMapReadyCallback {


    /**
     * Null until onMapReady runs. The getDataNew listeners and onRequestPermissionsResult both use
     * it, and both are only set off from onMapReady after it is assigned.
     */
    GoogleMap googleMap;
    /**
     * Created in onCreate and stopped in onDestroy. Both loaders add their single request to it.
     */
    RequestQueue queue;
    LinearLayout backButton;

    /**
     * Kept from onMapReady: the start position built there and the camera update made from it.
     */
    CameraPosition camPos;
    CameraUpdate cam;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult. Results
     * carrying any other code are ignored there.
     */
    private static final int FINE_LOCATION_PERMISSION_REQUEST = 1;

    /**
     * Links each Marker drawn by createMarker to the model it came from. The info window adapter
     * only receives the Marker, and it uses this map to find the name, address and photo.
     */
    private HashMap<Marker, MapsMarkerModel> mMarkersHashMap;
    /**
     * Appended to by the response listeners in the order the server sends the groups, and read by
     * addingMarker. Nothing in this class removes entries.
     */
    private ArrayList<MapsMarkerModel> daftarMarker = null;
    private MarkerModel markerModel = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peta_wisata);

        // The layout must hold a platform MapFragment with id map, since it is looked up through
        // getFragmentManager. The map itself arrives later in onMapReady, so nothing here may
        // touch googleMap.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // The listeners append to daftarMarker and createMarker writes to this map, so both must
        // exist before a reply from getDataNew is handled.
        mMarkersHashMap = new HashMap<Marker, MapsMarkerModel>();

        daftarMarker = new ArrayList<MapsMarkerModel>();

        queue = Volley.newRequestQueue(this.getApplicationContext());
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button in the layout behaves like the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The queue's threads are made anew with each screen, so they stop with it.
        queue.stop();
        super.onDestroy();
    }

    /**
     * The lint warning is silenced because setMyLocationEnabled below only runs after an explicit
     * permission check. TargetApi covers Activity.checkSelfPermission, which exists from API 23.
     */
    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // Fixed start point: the camera animates to it at zoom 14, and a plain marker titled
        // "Marker" is placed on it.
        LatLng bulukumba = new LatLng(-5.550585, 120.189019);
        camPos = new CameraPosition.Builder().target(bulukumba).zoom(14).build();
        cam = CameraUpdateFactory.newCameraPosition(camPos);

        // This marker lasts only until a successful reply, because the success listener calls
        // googleMap.clear() before drawing. If the request fails, it stays, since the error
        // listener does not clear the map.
        googleMap.addMarker(new MarkerOptions().position(bulukumba).title("Marker"));
        googleMap.animateCamera(cam);

        // The fetch starts whatever the permission outcome, so markers load even when location
        // access is refused.
        getDataNew();

        // The request is asynchronous, so on first launch the check below still sees no grant. In
        // that case onRequestPermissionsResult enables my-location once it is granted.
        askingPermission();

        // The early return happens only when both fine and coarse location are refused. A coarse
        // grant alone is enough to turn on the my-location layer.
        if (this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED &&
                this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
            // Jika tidak ada ijin maka return
            return;
        }

        googleMap.setMyLocationEnabled(true);

    }

    /**
     * Adds one marker whose icon depends on tp and records it against its model. Only the position
     * and icon are set on the marker; title and snippet are not applied, and the window text comes
     * from the model instead. A null tp makes the switch throw a NullPointerException, which the
     * catch in addingMarker absorbs, so that place is skipped.
     */
    protected void createMarker(MapsMarkerModel mapsMarkerModel, double latitude, double longitude, String title, String snippet, String tp, GoogleMap googleMap) {
        // This starting value is always overwritten, because the switch has a default branch for
        // every type it does not match.
        int gambar = R.mipmap.marker_entertaint;

        // Several types share icons. "souvenir" and "shop" both use marker_shop, and
        // "entertainment" and "salon" both use marker_entertaint. Any other string, such as the
        // "sarana" set by getDataNew, falls to the platform's map icon.
        switch (tp) {
            case "hotspot":
                gambar = R.mipmap.marker_beach;
                break;
            case "accomodation":
                gambar = R.mipmap.marker_accomodation;
                break;
            case "culinary":
                gambar = R.mipmap.marker_culinary;
                break;
            case "entertainment":
                gambar = R.mipmap.marker_entertaint;
                break;
            case "public_service":
                gambar = R.mipmap.marker_public_services;
                break;
            case "souvenir":
                gambar = R.mipmap.marker_shop;
                break;
            case "education":
                gambar = R.mipmap.marker_education;
                break;
            case "medical":
                gambar = R.mipmap.marker_medical;
                break;
            case "atm":
                gambar = R.mipmap.marker_atm;
                break;
            case "money_changer":
                gambar = R.mipmap.marker_money_changer;
                break;
            case "shop":
                gambar = R.mipmap.marker_shop;
                break;
            case "salon":
                gambar = R.mipmap.marker_entertaint;
                break;
            default:
                gambar = android.R.drawable.ic_dialog_map;
        }

        MarkerOptions markerOption = new MarkerOptions().position(new LatLng(latitude, longitude));
        markerOption.icon(BitmapDescriptorFactory.fromResource(gambar));

        Marker currentMarker = googleMap.addMarker(markerOption);
        // The model is stored before the marker can be tapped. Without it, the adapter would find
        // no model and leave the labels and image unset.
        mMarkersHashMap.put(currentMarker, mapsMarkerModel);

        // The adapter is only in place once at least one marker has been created. Each later call
        // replaces it with a new instance of the same class.
        googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
    }


    /**
     * An inner class so it can reach mMarkersHashMap and the activity's layout inflater. Returning
     * null from getInfoWindow makes the map use its default window frame with the getInfoContents
     * view inside it.
     */
    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{


        @Override
        public View getInfoContents(Marker marker) {
            // The map renders the returned view as a still image, so a new view is built on each
            // call and given no parent.
            View v = getLayoutInflater().inflate(R.layout.custom_info_window, null);
            // Null for a marker with no recorded model. The inflated layout is then returned
            // without text or an image.
            MapsMarkerModel myMarker = mMarkersHashMap.get(marker);

            ImageView markerIcon = (ImageView) v.findViewById(R.id.image);

            TextView markerLabel = (TextView) v.findViewById(R.id.title);
            TextView locationLabel = (TextView) v.findViewById(R.id.location);

            if (myMarker != null) {
                markerLabel.setText(myMarker.getName());
                locationLabel.setText(myMarker.getAlamat());
                String gambar_url = myMarker.getFoto_head();
                // Picasso loads asynchronously and scales the image to 80 by 80 pixels, so the
                // image usually arrives after this view has been returned. The MarkerCallback
                // built from the marker is told when the load ends.
                Picasso.with(getApplicationContext()).load(gambar_url).resize(80,80).into(markerIcon, new MarkerCallback(marker));

            }
            return v;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }

    /**
     * Draws every stored entry that has usable coordinates. Spaces and commas are removed before
     * parsing. Any exception is swallowed so the loop moves on to the next entry, for example a
     * null lat, an empty or non-numeric lang, or a null type reaching createMarker.
     */
    public void addingMarker() {
        for (MapsMarkerModel marker : daftarMarker) {
            try {
                // An entry is skipped when its lat is blank or parses to 0.0. For example, a lat
                // of " -5.55 " becomes "-5.55", which is not zero, so it is drawn; a lat of "0" or
                // "  " gets no marker.
                if (!marker.getLat().replace(" ","").equals("") && Double.valueOf(marker.getLat().replace(",","").replace(" ","")) !=0.0) {
                    // Name and address are passed in as title and snippet, and the tipe_marker
                    // string chooses the icon.
                    createMarker(marker, Double.valueOf(marker.getLat().replace(",","").replace(" ","")), Double.valueOf(marker.getLang().replace(",","").replace(" ","")), marker.getName(), marker.getAlamat(), marker.getTipe_marker(), googleMap);
                }
            } catch (Exception Ex) {
            }
        }
    }



    /**
     * Fetches every place group from one endpoint and redraws the map from them. A progress dialog
     * shows until one of the listeners cancels it. Volley delivers both listeners on the main
     * thread, so they can touch googleMap and views directly.
     */
    public void getDataNew() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setTitle(R.string.add_marker);
        loading.show();

        // A GET with no request body. If the reply is not a JSON object, Volley reports a parse
        // error through the error listener.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "http://api.tourism.example/api/alldestinasi", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            MapsMarkerModel marker;
                            // Groups are read in a fixed order: destinasi, sarana, kesehatan,
                            // publik, pendidikan, atm. A missing key or field throws and ends the
                            // try, but entries already added stay in daftarMarker and are still
                            // drawn below. For example, without "kesehatan" the destination and
                            // facility markers appear, but none for health, public service,
                            // education or ATM.
                            JSONArray destinasi = response.getJSONArray("destinasi");
                            for (int i = 0; i < destinasi.length(); i++) {
                                JSONObject json = destinasi.getJSONObject(i);
                                marker = new MapsMarkerModel();
                                // getInt requires a numeric id, which is stored as its decimal
                                // string.
                                marker.setId(String.valueOf(json.getInt("id")));
                                marker.setName(json.getString("name"));
                                marker.setAlamat(json.getString("address"));
                                marker.setFoto_head(json.getString("foto_head"));
                                marker.setLat(json.getString("lat"));
                                marker.setLang(json.getString("lang"));
                                // Every destination gets the "hotspot" type, which createMarker
                                // maps to marker_beach.
                                marker.setTipe_marker("hotspot");

                                daftarMarker.add(marker);
                            }

                            // Unlike the other groups, facility entries take their type from
                            // id_sub_category below rather than from a fixed string.
                            JSONArray sarana = response.getJSONArray("sarana");
                            for (int i = 0; i < sarana.length(); i++) {
                                JSONObject json = sarana.getJSONObject(i);
                                marker = new MapsMarkerModel();
                                marker.setId(String.valueOf(json.getInt("id")));
                                marker.setName(json.getString("name"));
                                marker.setAlamat(json.getString("address"));
                                marker.setFoto_head(json.getString("foto_head"));
                                marker.setLat(json.getString("lat"));
                                marker.setLang(json.getString("lang"));
                                // Sub-category id decides the marker type
                                if (json.getInt("id_sub_category") == 9 ){
                                    marker.setTipe_marker("accomodation");
                                } else if (json.getInt("id_sub_category") == 8){
                                    marker.setTipe_marker("culinary");
                                } else if (json.getInt("id_sub_category") == 10){
                                    marker.setTipe_marker("entertainment");
                                } else if (json.getInt("id_sub_category") == 12){
                                    marker.setTipe_marker("shop");
                                } else {
                                    // Any other sub category gets createMarker's default icon.
                                    marker.setTipe_marker("sarana");
                                }

                                daftarMarker.add(marker);
                            }

                            // Health, public service and education entries use their own name and
                            // address keys, which differ from those of destinasi and sarana.
                            JSONArray medical = response.getJSONArray("kesehatan");
                            for (int i = 0; i < medical.length(); i++) {
                                JSONObject json = medical.getJSONObject(i);
                                marker = new MapsMarkerModel();
                                marker.setId(String.valueOf(json.getInt("id")));
                                marker.setName(json.getString("layanan_kesehatan_name"));
                                marker.setAlamat(json.getString("alamat"));
                                marker.setFoto_head(json.getString("foto_head"));
                                marker.setLat(json.getString("lat"));
                                marker.setLang(json.getString("lang"));
                                marker.setTipe_marker("medical");

                                daftarMarker.add(marker);
                            }

                            JSONArray pub = response.getJSONArray("publik");
                            for (int i = 0; i < pub.length(); i++) {
                                JSONObject json = pub.getJSONObject(i);
                                marker = new MapsMarkerModel();
                                marker.setId(String.valueOf(json.getInt("id")));
                                marker.setName(json.getString("public_service_name"));
                                marker.setAlamat(json.getString("alamat"));
                                marker.setFoto_head(json.getString("foto_head"));
                                marker.setLat(json.getString("lat"));
                                marker.setLang(json.getString("lang"));
                                marker.setTipe_marker("public_service");

                                daftarMarker.add(marker);
                            }

                            JSONArray pend = response.getJSONArray("pendidikan");
                            for (int i = 0; i < pend.length(); i++) {
                                JSONObject json = pend.getJSONObject(i);
                                marker = new MapsMarkerModel();
                                marker.setId(String.valueOf(json.getInt("id")));
                                marker.setName(json.getString("pendidikan_name"));
                                marker.setAlamat(json.getString("alamat"));
                                marker.setFoto_head(json.getString("foto_head"));
                                marker.setLat(json.getString("lat"));
                                marker.setLang(json.getString("lang"));
                                marker.setTipe_marker("education");

                                daftarMarker.add(marker);
                            }

                            JSONArray atm = response.getJSONArray("atm");
                            for (int i = 0; i < atm.length(); i++) {
                                JSONObject json = atm.getJSONObject(i);
                                marker = new MapsMarkerModel();
                                marker.setId(String.valueOf(json.getInt("id")));
                                // ATM entries take their name from the "nama" key.
                                marker.setName(json.getString("nama"));
                                marker.setAlamat(json.getString("alamat"));
                                marker.setFoto_head(json.getString("foto_head"));
                                marker.setLat(json.getString("lat"));
                                marker.setLang(json.getString("lang"));
                                marker.setTipe_marker("atm");

                                daftarMarker.add(marker);
                            }



                        } catch (Exception Ex) {
                            // Parse errors are only logged. Control then falls through, so
                            // whatever was parsed before the error is still drawn.
                            Ex.printStackTrace();
                        }

                        // Removes the start marker from onMapReady and any earlier markers before
                        // the list is drawn.
                        googleMap.clear();
                        addingMarker();
                        // The dialog is closed only after drawing, so it stays up while markers
                        // are being added.
                        loading.cancel();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, the dialog closes and a message is shown. The map keeps its start
                // marker, and this listener does not start another request.
                loading.cancel();
                Toast.makeText(getApplicationContext(), R.string.gagal_memuat, Toast.LENGTH_LONG).show();
            }
        });
        queue.add(jsonObjectRequest);

    }

    /**
     * Loads the same kind of data from another endpoint, whose groups sit inside a "response"
     * object and use per-group keys for ids, names and addresses. It ends the same way as
     * getDataNew, by clearing the map and calling addingMarker.
     */
    public void getData() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setTitle(R.string.add_marker);
        loading.show();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "http://api.tourism.example/api/map", null,
        new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    MapsMarkerModel marker ;
                    // A missing "response" object throws at once, so this reply adds nothing
                    // before the map is cleared and redrawn.
                    JSONObject  obj = response.getJSONObject("response");
                    JSONArray medical = obj.getJSONArray("medical");
                    for (int i = 0; i < medical.length(); i++) {
                        JSONObject json = medical.getJSONObject(i);
                        marker = new MapsMarkerModel();
                        // Ids here are read with getString rather than getInt, so non-numeric ids
                        // are accepted as they are.
                        marker.setId(json.getString("id_medical"));
                        marker.setName(json.getString("medical_name"));
                        marker.setAlamat(json.getString("alamat"));
                        marker.setFoto_head(json.getString("foto_head"));
                        marker.setLat(json.getString("lat"));
                        marker.setLang(json.getString("lang"));
                        marker.setTipe_marker("medical");

                        daftarMarker.add(marker);
                    }
                    JSONArray culinary = obj.getJSONArray("culinary");
                    for (int i = 0; i < culinary.length(); i++) {
                        JSONObject json = culinary.getJSONObject(i);
                        marker = new MapsMarkerModel();
                        marker.setId(json.getString("id"));
                        marker.setName(json.getString("name"));
                        marker.setAlamat(json.getString("address"));
                        marker.setFoto_head(json.getString("foto_head"));
                        marker.setLat(json.getString("lat"));
                        marker.setLang(json.getString("lang"));
                        marker.setTipe_marker("culinary");

                        daftarMarker.add(marker);
                    }
                    JSONArray hotspot = obj.getJSONArray("hotspot");
                    for (int i = 0; i < hotspot.length(); i++) {
                        JSONObject json = hotspot.getJSONObject(i);
                        marker = new MapsMarkerModel();
                        marker.setId(json.getString("id"));
                        marker.setName(json.getString("name"));
                        marker.setAlamat(json.getString("address"));
                        marker.setFoto_head(json.getString("foto_head"));
                        marker.setLat(json.getString("lat"));
                        marker.setLang(json.getString("lang"));
                        marker.setTipe_marker("hotspot");

                        daftarMarker.add(marker);
                    }
                    JSONArray souvenir = obj.getJSONArray("souvenir");
                    for (int i = 0; i < souvenir.length(); i++) {
                        JSONObject json = souvenir.getJSONObject(i);
                        marker = new MapsMarkerModel();
                        marker.setId(json.getString("id"));
                        marker.setName(json.getString("name"));
                        marker.setAlamat(json.getString("address"));
                        marker.setFoto_head(json.getString("foto_head"));
                        marker.setLat(json.getString("lat"));
                        marker.setLang(json.getString("lang"));
                        marker.setTipe_marker("souvenir");

                        daftarMarker.add(marker);
                    }
                    JSONArray enter = obj.getJSONArray("enter");
                    for (int i = 0; i < enter.length(); i++) {
                        JSONObject json = enter.getJSONObject(i);
                        marker = new MapsMarkerModel();
                        marker.setId(json.getString("id"));
                        marker.setName(json.getString("name"));
                        marker.setAlamat(json.getString("address"));
                        marker.setFoto_head(json.getString("foto_head"));
                        marker.setLat(json.getString("lat"));
                        marker.setLang(json.getString("lang"));
                        marker.setTipe_marker("entertainment");

                        daftarMarker.add(marker);
                    }
                    JSONArray shop = obj.getJSONArray("shop");
                    for (int i = 0; i < shop.length(); i++) {
                        JSONObject json = shop.getJSONObject(i);
                        marker = new MapsMarkerModel();
                        marker.setId(json.getString("id"));
                        marker.setName(json.getString("name"));
                        marker.setAlamat(json.getString("address"));
                        marker.setFoto_head(json.getString("foto_head"));
                        marker.setLat(json.getString("lat"));
                        marker.setLang(json.getString("lang"));
                        marker.setTipe_marker("shop");

                        daftarMarker.add(marker);
                    }
                    JSONArray salon = obj.getJSONArray("salon");
                    for (int i = 0; i < salon.length(); i++) {
                        JSONObject json = salon.getJSONObject(i);
                        marker = new MapsMarkerModel();
                        marker.setId(json.getString("id"));
                        marker.setName(json.getString("name"));
                        marker.setAlamat(json.getString("address"));
                        marker.setFoto_head(json.getString("foto_head"));
                        marker.setLat(json.getString("lat"));
                        marker.setLang(json.getString("lang"));
                        // "salon" entries get the entertainment icon in createMarker.
                        marker.setTipe_marker("salon");

                        daftarMarker.add(marker);
                    }
                    JSONArray education = obj.getJSONArray("education");
                    for (int i = 0; i < education.length(); i++) {
                        JSONObject json = education.getJSONObject(i);
                        marker = new MapsMarkerModel();
                        marker.setId(json.getString("id_education"));
                        marker.setName(json.getString("education_name"));
                        marker.setAlamat(json.getString("alamat"));
                        marker.setFoto_head(json.getString("foto_head"));
                        marker.setLat(json.getString("lat"));
                        marker.setLang(json.getString("lang"));
                        marker.setTipe_marker("education");

                        daftarMarker.add(marker);
                    }
                    JSONArray akomodasi = obj.getJSONArray("akomodasi");
                    for (int i = 0; i < akomodasi.length(); i++) {
                        JSONObject json = akomodasi.getJSONObject(i);
                        marker = new MapsMarkerModel();
                        marker.setId(json.getString("id"));
                        marker.setName(json.getString("name"));
                        marker.setAlamat(json.getString("address"));
                        marker.setFoto_head(json.getString("foto_head"));
                        marker.setLat(json.getString("lat"));
                        marker.setLang(json.getString("lang"));
                        marker.setTipe_marker("accomodation");

                        daftarMarker.add(marker);
                    }
                    JSONArray pub = obj.getJSONArray("pub");
                    for (int i = 0; i < pub.length(); i++) {
                        JSONObject json = pub.getJSONObject(i);
                        marker = new MapsMarkerModel();
                        marker.setId(json.getString("id_public"));
                        marker.setName(json.getString("public_service_name"));
                        // Public service entries get an empty address, so the location line of
                        // their info window is blank.
                        marker.setAlamat("");
                        marker.setFoto_head(json.getString("foto_head"));
                        marker.setLat(json.getString("lat"));
                        marker.setLang(json.getString("lang"));
                        marker.setTipe_marker("public_service");

                        daftarMarker.add(marker);
                    }
                    JSONArray atm = obj.getJSONArray("atm");
                    for (int i = 0; i < atm.length(); i++) {
                        JSONObject json = atm.getJSONObject(i);
                        marker = new MapsMarkerModel();
                        marker.setId(json.getString("id_atm"));
                        marker.setName(json.getString("name_atm"));
                        marker.setAlamat(json.getString("alamat"));
                        marker.setFoto_head(json.getString("foto_head"));
                        marker.setLat(json.getString("lat"));
                        marker.setLang(json.getString("lang"));
                        marker.setTipe_marker("atm");

                        daftarMarker.add(marker);
                    }
                    JSONArray money = obj.getJSONArray("money");
                    for (int i = 0; i < money.length(); i++) {
                        JSONObject json = money.getJSONObject(i);
                        marker = new MapsMarkerModel();
                        marker.setId(json.getString("id_money"));
                        marker.setName(json.getString("money_changer_name"));
                        marker.setAlamat(json.getString("alamat"));
                        marker.setFoto_head(json.getString("foto_head"));
                        marker.setLat(json.getString("lat"));
                        marker.setLang(json.getString("lang"));
                        marker.setTipe_marker("money_changer");

                        daftarMarker.add(marker);
                    }

                } catch (Exception Ex) {
                    Ex.printStackTrace();
                }

                googleMap.clear();
                addingMarker();
                loading.cancel();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.cancel();
                Toast.makeText(getApplicationContext(), R.string.gagal_memuat, Toast.LENGTH_LONG).show();
            }
        });
        // Goes on the same queue as getDataNew, so it is stopped with the activity as well.
        queue.add(jsonObjectRequest);

    }


    /**
     * Requests fine location only if it is not yet granted and the system does not call for a
     * rationale. When shouldShowRequestPermissionRationale returns true, which happens after an
     * earlier refusal, no request is made. The my-location layer then stays off unless the check
     * in onMapReady finds a grant already in place.
     */
    public void askingPermission(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) ) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        FINE_LOCATION_PERMISSION_REQUEST);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case FINE_LOCATION_PERMISSION_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                }
                break;
        }
    }


}
