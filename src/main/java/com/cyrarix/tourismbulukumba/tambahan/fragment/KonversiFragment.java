/*
 * Converts amounts between a currency chosen in a spinner and rupiah, using rates fetched as JSON
 * through Volley. Each fetch reads query.results.row.col1, strips trailing zeros and stores the
 * number in the shared rate field. getRate runs when the view is made and on each spinner change,
 * behind a progress dialog. A click on the convert button fetches the rate again and fills the
 * opposite field from whichever field holds only digits. The request queue is made per view and
 * stopped when that view is destroyed.
 */
package com.cyrarix.tourismbulukumba.tambahan.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cyrarix.tourismbulukumba.Alamat;
import com.cyrarix.tourismbulukumba.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class KonversiFragment extends Fragment {

    /**
     * Holds the last rate parsed by any of the three fetches and is null until one succeeds. The
     * convert paths overwrite it before they use it.
     */
    Double rate;
    Spinner spinner;
    RequestQueue queue;
    EditText editForeign;
    EditText editRupiah;
    LinearLayout convert;
    TextView currentRate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_konversi, container, false);
        spinner = (Spinner) rootView.findViewById(R.id.spinner);
        editForeign = (EditText) rootView.findViewById(R.id.edit1);
        editRupiah = (EditText) rootView.findViewById(R.id.edit2);
        convert = (LinearLayout) rootView.findViewById(R.id.convert);
        queue = Volley.newRequestQueue(getActivity());


        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The foreign field is checked first, so when both fields hold digits the amount
                // goes to rupiah. "[0-9]+" already needs at least one digit and rejects signs,
                // dots and spaces. Converted output carries a prefix, separators or a decimal
                // point, so it fails this test and a later click re-reads the field the user typed
                // in.
                if (editForeign.getText().toString().matches("[0-9]+") && editForeign.getText().toString().length() >= 1){
                    convertToIDR(spinner.getSelectedItem().toString());
                }
                else if (editRupiah.getText().toString().matches("[0-9]+") && editRupiah.getText().toString().length() >= 1){
                    convertFromIDR(spinner.getSelectedItem().toString());
                }
                else {
                    // Shown when neither field is a plain digit string, for example when both are
                    // empty.
                    Toast.makeText(getActivity(),getResources().getString(R.string.curreny_msg_error), Toast.LENGTH_LONG).show();
                }

            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getRate(spinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Fetches the rate for the initial selection. The spinner must already hold items, since
        // getSelectedItem returns null on an empty spinner and toString would then throw.
        getRate(spinner.getSelectedItem().toString());


        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Each view makes its own queue, so its threads stop with the view.
        queue.stop();
        super.onDestroyView();
    }


    /**
     * Multiplies the amount by the rate from the callers, e.g. 10 * 14500 = 145000 ->
     * "Rp. 145,000.00". Separator characters follow the default locale.
     */
    public String showPriceInIDR(double amount, double rate){
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
        formatter.setGroupingUsed(true);  // Gunakann tanda separatornya
        formatter.setPositivePrefix("Rp. ");  // Memberi prefix Rp untuk angka positif
        formatter.setNegativePrefix("Rp. -");  // Memberi prefix Rp untuk angka negatif
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
        return formatter.format(amount * rate);
    }

    /**
     * Divides instead of multiplying and adds no prefix: 145000 / 14500 = 10 gives "10.00", with
     * separators from the default locale. A zero rate gives an infinity symbol rather than an
     * exception.
     */
    public String showPriceInNotIDR(double amount, double rate){
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
        formatter.setGroupingUsed(true);  // Gunakann tanda separatornya
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
        return formatter.format((amount / rate));
    }

    /**
     * Only stores the parsed rate and fills no field. The dialog is dismissed in every callback:
     * on success, on any parse failure and on a network error.
     */
    public void getRate(String destination) {
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage(getResources().getString(R.string.update_rate));
        loading.show();
        // The selected spinner text goes into the URL as it is, between the LINK_CURRENCY base and
        // a fixed suffix. Because a non-null JSONObject body is passed, this Volley constructor
        // sends a POST with an empty JSON object.
        JsonObjectRequest jsonrequest = new JsonObjectRequest(Alamat.LINK_CURRENCY+destination+"IDR%3DX%22%3B&format=json&diagnostics=true&callback=", new JSONObject(), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject query = response.getJSONObject("query");
                    JSONObject results = query.getJSONObject("results");
                    JSONObject row = results.getJSONObject("row");
                    // Zeros are stripped only when the text has a dot, so "4140" keeps its
                    // trailing zero. "4140.500000" becomes "4140.5", and "4140.000000" loses its
                    // zeros and then the bare dot.
                    String currencyGot = (row.getString("col1").indexOf(".") < 0) ? row.getString("col1") : row.getString("col1").replaceAll("0*$", "").replaceAll("\\.$", "");                 //4140.000000 -> 4140

                    // rate is shared with convertToIDR and convertFromIDR; whichever response
                    // arrives last leaves its value here.
                    rate = Double.valueOf(currencyGot);
                    // Any failure, such as a missing key or a non-numeric col1, leaves rate
                    // unchanged and only closes the dialog.
                    loading.dismiss();
                } catch (Exception e) {
                    loading.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
            }
        });

        queue.add(jsonrequest);
    }

    /**
     * Converts the rupiah field into the selected currency. It fetches the rate again instead of
     * reusing the stored one, and shows a toast instead of a dialog.
     */
    public void convertFromIDR(String destination) {

        Toast.makeText(getActivity(),getResources().getString(R.string.update_rate), Toast.LENGTH_LONG).show();
        JsonObjectRequest jsonrequest = new JsonObjectRequest(Alamat.LINK_CURRENCY+destination+"IDR%3DX%22%3B&format=json&diagnostics=true&callback=", new JSONObject(), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject query = response.getJSONObject("query");
                    JSONObject results = query.getJSONObject("results");
                    JSONObject row = results.getJSONObject("row");
                    String currencyGot = (row.getString("col1").indexOf(".") < 0) ? row.getString("col1") : row.getString("col1").replaceAll("0*$", "").replaceAll("\\.$", "");                 //4140.000000 -> 4140

                    rate = Double.valueOf(currencyGot);
                    System.out.println(rate);
                    try {
                        // Integer.valueOf throws NumberFormatException for digit strings beyond
                        // int range, which is caught below. The int is widened to double for the
                        // division.
                        int amount = Integer.valueOf(editRupiah.getText().toString());
                        editForeign.setText(showPriceInNotIDR(amount, rate));

                    } catch (NumberFormatException ex) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.number_format_error), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.sry), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is only logged, so the user sees just the earlier toast and
                // neither field changes.
                VolleyLog.e("Error: ", error.getMessage());

            }
        });

        queue.add(jsonrequest);
    }

    /**
     * Mirrors convertFromIDR, going from the foreign field into the rupiah field: 10 at a rate of
     * 14500 gives "Rp. 145,000.00". Its error toasts use fixed text rather than string resources.
     */
    public void convertToIDR(String destination) {

        Toast.makeText(getActivity(),getResources().getString(R.string.update_rate), Toast.LENGTH_LONG).show();
        JsonObjectRequest jsonrequest = new JsonObjectRequest(Alamat.LINK_CURRENCY+destination+"IDR%3DX%22%3B&format=json&diagnostics=true&callback=", new JSONObject(), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject query = response.getJSONObject("query");
                    JSONObject results = query.getJSONObject("results");
                    JSONObject row = results.getJSONObject("row");
                    String currencyGot = (row.getString("col1").indexOf(".") < 0) ? row.getString("col1") : row.getString("col1").replaceAll("0*$", "").replaceAll("\\.$", "");                 //4140.000000 -> 4140

                    rate = Double.valueOf(currencyGot);
                    System.out.println(rate);
                    try {
                        int amount = Integer.valueOf(editForeign.getText().toString());
                        editRupiah.setText(showPriceInIDR(amount, rate));

                    } catch (NumberFormatException ex) {
                        Toast.makeText(getActivity(), "Periksa angka yang dimasukkan", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), "Ada yang salah", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());

            }
        });

        queue.add(jsonrequest);
    }
}
