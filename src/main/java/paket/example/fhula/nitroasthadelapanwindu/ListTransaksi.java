/*
 * Lists transactions for the customer code saved in the simpan preferences. That code is sent to
 * data_transaksi_konsumen.php, and each element of the returned "service" array becomes a
 * TransaksiData shown in a one-column RecyclerView. onCreate sets up the list, queue and
 * RecyclerView before parseJson runs, because the response callback fills and attaches them. A
 * response with no "service" key opens a dialog whose cancellation leads to DataAnda, and a failed
 * request opens a connection dialog. The request is tagged so onStop can cancel it while it is
 * still pending.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListTransaksi extends AppCompatActivity {
    /**
     * The transaction fields are overwritten on each loop pass; after parsing, only the values of
     * the last element remain.
     */
    String url,id_pelanggan,id_transaksi,tgl_transaksi,lokasi_transaksi,total_transaksi,diskon,bayar,voucher,mpay;
    public final String TAG = "MyRequest";
    RequestQueue mRequestQueue;
    /**
     * tdk holds whichever info dialog tidakada or koneksi opened last.
     */
    Dialog progress,tdk;
    SharedPreferences sharedPreferences;
    private RecyclerView mRecyclerView;
    private TransaksiAdapter mTransaksiAdapter;
    private ArrayList<TransaksiData> mTransaksiList;
    CardView cardView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_transaksi);
        url = getResources().getString(R.string.url);
        cardView = findViewById(R.id.cv_transaksi);
        // Created before parseJson, since the callback appends to it and then hands it to the
        // adapter.
        mTransaksiList = new ArrayList<>();
        mRequestQueue = Volley.newRequestQueue(this);
        // Mode 0 is private mode; if kode_pelanggan was never saved, id_pelanggan is null and
        // string concatenation puts the text null into the request URL.
        sharedPreferences = getSharedPreferences("simpan", 0);
        id_pelanggan    = sharedPreferences.getString("kode_pelanggan", null);
        mRecyclerView = findViewById(R.id.rv_transaksi);
        parseJson();

    }

    private  void pbb(){

        // Non-cancelable, so the user waits until a callback dismisses it; parseJson is its only
        // caller.
        progress=new Dialog(ListTransaksi.this);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.loading);
        progress.setCancelable(false);
        progress.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent transaksi = new Intent(getApplicationContext(), DataAnda.class);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        startActivity(transaksi);
        finish();
    }
    private void tidakada(){

        tdk=new Dialog(ListTransaksi.this);
        tdk.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tdk.setContentView(R.layout.info_app);
        TextView tt = tdk.findViewById(R.id.tinfo);
        tt.setText("MAAF ANDA\nBELUM ADA TRANSAKSI");
        tt.setTextColor(Color.GREEN);
        // Touching outside or pressing back cancels the dialog, which fires the listener set
        // below.
        tdk.setCanceledOnTouchOutside(true);
        tdk.show();
        // Cancelling leaves for DataAnda, so a customer with no transactions does not stay on the
        // empty list. The listener is set after show but still applies, because cancellation can
        // only happen later.
        tdk.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Intent transaksi = new Intent(getApplicationContext(), DataAnda.class);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                startActivity(transaksi);
                finish();

            }
        });

    }
    private void koneksi(){

        tdk=new Dialog(ListTransaksi.this);
        tdk.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tdk.setContentView(R.layout.info_app);
        TextView tt = tdk.findViewById(R.id.tinfo);
        tt.setText("KONEKSI BERMASALAH\nSILAHKAN CEK KEMBALI");
        tt.setTextColor(Color.CYAN);
        // Unlike tidakada, cancelling this dialog only closes it and leaves the empty list on
        // screen.
        tdk.setCancelable(true);
        tdk.show();
    }
    private void parseJson(){

        // For a stored code P01, the request goes to the configured base url followed by
        // data_transaksi_konsumen.php?id_pelanggan=P01.
        String metode = url + "data_transaksi_konsumen.php?id_pelanggan=" + id_pelanggan;
        pbb();

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, metode,
                null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {



                        // A missing key is taken as no transactions; a present but empty array
                        // skips this branch and shows an empty list without the dialog.
                        if (!response.has("service")){
                            progress.cancel();
                            progress.hide();
                            tidakada();
                        }else {


                        try {
                            JSONArray jsonArray = response.getJSONArray("service");
                            for (int i = 0; i <jsonArray.length(); i++) {
                                JSONObject employee = jsonArray.getJSONObject(i);
                                   // All eight keys are required. A missing one throws
                                   // JSONException, and because the adapter is set only after the
                                   // loop, no rows are shown, not even those parsed before it.
                                   id_transaksi            =  employee.getString("id_bon");
                                   tgl_transaksi         =  employee.getString("tanggal");
                                   lokasi_transaksi        =  employee.getString("lokasi");
                                   total_transaksi      =  employee.getString("total");
                                   diskon                 =  employee.getString("diskon");
                                   bayar               =  employee.getString("bayar");
                                   voucher             =  employee.getString("voucher");
                                   mpay                  =  employee.getString("mypay");

                                   // Amounts arrive as strings; each is parsed and grouped with
                                   // #,###, so a total of 150000 becomes Rp. 150,000,- using the
                                   // default locale's grouping symbol.
                                   Double totalx         = Double.parseDouble(total_transaksi);
                                   Double totxx         = Double.parseDouble(bayar);
                                   Double diskonx         = Double.parseDouble(diskon);
                                   Double mpayx         = Double.parseDouble(mpay);
                                   Double voucherx         = Double.parseDouble(voucher);

                                DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
                                formatter.applyPattern("#,###");
                                String tot = formatter.format(totalx);
                                String totx = formatter.format(totxx);
                                String diskonf = formatter.format(diskonx);
                                String mpayf = formatter.format(mpayx);
                                String voucherf = formatter.format(voucherx);

                                String inputPattern = tgl_transaksi;
                                // tanggal is expected as year-month-day and shown as day,
                                // abbreviated month name in the default locale, and year; if
                                // parsing fails, the raw tanggal text is shown.
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

                                Date date = null;
                                try {
                                    date = inputFormat.parse(inputPattern);
                                    System.out.println(date);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                                String outputText = date != null ? outputFormat.format(date) : tgl_transaksi;

                                System.out.println(outputText);
                                // Argument order differs from reading order: id, date, total,
                                // location, discount, paid amount, mypay, then voucher.
                                mTransaksiList.add(new TransaksiData(id_transaksi, outputText, "Rp. " + tot +",-", lokasi_transaksi,"Rp. " + diskonf +",-","Rp. " + totx +",-","Rp. " + mpayf +",-", "Rp. " + voucherf +",-"));
                            }
                            // A new adapter is attached only after the loop, and a
                            // GridLayoutManager with span count 1 lays the items out in a single
                            // column.
                            mTransaksiAdapter = new TransaksiAdapter(ListTransaksi.this, mTransaksiList);
                            mRecyclerView.setAdapter(mTransaksiAdapter);
                            mRecyclerView.setLayoutManager(new GridLayoutManager(ListTransaksi.this, 1));
                            progress.cancel();
                            progress.hide();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.cancel();
                            progress.hide();
                        }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // every error is reported to the user
                koneksi();
                progress.cancel();
                progress.hide();

            }
        });

        // The tag lets onStop cancel this activity's requests without touching any others.
        request.setTag(TAG);
        // The queue created in onCreate; onStop cancels on it.
        mRequestQueue.add(request);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // cancelAll drops the request if it is still pending, and Volley then calls neither of its
        // listeners.
        if (mRequestQueue != null)
            mRequestQueue.cancelAll(TAG);
    }
}
