/*
 * Shows two price tables, one filled from layanan_tambalmotor.php and one from layanan_tambal.php.
 * Each is fetched with Volley as a JSON object whose "service" array becomes one table row per
 * element. onCreate first adds a header row to each table and then starts both requests, each on
 * its own request queue. headermotor sets the layoutParams and paramsRow that every row in both
 * tables uses, so it has to run before the other builders. The two loaders share one loading
 * dialog in progress, and each keeps its own attempt and row counters in fields, so a timeout
 * retry continues the numbering instead of restarting it.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IsiBaru extends AppCompatActivity {
    /**
     * The loading dialog opened by pbb; the callbacks of both loaders dismiss whatever dialog this
     * holds at the moment they run.
     */
    Dialog progress;
    String url,web_foto,namaservice,jenis,hargaservice,fotoservice;
    RequestQueue mRequestQueue,mRequestQueue2;
    CardView cardView;
    TextView online;
    private RecyclerView mRecyclerView;
    private ServiceAdapter mServiceAdapter;
    private ArrayList<service_data> mServiceList;
    private ArrayList<String> lokasiList;

    /**
     * tableLayout takes the motor rows and tableLayout2 the mobil rows; the header builders look
     * them up, so they must run before any response is applied.
     */
    private TableLayout tableLayout, tableLayout2;
    private TableRow.LayoutParams paramsRow, paramsRow2;
    /**
     * headermobil assigns layoutParams2 and paramsRow2, but every row in both tables, headers
     * included, is added with layoutParams and paramsRow from headermotor.
     */
    private TableLayout.LayoutParams layoutParams, layoutParams2;
    /**
     * mm and n are the last row numbers written in the motor and mobil tables, and c and x count
     * request attempts for those tables; none of them is ever reset, so they hold for the life of
     * the activity.
     */
    private int n = 0,mm=0,x=0,c=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isi_baru);
        url = getResources().getString(R.string.url);
        // Each table's request and its retries go to a separate queue.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue2 = Volley.newRequestQueue(this);

        // Order matters: headermotor sets the shared row params, and listtblmotor opens the
        // loading dialog that listtblmobil's callbacks also close, so each motor call must come
        // before its mobil counterpart.
        headermotor();
        listtblmotor();
        headermobil();
        listtblmobil();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity; Layanan is then started explicitly rather
        // than found on the back stack.
        super.onBackPressed();
        Intent Main = new Intent(getApplicationContext(), Layanan.class);
        overridePendingTransition(R.anim.fab_slide_out_to_left, R.anim.fab_slide_in_from_right);
        startActivity(Main);
        finish();
    }

    private void koneksi(){
        // Each call builds and shows a fresh cancelable dialog with the connection message; it is
        // not stored in a field.
        final Dialog tdk = new Dialog(IsiBaru.this);
        tdk.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tdk.setContentView(R.layout.info_app);
        TextView tt = tdk.findViewById(R.id.tinfo);
        tt.setText("KONEKSI BERMASALAH\nSILAHKAN CEK KEMBALI");
        tt.setTextColor(Color.CYAN);
        tdk.setCancelable(true);
        tdk.show();
    }

    private void headermobil(){
        tableLayout2 = findViewById(R.id.tbl_tblmobil);
        layoutParams2 = new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, -2f);
        paramsRow2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, -2f);

        TextView nox = new TextView(this);
        nox.setText("NO");
        nox.setTextColor(Color.WHITE);
        nox.setGravity(Gravity.CENTER);
        nox.setTextSize(10);
        nox.setBackgroundResource(R.drawable.cell_shape);

        TextView tambal = new TextView(this);
        tambal.setText("TAMBAL");
        tambal.setTextSize(10);
        tambal.setTextColor(Color.WHITE);
        tambal.setGravity(Gravity.CENTER);
        // setWidth takes pixels, so the TAMBAL and HARGA columns get a 100-pixel width while the
        // NO column wraps its text.
        tambal.setWidth(100);
        tambal.setBackgroundResource(R.drawable.cell_shape);

        TextView harga = new TextView(this);
        harga.setText("HARGA");
        harga.setTextSize(10);
        harga.setTextColor(Color.WHITE);
        harga.setGravity(Gravity.CENTER);
        harga.setWidth(100);
        harga.setBackgroundResource(R.drawable.cell_shape);

        TableRow tbrow = new TableRow(this);
        // layoutParams and paramsRow come from headermotor; if headermobil ran first they would
        // still be null here.
        tbrow.setLayoutParams(layoutParams);

        tbrow.addView(nox, paramsRow);
        tbrow.addView(tambal, paramsRow);
        tbrow.addView(harga, paramsRow);

        tableLayout2.addView(tbrow);
    }
    private void headermotor(){
            // The params created here serve this header and are reused for the mobil header and
            // every data row of both tables.
            tableLayout = findViewById(R.id.tbl_tblmotor);
            layoutParams = new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, -2f);
            paramsRow = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, -2f);

            TextView nox = new TextView(this);
            nox.setText("NO");
            nox.setTextColor(Color.WHITE);
            nox.setGravity(Gravity.CENTER);
            nox.setTextSize(10);
            nox.setBackgroundResource(R.drawable.cell_shape);

            TextView tambal = new TextView(this);
            tambal.setText("TAMBAL");
            tambal.setTextSize(10);
            tambal.setTextColor(Color.WHITE);
            tambal.setGravity(Gravity.CENTER);
            tambal.setWidth(100);
            tambal.setBackgroundResource(R.drawable.cell_shape);

            TextView harga = new TextView(this);
            harga.setText("HARGA");
            harga.setTextSize(10);
            harga.setTextColor(Color.WHITE);
            harga.setGravity(Gravity.CENTER);
            harga.setWidth(100);
            harga.setBackgroundResource(R.drawable.cell_shape);

            TableRow tbrow = new TableRow(this);
        tbrow.setLayoutParams(layoutParams);

            tbrow.addView(nox, paramsRow);
            tbrow.addView(tambal, paramsRow);
            tbrow.addView(harga, paramsRow);

            tableLayout.addView(tbrow);
    }

    /**
     * Each call closes the dialog before it, shows a new non-cancelable loading dialog and
     * overwrites progress. The callbacks dismiss whichever dialog progress refers to when they run.
     */
    private  void pbb(){
        if (progress != null) {
            progress.cancel();
        }
        progress=new Dialog(IsiBaru.this);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.loading);
        progress.setCancelable(false);
        progress.show();

    }
    private void listtblmotor(){
        // Counts this attempt, retries included: the first call sets c to 1, and the timeout
        // handler starts another attempt only while c is below 4.
        c= c+1;
        String req_service ="layanan_tambalmotor.php";
        String link_service = url + req_service;
        // Each attempt, a retry too, replaces any open loading dialog with a new one through pbb.
        pbb();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, link_service,
                null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // The response must contain a "service" array. If it is missing, a
                            // JSONException is thrown, it is logged, the dialog closes and no rows
                            // are added.
                            JSONArray jsonArray = response.getJSONArray("service");
                            for (int i = 0; i <jsonArray.length(); i++) {
                                JSONObject employee = jsonArray.getJSONObject(i);

                                // Each of the four keys must be present; a missing one throws
                                // JSONException, which stops the loop, keeps the rows already
                                // added and closes the dialog in the catch.
                                namaservice =  employee.getString("service");
                                jenis =  employee.getString("jenis_kendaraan");
                                hargaservice =  employee.getString("harga");
                                fotoservice =  employee.getString("foto");

                                String fp = web_foto+fotoservice;
                                // harga arrives as a string and is parsed to a number so it can be
                                // grouped: with pattern #,### a value of 25000 prints as 25,000,
                                // using the default locale's grouping symbol, and any fraction is
                                // rounded away.
                                Double HE = Double.parseDouble(hargaservice);
                                DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
                                formatter.applyPattern("#,###");
                                String forma = formatter.format(HE);

                                // The NO cell and the TAMBAL cell both show this running count, so
                                // the third element reads 3 and 3 Lubang.
                                mm=mm+1;
                                TextView nox = new TextView(IsiBaru.this);
                                nox.setText(""+mm);
                                nox.setTextSize(8);
                                nox.setTextColor(Color.WHITE);
                                nox.setGravity(Gravity.CENTER);

                                TextView tambal = new TextView(IsiBaru.this);
                                tambal.setText(mm+" Lubang");
                                tambal.setTextColor(Color.WHITE);
                                tambal.setWidth(100);
                                tambal.setTextSize(8);

                                TextView harga = new TextView(IsiBaru.this);
                                harga.setText(forma);
                                harga.setRight(5);
                                harga.setTextColor(Color.WHITE);
                                harga.setGravity(Gravity.CENTER);
                                harga.setWidth(100);
                                harga.setTextSize(8);


                                TableRow tbrow = new TableRow(IsiBaru.this);
                                tbrow.setLayoutParams(layoutParams);

                                tbrow.addView(nox, paramsRow);
                                tbrow.addView(tambal, paramsRow);
                                tbrow.addView(harga, paramsRow);

                                // Rows are appended below the header in the order the array lists
                                // them.
                                tableLayout.addView(tbrow);
                            }
                            // Dismisses the shared dialog after every element is added, which also
                            // ends the wait shown for the mobil table.
                            progress.cancel();
                            progress.hide();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.cancel();
                            progress.hide();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // a timeout is retried up to three times, then reported; any other error
                        // is reported at once
                        if (error instanceof NetworkError) {
                        } else if (error instanceof ServerError) {
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ParseError) {
                        } else if (error instanceof NoConnectionError) {
                        } else if (error instanceof TimeoutError) {
                            // Trace: attempts with c at 1, 2 and 3 time out and each calls
                            // listtblmotor again; the fourth attempt runs with c at 4, so its
                            // timeout shows the connection dialog instead. A retry's pbb call
                            // replaces the dialog, so the one cancelled here is the latest.
                            if (c<4){
                                listtblmotor();
                            }else {
                                koneksi();
                            progress.cancel();
                            progress.hide();}
                        }
                        // The chain above acts only on TimeoutError, so this test is what reports
                        // every other error type and closes the dialog.
                        if (!(error instanceof TimeoutError)) {
                            koneksi();
                            progress.cancel();
                            progress.hide();
                        }


                    }
                });
        mRequestQueue.add(request);
    }
    private void listtblmobil(){
        // Same counting as c in listtblmotor: the first call gives 1, and retries run while x is
        // below 4.
        x= x+1;
        String req_service2 ="layanan_tambal.php";
        String link_service2 = url + req_service2;
        // No pbb call here, so neither the first attempt nor a retry shows a dialog of its own;
        // the callbacks cancel the one listtblmotor opened last.
        JsonObjectRequest request2 = new JsonObjectRequest(Request.Method.GET, link_service2,
                null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray jsonArray = response.getJSONArray("service");
                            for (int i = 0; i <jsonArray.length(); i++) {
                                JSONObject employee = jsonArray.getJSONObject(i);

                                namaservice =  employee.getString("service");
                                jenis =  employee.getString("jenis_kendaraan");
                                hargaservice =  employee.getString("harga");
                                fotoservice =  employee.getString("foto");

                                String fp = web_foto+fotoservice;
                                Double HE = Double.parseDouble(hargaservice);
                                DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
                                formatter.applyPattern("#,###");
                                String forma = formatter.format(HE);

                                // n numbers the mobil rows separately from mm, starting at 1 and
                                // continuing across retries.
                                n=n+1;
                                TextView nox = new TextView(IsiBaru.this);
                                nox.setText(""+n);
                                nox.setTextSize(8);
                                nox.setTextColor(Color.WHITE);
                                nox.setGravity(Gravity.CENTER);

                                TextView tambal = new TextView(IsiBaru.this);
                                tambal.setText(n+" Lubang");
                                tambal.setTextColor(Color.WHITE);
                                tambal.setWidth(100);
                                tambal.setTextSize(8);

                                TextView harga = new TextView(IsiBaru.this);
                                harga.setText(forma);
                                harga.setRight(5);
                                harga.setTextColor(Color.WHITE);
                                harga.setGravity(Gravity.CENTER);
                                harga.setWidth(100);
                                harga.setTextSize(8);


                                TableRow tbrow = new TableRow(IsiBaru.this);
                                // Uses layoutParams and paramsRow from headermotor, as the motor
                                // rows do.
                                tbrow.setLayoutParams(layoutParams);

                                tbrow.addView(nox, paramsRow);
                                tbrow.addView(tambal, paramsRow);
                                tbrow.addView(harga, paramsRow);

                                tableLayout2.addView(tbrow);

                            }
                            // progress is shared with listtblmotor, so whichever table finishes
                            // first closes the single loading dialog while the other may still be
                            // loading.
                            progress.cancel();
                            progress.hide();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.cancel();
                            progress.hide();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // a timeout is retried up to three times, then reported; any other error
                        // is reported at once
                        if (error instanceof NetworkError) {
                        } else if (error instanceof ServerError) {
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ParseError) {
                        } else if (error instanceof NoConnectionError) {
                        } else if (error instanceof TimeoutError) {
                            // Same trace as the motor side: a timeout with x at 1, 2 or 3 starts
                            // another attempt; the fourth timeout, with x at 4, shows the
                            // connection dialog.
                            if (x<4){
                                listtblmobil();

                            }else {
                            koneksi();
                            progress.cancel();
                            progress.hide();
                        }}
                        // Reports each non-timeout error, as in listtblmotor.
                        if (!(error instanceof TimeoutError)) {
                            koneksi();
                            progress.cancel();
                            progress.hide();
                        }


                    }
                });
        mRequestQueue2.add(request2);
    }

}
