/*
 * Shows one transaction's summary and, on request, its item lines. onCreate fills the summary
 * views from the intent extras that TransaksiAdapter puts in. A tap on the detail link calls
 * liattable, which rebuilds the table from a header row and then sends a GET request for the
 * items. The response listener appends one numbered row per item, formatting prices with thousands
 * grouping. rowCount and the layout parameter objects are shared between liattable and that
 * listener. Only the most recent request is kept alive, so two taps never both add rows.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Transaksi extends AppCompatActivity {
    /**
     * Summary values read from the intent extras under the keys id_bon, tanggal, lokasi, total,
     * diskon, bayar, voucher and epay.
     */
    String id_bon, tanggal, lokasi, total, diskon, bayar, mp, voc;

    private TableLayout.LayoutParams layoutParams;
    private TableRow.LayoutParams paramsRow;
    TableLayout tableLayout;
    RequestQueue mRequestQueue;
    /**
     * Hold the fields of the item row being parsed; each loop iteration overwrites them.
     */
    String brg, hrg, jml, tot;
    /**
     * Running row number, reset to 0 on each table rebuild.
     */
    int rowCount = 0;

    TextView ttl, id, tgl, lok, disc, byr, liat, mpay, voucher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi);

        // The intent must carry extras, because getExtras returns null when there are none. A
        // missing key gives null, which TextView.setText shows as empty text.
        Bundle bundle = getIntent().getExtras();
        id_bon = bundle.getString("id_bon");
        tanggal = bundle.getString("tanggal");
        lokasi = bundle.getString("lokasi");
        total = bundle.getString("total");
        diskon = bundle.getString("diskon");
        bayar = bundle.getString("bayar");
        voc = bundle.getString("voucher");
        mp = bundle.getString("epay");

        id = findViewById(R.id.transaksi_idbon);
        tgl = findViewById(R.id.transaksi_tgl);
        lok = findViewById(R.id.transaksi_lokasi);
        ttl = findViewById(R.id.transaksi_ttl);
        disc = findViewById(R.id.transaksi_diskon);
        byr = findViewById(R.id.transaksi_totalbayar);
        liat= findViewById(R.id.liat_detailbon);
        mpay = findViewById(R.id.transaksi_mpay);
        voucher = findViewById(R.id.transaksi_voucher);

        id.setText(id_bon);
        tgl.setText(tanggal);
        lok.setText(lokasi);
        ttl.setText(total);
        disc.setText(diskon);
        byr.setText(bayar);
        mpay.setText(mp);
        voucher.setText(voc);

        liat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                liattable();
            }
        });

    }

    private void liattable() {
        tableLayout = findViewById(R.id.table_lay);
        layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, -2.0f);

        paramsRow = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, -2.0f);
        // Clearing first means repeated taps rebuild the table from the header instead of stacking
        // copies below it.
        tableLayout.removeAllViews();

        rowCount=0;

        TextView first_no_view = new TextView(this);
        first_no_view.setText("NO");
        first_no_view.setTextColor(Color.WHITE);
        first_no_view.setGravity(Gravity.CENTER);
        first_no_view.setHighlightColor(Color.YELLOW);
        first_no_view.setBackgroundColor(getResources().getColor(R.color.black));

        TextView first_item_view = new TextView(this);
        first_item_view.setText("ITEM");
        first_item_view.setTextColor(Color.WHITE);
        first_item_view.setGravity(Gravity.CENTER);
        // The width is in pixels and is narrower than the 130 px used for item cells in the data
        // rows.
        first_item_view.setWidth(100);
        first_item_view.setBackgroundColor(getResources().getColor(R.color.black));

        TextView first_qty_view = new TextView(this);
        first_qty_view.setText("QTY");
        first_qty_view.setTextColor(Color.WHITE);
        first_qty_view.setGravity(Gravity.CENTER);
        first_qty_view.setBackgroundColor(getResources().getColor(R.color.black));

        TextView first_total_view = new TextView(this);
        first_total_view.setText("TOTAL");
        first_total_view.setTextColor(Color.WHITE);
        first_total_view.setGravity(Gravity.CENTER);
        first_total_view.setBackgroundColor(getResources().getColor(R.color.black));

        TableRow first_table_row = new TableRow(this);

        first_table_row.setLayoutParams(layoutParams);
        //add the textviews to the row
        first_table_row.addView(first_no_view, paramsRow);
        first_table_row.addView(first_item_view, paramsRow);
        first_table_row.addView(first_qty_view, paramsRow);
        first_table_row.addView(first_total_view, paramsRow);
        //add the row to the tableLayout
        tableLayout.addView(first_table_row);

        // Builds the request URL from the base in R.string.url, followed by the script name and
        // id_transaksi set to this transaction's id_bon.
        String url = getResources().getString(R.string.url)+"isi_table_kasir.php?id_transaksi="+ id_bon;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Expects a "service" array whose entries carry item, harga, jumlah and total.
                    // A missing key throws JSONException, which stops the loop; rows added before
                    // that stay in the table.
                    JSONArray jsonArray = response.getJSONArray("service");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject staff = jsonArray.getJSONObject(i);

                        brg = staff.getString("item");
                        hrg = staff.getString("harga");
                        jml = staff.getString("jumlah");
                        tot = staff.getString("total");

                        Double harga_item = Double.parseDouble(hrg);
                        Double harga_total = Double.parseDouble(tot);
                        // The pattern "#,###" groups thousands with the locale's separator and
                        // drops decimals. For example, 150000.0 becomes "150,000" in an English
                        // locale.
                        DecimalFormat nf = (DecimalFormat) NumberFormat.getInstance();
                        nf.applyPattern("#,###");
                        String hrg_item = nf.format(harga_item);
                        String hrg_total = nf.format(harga_total);

                        // Incremented before use, so the first data row is numbered 1.
                        rowCount = rowCount + 1;

                        final TextView first_no_view = new TextView(Transaksi.this);
                        first_no_view.setText(""+rowCount);
                        first_no_view.setTextColor(Color.WHITE);
                        first_no_view.setGravity(Gravity.CENTER);

                        final TextView first_item_view = new TextView(Transaksi.this);
                        // Produces text such as "X @Rp.150,000": the item name followed by its
                        // formatted unit price.
                        first_item_view.setText(brg+" @Rp."+hrg_item);
                        first_item_view.setTextColor(Color.WHITE);
                        first_item_view.setWidth(130);

                        final TextView first_qty_view = new TextView(Transaksi.this);
                        first_qty_view.setText(jml);
                        first_qty_view.setTextColor(Color.WHITE);
                        first_qty_view.setGravity(Gravity.CENTER);

                        final TextView first_total_view = new TextView(Transaksi.this);
                        first_total_view.setText(hrg_total);
                        first_total_view.setTextColor(Color.WHITE);
                        // Right alignment lines the totals up by their last digit.
                        first_total_view.setGravity(Gravity.RIGHT);

                        TableRow first_table_row = new TableRow(Transaksi.this);

                        // These are the same layout parameter objects the header row uses.
                        first_table_row.setLayoutParams(layoutParams);
                        //add the textviews to the row
                        first_table_row.addView(first_no_view, paramsRow);
                        first_table_row.addView(first_item_view, paramsRow);
                        first_table_row.addView(first_qty_view, paramsRow);
                        first_table_row.addView(first_total_view, paramsRow);
                        //add the row to the tableLayout
                        tableLayout.addView(first_table_row);


                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; the table keeps whatever rows were
                    // already added.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error shows a message.
                Toast.makeText(Transaksi.this,
                        "Silahkan Cek Koneksi Internet Anda", Toast.LENGTH_LONG).show();
            }
        });

        // One request queue serves every tap of the detail link; a newer tap cancels the
        // answer still pending for an earlier one, so its rows are not added twice.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        mRequestQueue.cancelAll(this);
        // The tag must be set before add so that a later cancelAll(this) can find this request.
        request.setTag(this);
        mRequestQueue.add(request);
    }
}
