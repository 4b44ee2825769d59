/*
 * Collects a one-to-five smiley rating for a job and posts it, with a suggestion text, to the
 * server's survey.php as a form POST. The chosen smiley sets two fields: nilai, the score string
 * that is sent, and lev, the number that picks the path. Below 75 the suggestion box opens and its
 * own button sends; otherwise a fixed suggestion is sent at once. Each send stamps the time with
 * tanggal, shows the pbb loading dialog and queues one request. Its response, its error or onStop
 * re-enables both buttons and closes the dialog. A successful reply or the back key opens
 * MainActivity2, and these and onStop start PesanService.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.hsalf.smilerating.SmileRating;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CustomerSurvey extends AppCompatActivity {
    /**
     * id_pekerja and id_bon come from the launching intent and id_pelanggan from stored
     * preferences; tgl holds the timestamp of the latest send.
     */
    String id_pekerja, id_pelanggan, id_bon, id_lokasi, baseUrl, tgl;
    EditText srn;
    LinearLayout kotak;
    SharedPreferences sharedPreferences;
    Button submitrating, submitsaran;
    SmileRating smileRating;
    Dialog progress;
    public static final String TAG = "MyRequest";
    /**
     * nilai stays null and lev stays 0 until a smiley is picked, so pressing the rating button
     * first opens the suggestion box.
     */
    String nilai, saran;
    int smiley, lev;
    RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_survey);
        sharedPreferences = getSharedPreferences("simpan", Context.MODE_PRIVATE);
        // The launching intent must carry extras, since getExtras is used without a null check;
        // the values under pekerja and bon are sent as id_pekerja and id_bon.
        Bundle b = getIntent().getExtras();
        id_pekerja = b.getString("pekerja");
        // Read from the same simpan preferences that DataAnda refreshes from the server; null if
        // no customer code has been stored yet.
        id_pelanggan = sharedPreferences.getString("kode_pelanggan", null);
        id_bon = b.getString("bon");
        // Base address; kirim appends survey.php to it.
        baseUrl = getResources().getString(R.string.url);
        kotak = findViewById(R.id.ln_kotaksaran);
        srn = findViewById(R.id.txt_saran);
        submitrating = findViewById(R.id.sub_smiley);
        submitsaran = findViewById(R.id.sub_saran);
        smileRating = findViewById(R.id.smile);
        smiley = smileRating.getSelectedSmile();
        smileRating.setNameForSmile(SmileRating.TERRIBLE, "Sangat Buruk");
        smileRating.setNameForSmile(SmileRating.BAD, "Buruk");
        smileRating.setNameForSmile(SmileRating.OKAY, "Oke");
        smileRating.setNameForSmile(SmileRating.GOOD, "Bagus");
        smileRating.setNameForSmile(SmileRating.GREAT, "Sangat Bagus");
        smileRating.setAngryColor(Color.RED);
        smileRating.setShowLine(false);
        smileRating.setTextSelectedColor(Color.GREEN);
        smileRating.setTextNonSelectedColor(Color.WHITE);
        submitrating.setEnabled(true);
        submitsaran.setEnabled(true);
        smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
                // Each level maps to a score in steps of 25: TERRIBLE 0, BAD 25, OKAY 50, GOOD 75,
                // GREAT 100. Any other value matches no case and leaves nilai and lev as they
                // were.
                switch (smiley) {
                    case SmileRating.TERRIBLE:
                        Log.i(TAG, "Terrible");
                        nilai = "0";
                        lev = 0;
                        Toast.makeText(getApplicationContext(), "Nilai: " + nilai, Toast.LENGTH_LONG).show();
                        break;
                    case SmileRating.BAD:
                        Log.i(TAG, "Bad");
                        nilai = "25";
                        lev = 25;
                        Toast.makeText(getApplicationContext(), "Nilai: " + nilai, Toast.LENGTH_LONG).show();
                        break;
                    case SmileRating.OKAY:
                        Log.i(TAG, "Okay");
                        nilai = "50";
                        lev = 50;
                        Toast.makeText(getApplicationContext(), "Nilai: " + nilai, Toast.LENGTH_LONG).show();
                        break;
                    case SmileRating.GOOD:
                        Log.i(TAG, "Good");
                        nilai = "75";
                        lev = 75;
                        Toast.makeText(getApplicationContext(), "Nilai: " + nilai, Toast.LENGTH_LONG).show();
                        break;
                    case SmileRating.GREAT:
                        Log.i(TAG, "Great");
                        nilai = "100";
                        lev = 100;
                        Toast.makeText(getApplicationContext(), "Nilai: " + nilai, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
        submitrating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Low ratings ask for a suggestion first; good ones are sent right away
                if (lev < 75) {
                    // With OKAY chosen, lev is 50, so the box opens and sending waits for the
                    // suggestion button; with GOOD, lev is 75 and the request goes out now.
                    kotak.setVisibility(View.VISIBLE);
                    submitsaran.setEnabled(true);
                    submitrating.setVisibility(View.GONE);
                } else {
                    saran = "Sudah OKE";
                pbb();
                kirim();
                }
                // Runs on both paths. The button is enabled again by the response or error handler.
                submitrating.setEnabled(false);
            }
        });
        submitsaran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read when the button is pressed; an empty box sends an empty suggestion, since
                // no check is made.
                saran = srn.getText().toString();
                Toast.makeText(getApplicationContext(), "Saran :" + saran + "\nIdLokasi: " + id_lokasi + "\nId_bon :" + id_bon +
                        "\nId_pekerja :" + id_pekerja + "\nnilai : " + nilai + "\nid_bon :" + id_bon, Toast.LENGTH_LONG).show();
                // Kept off until the response, error or onStop turns it back on, so a second tap
                // cannot queue another send while this one is pending.
                submitsaran.setEnabled(false);
                kirim();
                // kirim only queues the request and Volley delivers its callbacks later on the
                // main thread, after this handler returns, so progress is already assigned when
                // they close it.
                pbb();
            }
        });
    }

    private void tanggal() {
        Calendar cal = Calendar.getInstance();
        System.out.println("Current time =&gt; " + cal.getTime());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The pattern gives year-month-day and 24-hour time to the second in the device's default
        // time zone; kirim calls this first, so each send carries the time it was made.
        tgl = df.format(cal.getTime());
        Toast.makeText(this, tgl, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a loading dialog that cannot be cancelled. The response and error handlers close it,
     * and so does onStop.
     */
    private void pbb() {
        // Each call replaces progress with a new dialog; only the latest one is reachable by the
        // handlers and onStop.
        progress = new Dialog(this);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.loading);
        progress.setCancelable(false);
        progress.show();

    }

    private void kirim() {
        tanggal();
        // The body is a form built by getParams below; the reply is read as plain text.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, baseUrl + "survey.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only the exact text Gagal counts as failure; any other reply, even an
                        // empty one, is treated as success and shown to the user.
                        if (response.equals("Gagal")) {
                            Toast.makeText(getApplicationContext(), "Masalah menyimpan saran anda, \nSilahkan coba kembali ....", Toast.LENGTH_SHORT).show();
                            submitrating.setEnabled(true);
                            submitsaran.setEnabled(true);
                            progress.cancel();
                            progress.hide();
                        } else {
                            Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                            submitrating.setEnabled(true);
                            submitsaran.setEnabled(true);
                            progress.cancel();
                            progress.hide();
                            // On success the service is started and MainActivity2 opened; this
                            // activity is not finished here.
                            startService(new Intent(getApplicationContext(), PesanService.class));
                            Intent menu = new Intent(getApplicationContext(), MainActivity2.class);
                            startActivity(menu);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Every error shows a message, re-enables the buttons and closes the
                        // dialog.
                        Toast.makeText(CustomerSurvey.this, "Cek kembali koneksi Internet anda...", Toast.LENGTH_SHORT).show();
                        submitrating.setEnabled(true);
                        submitsaran.setEnabled(true);
                        progress.cancel();
                        progress.hide();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the body, so it reads nilai, saran and tgl as
                // they are at that moment, not when kirim was called.
                Map<String, String> params = new HashMap<>();
                params.put("id_pelanggan", id_pelanggan);
                params.put("id_pekerja", id_pekerja);
                params.put("id_bon", id_bon);
                // no smiley picked: the server refuses the empty score and the user is asked again
                params.put("nilai", nilai == null ? "" : nilai);
                params.put("saran", saran);
                params.put("tanggal", tgl);
                return params;
            }

        };
        // Ten-second timeout and zero retries: a slow or failed send reaches the error listener
        // once, after about ten seconds at most. The backoff multiplier has no effect without
        // retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onStop cancel this request with cancelAll.
        stringRequest.setTag(TAG);
        // One queue, made on the first send, serves every send.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always leads to MainActivity2 with a fade and starts PesanService, whatever screen
        // opened this one.
        Intent i = new Intent(getApplicationContext(), MainActivity2.class);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        startService(new Intent(getApplicationContext(), PesanService.class));
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The queue is null until the first send, so it is checked before cancelling by TAG.
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }
        // a cancelled send answers nothing: let the user send again on return
        if (progress != null) {
            progress.cancel();
        }
        submitrating.setEnabled(true);
        submitsaran.setEnabled(true);
        // PesanService is started each time this screen stops, as well as after a successful send
        // or the back key.
        startService(new Intent(getApplicationContext(), PesanService.class));
    }
}
