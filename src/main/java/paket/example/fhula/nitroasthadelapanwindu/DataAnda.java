/*
 * Shows the signed-in customer's profile, first from the simpan preferences and then refreshed
 * from data_pelanggan.php, which also supplies the balance and photo. The server reply is written
 * back to the same preferences, so other screens, such as CustomerSurvey reading kode_pelanggan,
 * see the fresh values. A Handler loop rotates four header titles until onDestroy clears it. Four
 * cards open the message, voucher, transaction and profile-edit screens, each finishing this one,
 * and back returns to MainActivity2. The single profile request is tagged so onStop can cancel it.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.hanks.htextview.base.HTextView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DataAnda extends AppCompatActivity {
    TextView nama, email, phone, mypay, poin;
    CardView data, transaksi, pesan, voucher;
    SharedPreferences sharedPreferences;
    String email_pelanggan, nama_pelanggan, foto_pelanggan, tlp_pelanggan, kode_pelanggan, mypoin, mail, url, webfotopelanggan;
    ImageView foto;
    ArrayList<String> titles = new ArrayList<>();
    /**
     * position is the index of the next title to show; delay is the rotation period in
     * milliseconds.
     */
    int position = 0, delay = 1500;
    Handler handler;
    HTextView judul;
    public final String TAG = "MyRequest";
    RequestQueue mRequestQueue;
    private ShowcaseView showcaseView;
    private int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_anda);
        judul = findViewById(R.id.ht_header2);
        voucher = findViewById(R.id.cv_voucher);
        titles.add("MY NITRO");
        titles.add("MY CARE");
        titles.add("MY STYLE");
        titles.add("MY LIFE");
        judul.animateText(titles.get(position));
        handler = new Handler();
        // Cycle the header titles every delay milliseconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reposted before the body runs, so the loop keeps going every delay milliseconds
                // until onDestroy removes it.
                handler.postDelayed(this, delay);
                // Worked run: title 0 shows at start and again at the first tick, then titles 1, 2
                // and 3 follow 1.5 s apart. At the next tick position is 4, equal to the size, so
                // it wraps to 0.
                if (position >= titles.size())
                    position = 0;
                judul.animateText(titles.get(position));
                judul.setTextColor(Color.WHITE);
                position++;
            }
        }, delay);
        webfotopelanggan = getResources().getString(R.string.foto_pelanggan);
        url = getResources().getString(R.string.url);
        foto = findViewById(R.id.iv_dt);
        nama = findViewById(R.id.tnama);
        email = findViewById(R.id.temail);
        phone = findViewById(R.id.tphone);
        mypay = findViewById(R.id.tmypay);
        poin = findViewById(R.id.tpoin);
        data = findViewById(R.id.cv_editdata);
        transaksi = findViewById(R.id.cv_tran);
        pesan = findViewById(R.id.cv_pesan_anda);
        pesan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MessageList.class);
                startActivity(i);
                // Each card opens its screen and finishes this one, so this screen is not left on
                // the back stack.
                finish();
            }
        });
        voucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), ListVoucher.class);
                startActivity(i);
                finish();
            }
        });
        transaksi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ListTransaksi.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
        data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), EditProfilPelanggan.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                finish();
            }
        });
        // Cached values appear at once and isi then replaces them with the server's; the balance
        // field mypay is filled only from the server reply.
        sharedPreferences = getSharedPreferences("simpan", Context.MODE_PRIVATE);
        mail = sharedPreferences.getString("email", null);
        email_pelanggan = mail;
        nama_pelanggan = sharedPreferences.getString("nama", null);
        foto_pelanggan = sharedPreferences.getString("foto", null);
        tlp_pelanggan = sharedPreferences.getString("tlp", null);
        kode_pelanggan = sharedPreferences.getString("kode_pelanggan", null);
        mypoin = sharedPreferences.getString("poin", null);
        nama.setText(nama_pelanggan);
        email.setText(mail);
        phone.setText(tlp_pelanggan);
        poin.setText(mypoin);
        isi();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), MainActivity2.class);
        startActivity(i);
        finish();
    }

    private void isi() {
        // The email is percent-encoded with Uri.encode, so characters such as + or @ survive in
        // the query string.
        JsonObjectRequest detail = new JsonObjectRequest(Request.Method.GET, url + "data_pelanggan.php?email=" + Uri.encode(mail),
                null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any missing key throws JSONException and jumps to the catch, so every
                        // later field, the preferences write and the screen update are all
                        // skipped.
                        try {
                            nama_pelanggan = response.getString("nama");
                            email_pelanggan = response.getString("email");
                            tlp_pelanggan = response.getString("phone");
                            kode_pelanggan = response.getString("kode_pelanggan");
                            foto_pelanggan = response.getString("foto");
                            String urlfotopelanggan = webfotopelanggan + foto_pelanggan;
                            String saldo = response.getString("saldo");
                            String mypoin = response.getString("poin");
                            // Writes back to the same simpan preferences read in onCreate, so the
                            // next visit shows these values before the network reply.
                            SharedPreferences.Editor edit = getSharedPreferences("simpan", MODE_PRIVATE).edit();
                            edit.putString("nama", nama_pelanggan);
                            edit.putString("email", email_pelanggan);
                            edit.putString("tlp", tlp_pelanggan);
                            edit.putString("kode_pelanggan", kode_pelanggan);
                            edit.putString("foto", foto_pelanggan);
                            edit.putString("saldo", saldo);
                            edit.putString("poin", mypoin);
                            edit.apply();
                            nama.setText(nama_pelanggan);
                            // saldo must be a numeric string. It is grouped by thousands with no
                            // decimals using the default locale's separators, and a fraction is
                            // rounded half-even. For example, 1500000 shows as Rp. 1,500,000 with
                            // comma grouping, and 2500.5 shows as Rp. 2,500.
                            Double number = Double.parseDouble(saldo);
                            DecimalFormat f = (DecimalFormat) NumberFormat.getInstance();
                            f.applyPattern("#,###");
                            String fm = f.format(number);
                            mypay.setText("Rp. " + fm);
                            // A first load may use Picasso's caches; the image is then cleared.
                            // The name kosong shows the no_image drawable, and any other name is
                            // loaded again skipping both memory and network caches, so the picture
                            // is fetched from the server rather than from a cached copy.
                            Picasso.with(getApplicationContext()).load(urlfotopelanggan).fit().centerCrop().into(foto);
                            foto.setImageBitmap(null);
                            if (foto_pelanggan.equals("kosong")) {
                                foto.setImageDrawable(getResources().getDrawable(R.drawable.no_image));
                            } else if (!foto_pelanggan.equals("kosong")) {
                                Picasso.with(getApplicationContext()).load(urlfotopelanggan).
                                        networkPolicy(NetworkPolicy.NO_CACHE).
                                        memoryPolicy(MemoryPolicy.NO_CACHE).fit().centerCrop().into(foto);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors only show a message; the cached values from onCreate stay on
                        // screen.
                        Toast.makeText(DataAnda.this, "Silahkan Cek Koneksi Internet Anda", Toast.LENGTH_LONG).show();
                    }
                });
        detail.setTag(TAG);
        // A new queue is made on each isi call; isi is called only once, from onCreate, so onStop
        // and onDestroy work on this queue.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.add(detail);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mRequestQueue != null) {
            // Removes the profile request if it is still pending when the screen stops; a
            // cancelled request reaches neither listener.
            mRequestQueue.cancelAll(TAG);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing all callbacks stops the title loop, which would otherwise keep reposting itself
        // after the activity is gone; stop then halts the queue's threads.
        handler.removeCallbacksAndMessages(null);
        mRequestQueue.stop();
    }
}
