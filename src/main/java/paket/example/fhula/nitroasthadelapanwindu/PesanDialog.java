/*
 * Shows a thank-you dialog once PesanService reports a pending message, and asks the server to
 * clear that message whichever button is pressed. The customer id comes from the "simpan"
 * preferences, and the other values come from extras set by PesanService.showpesan. The "jenis"
 * extra chooses between a non-cancelable service-finished dialog and an e-money top-up dialog. In
 * each dialog the survey button opens CustomerSurvey with pekerja and bon, and the decline button
 * restarts PesanService. Every button handler calls kosongkanpesan first and then finishes this
 * activity.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class PesanDialog extends Activity {
    /**
     * Filled once in onCreate; bon and pekerja are forwarded to CustomerSurvey, and id_pelanggan
     * is the only POST parameter kosongkanpesan sends.
     */
    String mes,id_pelanggan,bon,pekerja,jenis;
    SharedPreferences sharedPreferences;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesan_dialog);
        // Same file and key that PesanService reads, so both query the server for the same
        // customer; a missing key leaves id_pelanggan null.
        sharedPreferences = getSharedPreferences("simpan", Context.MODE_PRIVATE);
        id_pelanggan = sharedPreferences.getString("kode_pelanggan", null);
        // The extras bundle must exist and carry "jenis", because equals is called on it; other
        // absent extras simply stay null.
        Bundle b = getIntent().getExtras();
        mes=(b.getString("jumlah"));
        bon=(b.getString("bon"));
        pekerja=(b.getString("pekerja"));
        jenis=(b.getString("jenis"));
        // Only the exact string "bon" selects this branch; any other jenis value gets the e-money
        // message.
        if(jenis.equals("bon")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so back or an outside tap cannot dismiss it without pressing a
            // button and sending the deletion request.
            builder.setTitle("TERIMAKASIH")
                    .setCancelable(false)
                    .setIcon(R.drawable.logo)
                    .setMessage("Terimakasih anda telah menggunakan service My Nitro\nMohon kiranya anda berkenan untuk memberikan penilaian service kami")
                    .setPositiveButton("IKUT SURVEY", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            kosongkanpesan();
                            Intent intent = new Intent(getApplicationContext(), CustomerSurvey.class);
                            intent.putExtra("pekerja", pekerja);
                            intent.putExtra("bon", bon);
                            startActivity(intent);
                            finish();
                        }
                    });
            // finish() only marks the activity to close, so the startActivity below still runs and
            // MainActivity2 opens after PesanService is restarted.
            builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    kosongkanpesan();
                    startService(new Intent(getApplicationContext(),PesanService.class));
                    finish();

                    Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
                    startActivity(intent);
                }
            }).setIcon(R.drawable.ic_exit_black);
            builder.show();
        }else{
            // This dialog keeps the default cancelable setting, and its decline button does not
            // open MainActivity2.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("TERIMAKASIH")
                    .setIcon(R.drawable.logo)
                    .setMessage("Saldo E-Money anda telah ditambahkan")
                    .setPositiveButton("IKUT SURVEY", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            kosongkanpesan();
                            Intent intent = new Intent(getApplicationContext(), CustomerSurvey.class);
                            intent.putExtra("pekerja", pekerja);
                            intent.putExtra("bon", bon);
                            startActivity(intent);
                            finish();
                        }
                    });
            builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    kosongkanpesan();
                    startService(new Intent(getApplicationContext(),PesanService.class));
                    finish();
                }
            }).setIcon(R.drawable.ic_exit_black);
            builder.show();
        }
    }
    /**
     * Posts id_pelanggan to hapus_pesan.php under the base URL in R.string.url; the reply
     * "berhasil" gives a short thank-you toast, and any other body is shown verbatim as a long
     * toast.
     */
    private void kosongkanpesan(){
        String dloc = getResources().getString(R.string.url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, dloc + "hapus_pesan.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(response.equals("berhasil")){
                    Toast.makeText(getApplicationContext(), "Terimakasih", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error reaches the user.
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(PesanDialog.this, "Oops. Timeout error!", Toast.LENGTH_LONG).show();
                }
                // Every non-timeout error, including the types with empty branches above, ends
                // here, so each failure yields exactly one error toast.
                if (!(error instanceof TimeoutError)) {
                    Toast.makeText(getApplicationContext(), "Pesan gagal dihapus, silahkan coba kembali", Toast.LENGTH_LONG).show();
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id_pelanggan",id_pelanggan);
                return params;
            }
        };


        // 10000 ms with 0 retries: a slow server fails after a single ten-second attempt and shows
        // the timeout toast instead of re-posting.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // A fresh queue is made per call; the request runs asynchronously, so the caller goes on
        // to finish the activity without waiting for the reply.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
