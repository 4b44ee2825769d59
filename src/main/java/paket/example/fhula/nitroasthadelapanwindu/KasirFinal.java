/*
 * Runs the checkout screen for one transaction id, passed in as "id_bon". It loads the customer's
 * bill total and MyPay balance, the line items and the customer's vouchers from the server through
 * Volley. The cashier can then split the bill between the MyPay balance, one voucher and cash.
 * Saving posts the split, marks the voucher used if one was applied, and shows the transaction id
 * as a QR code. Click handlers, the voucher broadcast receiver and network callbacks all read and
 * rewrite the same int fields (tot, sal, sisa, emo, voc, gtot), so the order in which they run
 * decides the amounts posted.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.WriterException;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All money is held as whole-number ints. The payable amount is recomputed in place by tunai, vouc
 * and the MyPay handler rather than derived from the total each time, so each step builds on
 * whatever sisa currently holds.
 */
public class KasirFinal extends AppCompatActivity {

    /**
     * Tag put on most requests so that onStop can cancel them in one call per queue.
     */
    public static final String TAG = "MyTag";
    private String saldo, nama_pelanggan;
    private String total, bon, tgl;
    private TableLayout tableLayout;
    private TableRow.LayoutParams paramsRow;
    private TableLayout.LayoutParams layoutParams;
    private String id_pelanggan, id_lokasi, id_pekerja, nama_pekerja, brg, hrg, jml,
            ttl, diskon, bayar, jam, bayar_emoney;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Each queue is created lazily by the one method that uses it and reused on later calls;
     * onStop cancels tagged requests on every one that exists.
     */
    RequestQueue requestQueue, rqueue, mRequestQueue, rs, rq;
    /**
     * tot and sal come from hitungbon as the bill total and the MyPay balance. sisa is what is
     * still owed after MyPay and the voucher. gtot follows the payable amount shown in grandtotal
     * and is posted by upload.
     */
    int tot, sal, sisa, gtot;
    /**
     * emo is the part of the bill taken from MyPay and stays 0 under cash; cas is filled only when
     * upload runs.
     */
    int emo = 0, cas, dis;
    Button simpan;
    TextView idbon, namapelanggan, saldopelanggan, kasirtotal, tagihmp, ttltagihan, grandtotal;
    EditText cash, disc, emon;
    TextView tttl, tsmp, tkbayar, rubah, liat;
    String h, t, pela;
    ScrollView det;
    private int smpn = 0;

    private TextView tvoc, infovc;
    TextView namavc, nomvc;
    /**
     * Voucher nominal as an int; 0 means no voucher, and upload checks it to decide whether
     * voucherpakai runs.
     */
    int voc;
    /**
     * Set only by the broadcast receiver and sent by voucherpakai.
     */
    String idvoucher;
    private ImageView ivc;
    private CardView vcv;
    LinearLayout vcpilihan;
    BroadcastReceiver mMessageReceiver;

    LayoutInflater inflater;
    View dialogView;
    private RadioButton m, tx;
    private TextView gunakan;
    RecyclerView rv;
    VoucherPilihAdapter voucherAdapter;
    private ArrayList<voucher_data> mVoucherData;
    /**
     * Each pbb call replaces this reference, so every callback closes whichever loading dialog was
     * shown most recently.
     */
    Dialog progress;

