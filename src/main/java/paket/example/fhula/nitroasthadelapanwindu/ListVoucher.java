/*
 * Fetches the logged-in customer's vouchers from data_voucher_konsumen.php, keyed by the
 * "kode_pelanggan" stored in "simpan". Each entry of the reply's "service" array becomes a
 * voucher_data with a full picture URL and a reformatted end date. Once the reply has been read,
 * the list goes to VoucherAdapter, and an empty result or a failed request is reported through the
 * shared info dialog. Back returns to MainActivity2.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's unused vouchers, shown with VoucherAdapter.
 */
public class ListVoucher extends AppCompatActivity {
    RecyclerView rv;
    /**
     * Filled only inside onResponse, before the adapter is built, so the adapter receives the
     * complete list.
     */
    ArrayList<voucher_data> mVoucherData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_voucher);
        rv = findViewById(R.id.rv_voucher);
        rv.setLayoutManager(new LinearLayoutManager(this));
        String id_pelanggan = getSharedPreferences("simpan", Context.MODE_PRIVATE).getString("kode_pelanggan", null);
        final String url = getResources().getString(R.string.url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url + "data_voucher_konsumen.php?id_pelanggan=" + id_pelanggan, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A reply without a "service" key is treated as having no vouchers,
                            // not as an error.
                            JSONArray jsonArray = response.has("service") ? response.getJSONArray("service") : new JSONArray();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Turns the server's yyyy-MM-dd date into dd-MMM-yyyy. No Locale
                                // is given, so the abbreviated month name follows the device's
                                // default locale.
                                String sampai = new SimpleDateFormat("dd-MMM-yyyy").format(
                                        new SimpleDateFormat("yyyy-MM-dd").parse(object.getString("berlaku")));
                                // The picture URL is the base url plus pic/voucher/ plus the file
                                // name sent in "voucher".
                                mVoucherData.add(new voucher_data(url + "pic/voucher/" + object.getString("voucher"),
                                        object.getString("nominal"), object.getString("nama_voucher"), "",
                                        sampai, object.getString("id_voucher")));
                            }
                        } catch (JSONException | ParseException e) {
                            // A bad field or an unparsable date ends the loop at that entry:
                            // vouchers parsed before it are kept, and later ones are dropped.
                            e.printStackTrace();
                        }
                        // Empty covers three cases: no "service" key, an empty array, or a failure
                        // on the very first entry.
                        if (mVoucherData.isEmpty()) {
                            info(ListVoucher.this, "ANDA BELUM\nMEMPUNYAI VOUCHER");
                        }
                        // The adapter is set even when the list is empty, so the RecyclerView
                        // always ends up with one.
                        rv.setAdapter(new VoucherAdapter(ListVoucher.this, mVoucherData));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                info(ListVoucher.this, "KONEKSI BERMASALAH\nSILAHKAN CEK KEMBALI");
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    /** The info_app dialog with a message; MessageList uses it too. */
    static void info(Activity screen, String tulisan) {
        Dialog info = new Dialog(screen);
        info.requestWindowFeature(Window.FEATURE_NO_TITLE);
        info.setContentView(R.layout.info_app);
        ((TextView) info.findViewById(R.id.tinfo)).setText(tulisan);
        // Cancelable, so the back key dismisses the dialog while the screen underneath stays open.
        info.setCancelable(true);
        info.show();
    }

    @Override
    public void onBackPressed() {
        // After the default handling finishes this screen, MainActivity2 is started explicitly.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MainActivity2.class));
        finish();
    }
}