    AlertDialog.Builder dialog;
    QRGEncoder qrgEncoder;
    ImageView qr;
    String inputValue;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kasir_final);

        // Starting at 0 means the transaction is posted with voucher 0 and voucherpakai is skipped
        // unless a "pesan_voucher" broadcast arrives.
        voc = 0;
        vcv = findViewById(R.id.cv_voucher_muncul);
        vcv.setVisibility(View.GONE);
        ivc = findViewById(R.id.iv_vc);
        gunakan = findViewById(R.id.gunaakanvoucher);
        rv = findViewById(R.id.rv_vc_kasir);
        tvoc = findViewById(R.id.t_voucher);
        infovc = findViewById(R.id.info_vc);
        vcpilihan = findViewById(R.id.vc_pilihan);
        namavc = findViewById(R.id.nama_vc);
        nomvc = findViewById(R.id.nominal_vc);
        nomvc.setText(String.valueOf(voc));
        tvoc.setText(String.valueOf(voc));

        // Applies a voucher picked elsewhere on the screen. Expects the extras nominal
        // (whole-number text), rp (display text), foto, nama and id_voc.
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
// Get extra data included in the Intent
                String nom = intent.getStringExtra("nominal");
                String rup = intent.getStringExtra("rp");
                String gambar = intent.getStringExtra("foto");
                String nama = intent.getStringExtra("nama");
                idvoucher = intent.getStringExtra("id_voc");
                // Both caches are bypassed, so the voucher image is downloaded again on every
                // selection.
                Picasso.with(getApplicationContext())
                        .load(gambar)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .fit()
                        .into(ivc);
                namavc.setText(nama);
                nomvc.setText("Rp. " + rup);
                vcpilihan.setVisibility(View.VISIBLE);
                tvoc.setText(rup);
                // Integer.parseInt needs whole-number text here, and voc must be set before vouc
                // because vouc subtracts it.
                voc = Integer.parseInt(nom);
                infovc.setText("ANDA MENGGUNAKAN VOUCHER SENILAI : Rp. " + rup);
                // The picker list is hidden once a voucher is chosen; the chosen voucher's card is
                // shown instead.
                rv.setVisibility(View.GONE);
                vouc();
            }
        };
        // Registered for the whole life of the activity and paired with the unregister call in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("pesan_voucher"));
        gunakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parseJson();
            }
        });

        // The customer id read here goes into every server request URL or parameter map in this
        // class.
        sharedPreferences = getSharedPreferences("simpan", Context.MODE_PRIVATE);
        id_pelanggan = sharedPreferences.getString("kode_pelanggan", null);
        nama_pelanggan = sharedPreferences.getString("nama", null);

        idbon = findViewById(R.id.kasir_idbon);
        namapelanggan = findViewById(R.id.kasir_namapelanggan);
        kasirtotal = findViewById(R.id.kasir_total);
        saldopelanggan = findViewById(R.id.kasir_saldopelanggan);
        grandtotal = findViewById(R.id.kasir_totalbayar);
        det = findViewById(R.id.detail_bon);
        simpan = findViewById(R.id.kas_simpan);
        tttl = findViewById(R.id.txt_ttl);
        ttltagihan = findViewById(R.id.tagihan_total);
        tagihmp = findViewById(R.id.tagihan_mypay);
        m = findViewById(R.id.rb_mypay);
        tx = findViewById(R.id.rb_tunai);
        tsmp = findViewById(R.id.txt_smp);
        tkbayar = findViewById(R.id.txt_keterangan_bayar);
        rubah = findViewById(R.id.t_rubah);
        // getExtras() must be non-null, so the activity has to be started with an "id_bon" extra.
        bon = getIntent().getExtras().getString("id_bon");
        rubah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), RubahBon.class);
                intent.putExtra("idbon", bon);
                startActivity(intent);
                // Closes this screen so that returning from RubahBon does not land on the old
                // totals.
                finish();
            }
        });
        m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MyPay can be chosen only when hitungbon has reported a positive balance;
                // otherwise the handler falls back to cash.
                if (sal > 0) {
                    m.setChecked(true);
                    tx.setChecked(false);
                    // a second tap starts again from the amount before MyPay
                    sisa = sisa + emo;
                    emo = 0;
                    if (sisa > 0) {
                        // Partial cover. Example: bill 100000, balance 30000 gives emo 30000 and
                        // sisa 70000. A second tap first restores sisa to 100000, then gives the
                        // same 70000 again.
                        if (sal < sisa) {
                            tsmp.setVisibility(View.VISIBLE);
                            tkbayar.setVisibility(View.VISIBLE);
                            sisa = sisa - sal;
                            // h is the balance text formatted in hitungbon. Unlike tunai and vouc,
                            // this branch writes grandtotal without thousands grouping.
                            tagihmp.setText(h);
                            emo = sal;
                            tsmp.setText("Saldo MyPay Anda : Rp." + h);
                            grandtotal.setText(String.valueOf(sisa));
                            gtot = sisa;
                        } else {
                            tsmp.setVisibility(View.VISIBLE);
                            tsmp.setText("Saldo MyPay Anda : Rp." + h);
                            emo = sisa;
                            sisa = 0;
                            // Copies the payable text before it is overwritten with 0, so the
                            // MyPay line shows the amount the balance fully covered.
                            tagihmp.setText(grandtotal.getText().toString());
                            grandtotal.setText(String.valueOf(sisa));
                            gtot = 0;
                        }
                    } else {
                        // Nothing is left to pay, for example after a voucher larger than the
                        // bill, so the selection reverts to cash.
                        tx.setChecked(true);
                        m.setChecked(false);
                        Toast.makeText(KasirFinal.this, "Anda tidak perlu menggunakan MyPay", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Saldo MyPay anda kosong", Toast.LENGTH_LONG).show();
                    tx.setChecked(true);
                    m.setChecked(false);
                }
            }
        });
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tunai();
            }
        });
        // The list must exist before parseJson, which clears and refills it.
        mVoucherData = new ArrayList<>();
        // buattabel must run before isitabel answers, because item rows reuse the layoutParams and
        // paramsRow it creates and must sit below its header row.
        buattabel();
        idbon.setText(bon);
        // hitungbon shows no loading dialog of its own. Its callback closes the one created by
        // cekvoucher's pbb below. That dialog already exists when the response arrives, because
        // Volley delivers responses on the main thread after onCreate returns.
        hitungbon();
        isitabel();
        // At this point hitungbon has not answered and sisa is 0, so grandtotal shows 0 until the
        // bill total arrives.
        tunai();
        cekvoucher();
        tableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the table only changes its background colour.
                v.setBackgroundColor(getResources().getColor(R.color.colorAccent));

            }
        });
        simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shown here is closed by upload's callbacks, or by voucherpakai's when
                // a voucher was used.
                pbb();
                upload();
            }
        });
    }

    /**
     * Takes the voucher off what is still owed. Example: sisa 150000 with voc 50000 leaves 100000,
     * shown grouped by thousands. The subtraction applies to the current sisa, so any MyPay share
     * already removed stays removed.
     */
    private void vouc() {
        sisa = sisa - voc;
        // A voucher above the remaining amount leaves sisa negative, but the display and gtot are
        // clamped to 0.
        if (sisa < 0) {
            grandtotal.setText("0");
            gtot = 0;
        } else {
            Double a = Double.parseDouble(String.valueOf(sisa));
            // The pattern groups by thousands using the default locale's grouping separator.
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
            formatter.applyPattern("#,###");
            String formatted = formatter.format(a);
            grandtotal.setText(formatted);
            gtot = sisa;
        }


    }

    /**
     * Runs only after pelanggan_simpan.php reports success with voc above 0, and tells the server
     * which voucher this customer used. The date and time set by tanggal are not among its
     * parameters.
     */
    private void voucherpakai() {
        tanggal();
        String URL = getResources().getString(R.string.url) + "pakai_voucher.php";
        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success is recognised only when the body is exactly "berhasil"; any other text
                // is shown in the toast as the error.
                if (response.equals("berhasil")) {
                    progress.cancel();
                    progress.hide();
                    Toast.makeText(getApplicationContext(), "Transaksi Sudah Berhasil Disimpan Voucher", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(), "Voucher Gagal Diupdate \nerror : " + response, Toast.LENGTH_SHORT).show();
                    simpan.setEnabled(true);
                    progress.cancel();
                    progress.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(KasirFinal.this, "Cek kembali koneksi Internet anda...", Toast.LENGTH_SHORT).show();
                progress.cancel();
                progress.hide();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                params.put("id_voucher", idvoucher);
                params.put("id_pelanggan", id_pelanggan);

                return params;
            }
        };
        // A 10-second timeout with zero retries means the POST is sent once; a timeout goes to the
        // error listener instead of being resubmitted.
        int socketTimeout = 10000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        request.setTag(TAG);
        if (rq == null) {
            rq = Volley.newRequestQueue(this);
        }
        rq.add(request);
    }

    /**
     * Asks the same endpoint as parseJson, only to decide whether the voucher card is shown. If
     * the "service" array has entries, parseJson is called and the list is fetched a second time
     * to fill it.
     */
    private void cekvoucher() {
        String getURL = getResources().getString(R.string.url) + "data_voucher_konsumen.php?id_pelanggan=" + id_pelanggan;
        pbb();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                getURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.has("service")) {

                            try {
                                JSONArray jsonArray1 = response.getJSONArray("service");

                                // The card stays hidden on an empty array, a missing "service" key
                                // or a JSON error.
                                if (jsonArray1.length() > 0) {
                                    vcv.setVisibility(View.VISIBLE);
                                    progress.cancel();
                                    progress.hide();
                                    parseJson();
                                } else {
                                    vcv.setVisibility(View.GONE);
                                    progress.cancel();
                                    progress.hide();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progress.cancel();
                                progress.hide();
                            }
                        } else {
                            progress.cancel();
                            progress.hide();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows the connection dialog and closes the loading dialog,
                // leaving the voucher card as it was.
                koneksi();
                progress.cancel();
                progress.hide();
            }
        });
        request.setTag(TAG);
        if (rs == null) {
            rs = Volley.newRequestQueue(this);
        }
        rs.add(request);

    }

    /**
     * Fetches the customer's vouchers and shows them in the RecyclerView through
     * VoucherPilihAdapter. It runs on cekvoucher's success and on every tap of gunakan.
     */
    private void parseJson() {
        String getURL = getResources().getString(R.string.url) + "data_voucher_konsumen.php?id_pelanggan=" + id_pelanggan;
        pbb();
        // Clearing first keeps repeated taps on gunakan from listing vouchers twice.
        mVoucherData.clear();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                getURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!response.has("service")) {
                            progress.cancel();
                            progress.hide();
                        } else {
                            try {
                                JSONArray jsonArray = response.getJSONArray("service");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String id = object.getString("id_voucher");
                                    String gambar = object.getString("voucher");
                                    String nominal = object.getString("nominal");
                                    String exp = object.getString("berlaku");
                                    String nama = object.getString("nama_voucher");
                                    Double a = Double.parseDouble(nominal);
                                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
                                    formatter.applyPattern("#,###");
                                    String formatted = formatter.format(a);
                                    // The expiry comes in as yyyy-MM-dd and is shown as
                                    // dd-MMM-yyyy, with the month abbreviated in the default
                                    // locale.
                                    SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
                                    Date newDate = null;
                                    try {
                                        newDate = spf.parse(exp);
                                        System.out.println(newDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    spf = new SimpleDateFormat("dd-MMM-yyyy");
                                    String newDateString = spf.format(newDate);
                                    System.out.println(newDateString);
                                    // The image name from the server is appended to a fixed image
                                    // base path; the fourth constructor argument is always an
                                    // empty string.
                                    mVoucherData.add(new voucher_data("https://app.tirestation.example/pic/voucher/" + gambar, nominal, nama, "", newDateString, id));
                                }
                                voucherAdapter = new VoucherPilihAdapter(KasirFinal.this, mVoucherData);
                                rv.setLayoutManager(layoutManager);
                                rv.setAdapter(voucherAdapter);
                                // This single-column grid replaces the horizontal manager set two
                                // lines above, so the list is laid out vertically.
                                rv.setLayoutManager(new GridLayoutManager(KasirFinal.this, 1));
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
                koneksi();
                progress.cancel();
                progress.hide();
            }
        });
        request.setTag(TAG);
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        mRequestQueue.add(request);
    }

    /**
     * Shared network-failure notice, used by the voucher and item-table requests. It can be
     * dismissed with back or an outside tap.
     */
    private void koneksi() {
        final Dialog info = new Dialog(KasirFinal.this);
        info.requestWindowFeature(Window.FEATURE_NO_TITLE);
        info.setContentView(R.layout.info_app);
        TextView a = info.findViewById(R.id.tinfo);
        a.setText("KONEKSI BERMASALAH\nSILAHKAN CEK KEMBALI");
        a.setTextColor(Color.CYAN);
        info.setCancelable(true);

        info.show();
    }

    /**
     * Shows a new loading dialog that the user cannot dismiss and stores it in progress. Only a
     * callback's cancel() closes it.
     */
    private void pbb() {
        progress = new Dialog(this);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.loading);
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Switches to cash by giving the MyPay share back to sisa. Example: sisa 70000 with emo 30000
     * becomes sisa 100000 and emo 0. Any voucher already subtracted from sisa stays applied.
     */
    private void tunai() {

        tsmp.setVisibility(View.GONE);
        tkbayar.setVisibility(View.GONE);
        m.setChecked(false);
        tx.setChecked(true);
        tagihmp.setText("0");
        sisa = sisa + emo;
        emo = 0;
        gtot = sisa;
        Double a = Double.parseDouble(String.valueOf(sisa));
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
        formatter.applyPattern("#,###");
        String formatted = formatter.format(a);
        grandtotal.setText(formatted);
    }

    /**
     * Adds the header row and creates the row and cell layout parameters that isitabel reuses for
     * every item row.
     */
    private void buattabel() {
        tableLayout = findViewById(R.id.table_lay);
        layoutParams = new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, -2.0f);
        paramsRow = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, -2.0f);
        TextView tno = new TextView(this);
        tno.setText("NO");
        tno.setTextColor(Color.BLACK);
        tno.setGravity(Gravity.CENTER);
        tno.setBackgroundResource(R.drawable.cell_shape);
        tno.setPadding(1, 1, 1, 1);

        TextView tbarang1 = new TextView(this);
        tbarang1.setText("ITEM");
        tbarang1.setTextColor(Color.BLACK);
        tbarang1.setGravity(Gravity.CENTER);
        tbarang1.setBackgroundResource(R.drawable.cell_shape);
        tbarang1.setPadding(1, 1, 1, 1);
        tbarang1.setWidth(100);

        TextView tjumlah = new TextView(this);
        tjumlah.setText("QTY");
        tjumlah.setTextColor(Color.BLACK);
        tjumlah.setGravity(Gravity.CENTER);
        tjumlah.setPadding(1, 1, 1, 1);
        tjumlah.setBackgroundResource(R.drawable.cell_shape);


        TextView ttotal = new TextView(this);
        ttotal.setText("TOTAL");
        ttotal.setTextColor(Color.BLACK);
        ttotal.setGravity(Gravity.CENTER);
        ttotal.setPadding(1, 1, 1, 1);
        ttotal.setBackgroundResource(R.drawable.cell_shape);

        TextView tedit = new TextView(this);
        tedit.setText("edit");
        tedit.setTextColor(getResources().getColor(R.color.blue_500));
        tedit.setGravity(Gravity.CENTER);
        tedit.setPadding(1, 1, 1, 1);
        tedit.setBackgroundResource(R.drawable.cell_shape);

        // The header has four cells, NO, ITEM, QTY and TOTAL, matching the four cells isitabel
        // adds per item.
        TableRow row = new TableRow(this);
        row.setLayoutParams(layoutParams);
        row.addView(tno, paramsRow);
        row.addView(tbarang1, paramsRow);
        row.addView(tjumlah, paramsRow);
        row.addView(ttotal, paramsRow);
        tableLayout.addView(row);

    }

    /**
     * Loads the customer's name, MyPay balance and bill total for this transaction, and writes the
     * formatted total to every total view.
     */
    private void hitungbon() {
        String URL = getResources().getString(R.string.url) + "pelanggan_hitung.php?id_bon=" +
                bon +
                "&id_pelanggan=" + id_pelanggan;
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("service");

                            for (int a = 0; a < jsonArray.length(); a++) {
                                JSONObject object = jsonArray.getJSONObject(a);
                                nama_pelanggan = object.getString("nama_pelanggan");
                                saldo = object.getString("saldo");
                                total = object.getString("total");
                                // total and saldo must be whole-number text; Integer.parseInt
                                // failing here is not caught by the JSONException handler.
                                tot = Integer.parseInt(total);
                                sal = Integer.parseInt(saldo);
                                // sisa and gtot are reset to the full bill total. If the array
                                // holds several entries, the last one sets the values.
                                sisa = tot;

                                Double a1 = Double.parseDouble(saldo);
                                Double tota = Double.parseDouble(String.valueOf(sisa));
                                DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
                                formatter.applyPattern("#,###");
                                // h is kept in a field because the MyPay handler reuses it for its
                                // balance label.
                                h = formatter.format(a1);
                                t = formatter.format(tota);

                                kasirtotal.setText(t);
                                tttl.setText(t);
                                ttltagihan.setText(t);
                                grandtotal.setText(t);
                                namapelanggan.setText(nama_pelanggan);
                                saldopelanggan.setText(h);
                                tsmp.setText(h);
                                sisa = tot;
                                gtot = tot;
                                progress.cancel();
                                progress.hide();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.cancel();
                            progress.hide();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(KasirFinal.this, "Silahkan Cek Koneksi Internet Anda", Toast.LENGTH_LONG).show();
                progress.cancel();
                progress.hide();
            }
        });

        // This request carries no tag, so the cancelAll(TAG) calls in onStop do not remove it. The
        // queue is built on the application context and is shared with isitabel.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(jsonObjReq);
    }

    /**
     * Row counter that is never reset, so numbering continues if isitabel fills the table more
     * than once.
     */
    int n = 0;

    /**
     * Adds one table row per item of the transaction, below the header from buattabel.
     */
    private void isitabel() {
        String URL = getResources().getString(R.string.url) + "isi_table_kasir.php?id_transaksi=" + bon;
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray jsonArray = response.getJSONArray("service");
                            for (int a = 0; a < jsonArray.length(); a++) {
                                JSONObject object = jsonArray.getJSONObject(a);
                                brg = object.getString("item");
                                hrg = object.getString("harga");
                                jml = object.getString("jumlah");
                                ttl = object.getString("total");

                                Double a1 = Double.parseDouble(hrg);
                                Double tota = Double.parseDouble(ttl);
                                DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
                                formatter.applyPattern("#,###");
                                String formatted = formatter.format(a1);
                                String formattedTotal = formatter.format(tota);
                                // Numbers rows from 1 in the order the server lists them.
                                n = n + 1;

                                TextView tno = new TextView(KasirFinal.this);
                                tno.setText("" + n);
                                tno.setTextColor(Color.BLACK);
                                tno.setGravity(Gravity.CENTER);

                                TextView tbarang = new TextView(KasirFinal.this);
                                tbarang.setText(brg + " @Rp." + formatted);
                                tbarang.setTextColor(Color.BLACK);
                                tbarang.setWidth(130);

                                TextView tjumlah = new TextView(KasirFinal.this);
                                tjumlah.setText(jml);
                                tjumlah.setTextColor(Color.BLACK);
                                tjumlah.setGravity(Gravity.CENTER);


                                TextView tharga = new TextView(KasirFinal.this);
                                tharga.setText(formattedTotal);
                                tharga.setTextColor(Color.BLACK);
                                tharga.setGravity(Gravity.RIGHT);

                                TextView tedit = new TextView(KasirFinal.this);
                                tedit.setText("edit");
                                tedit.setTextColor(getResources().getColor(R.color.blue_500));
                                tedit.setGravity(Gravity.CENTER);
                                tedit.setBackgroundResource(R.drawable.cell_shape);

                                // Each row has four cells built with the shared parameters, so
                                // columns line up with the header.
                                TableRow row = new TableRow(KasirFinal.this);
                                row.setLayoutParams(layoutParams);
                                row.addView(tno, paramsRow);
                                row.addView(tbarang, paramsRow);
                                row.addView(tjumlah, paramsRow);
                                row.addView(tharga, paramsRow);
                                tableLayout.addView(row);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This request never shows or closes the loading dialog; a failure only shows the
                // connection notice.
                koneksi();
            }
        });
        jsonObjReq.setTag(TAG);

// Adding request to request queue
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(jsonObjReq);
    }

    /**
     * Stores the current date as yyyy-MM-dd in tgl and the time as HH:mm:ss in jam, both in the
     * device's time zone, for upload's parameters.
     */
    private void tanggal() {
        Calendar calendar = Calendar.getInstance();
        /*
         * Date formatter in the desired format.
         */
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatte = new SimpleDateFormat("HH:mm:ss");

        System.out.println("Current time =&gt; " + calendar.getTime());
        jam = formatte.format(calendar.getTime());
        tgl = formatter.format(calendar.getTime());
    }

    /**
     * Shows the saved transaction id as a QR code. Closing the dialog always leads to
     * MainActivity2 and ends this screen.
     */
    private void DialogForm() {
        dialog = new AlertDialog.Builder(KasirFinal.this);
        inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.qrcode, null);
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle("QR CODE ID TRANSAKSI");
        // Runs when OK calls cancel(). setCancelable(false) only stops back and outside taps from
        // closing the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                Intent a = new Intent(getApplicationContext(), MainActivity2.class);
                startActivity(a);
                finish();
            }
        });
        qr = dialogView.findViewById(R.id.iv_code);
        TextView g = dialogView.findViewById(R.id.txt_kdPelanggan);
        g.setText("ID TRANSAKSI :"+bon);
        inputValue = bon;
        if (inputValue.length() > 0) {

            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            int height = point.y;
            // The QR image is three quarters of the shorter screen side. Example: on a 1080 by
            // 1920 display, 1080 * 3 / 4 = 810 pixels.
            int smallerDimension = width < height ? width : height;
            smallerDimension = smallerDimension * 3 / 4;

            qrgEncoder = new QRGEncoder(
                    inputValue, null,
                    QRGContents.Type.TEXT,
                    smallerDimension);
            // If encoding throws, the image view stays empty and the dialog still opens.
            try {
                bitmap = qrgEncoder.encodeAsBitmap();
                qr.setImageBitmap(bitmap);
            } catch (WriterException e) {
            }
        } else {
            Toast.makeText(KasirFinal.this, "Id Transaksi Tidak Ditemukan", Toast.LENGTH_SHORT).show();
        }
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // cancel() also triggers the OnCancelListener above, which moves to MainActivity2.
                dialogInterface.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Posts the final split of the bill to pelanggan_simpan.php. The date and time are taken when
     * saving, not when the screen opened.
     */
    private void upload() {
        tanggal();
        // what MyPay and the voucher leave is paid in cash
        cas = gtot;
        String URL = getResources().getString(R.string.url) + "pelanggan_simpan.php";
        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("berhasil")) {
                    // On success the saved "mulai" and "bon" entries in "simpan" are reset.
                    editor = sharedPreferences.edit();
                    editor.putInt("mulai", 0);
                    editor.putString("bon", "");
                    editor.apply();
                    // The QR dialog opens right away, even while the voucher update started below
                    // is still running.
                    DialogForm();
                    simpan.setEnabled(true);
                    // With a voucher, the loading dialog stays open until voucherpakai's callback
                    // closes it.
                    if (voc > 0) {
                        voucherpakai();
                    } else {
                        progress.cancel();
                        progress.hide();
                        Toast.makeText(getApplicationContext(), "Transaksi Sudah Berhasil Disimpan", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Transaksi gagal disimpan" +
                            "\nSilahkan coba kembali" +
                            "\nBila masih gagal hubungi admin" +
                            "" +
                            "\nerror : " + response, Toast.LENGTH_SHORT).show();
                    simpan.setEnabled(true);
                    progress.cancel();
                    progress.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(KasirFinal.this, "Cek kembali koneksi Internet anda...", Toast.LENGTH_SHORT).show();
                progress.cancel();
                progress.hide();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("tanggal", tgl);
                // cash and grandtotal always carry the same number here, because cas was copied
                // from gtot just before.
                params.put("cash", Integer.toString(cas));
                params.put("grandtotal", Integer.toString(gtot));
                params.put("total", Integer.toString(tot));
                params.put("id_pelanggan", id_pelanggan);
                params.put("jam", jam);
                // The bill id is read back from the TextView that onCreate filled with bon.
                params.put("bon", idbon.getText().toString());
                params.put("emoney", Integer.toString(emo));
                params.put("voucher", String.valueOf(voc));

                //Returning parameters
                return params;
            }
        };
        // Same single-attempt policy as voucherpakai, so a slow save times out into the error
        // toast rather than being posted twice.
        int socketTimeout = 10000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        request.setTag(TAG);
        // Adding request to the queue
        if (rqueue == null) {
            rqueue = Volley.newRequestQueue(this);
        }
        rqueue.add(request);
    }

    /**
     * super finishes this activity, and MainActivity2 is then started explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MainActivity2.class));
    }

    /**
     * Cancels pending tagged requests on each queue that exists, so their callbacks do not touch
     * this screen after it is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
        }
        if (rqueue != null) {
            rqueue.cancelAll(TAG);
        }
        if (rs != null) {
            rs.cancelAll(TAG);
        }
        if (rq != null) {
            rq.cancelAll(TAG);
        }
    }

    /**
     * Removes the receiver registered in onCreate so the local broadcast manager no longer holds
     * this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

}
