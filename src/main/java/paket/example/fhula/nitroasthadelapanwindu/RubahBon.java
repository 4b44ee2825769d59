/*
 * Loads the items of one bill, named by the "idbon" extra, from a server endpoint and lists them
 * in a one-column RecyclerView, while a header cycles through four titles on a timer. When the
 * bill id is empty or the reply has no "service" array, an alert offers to open the service-type
 * picker or to cancel by going to MainActivity2. The picker opens the service activity with a
 * "jenis" extra; the tire option first asks for the vehicle type. The close button goes to
 * KasirFinal, and onDestroy stops the title timer.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.hanks.htextview.base.HTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RubahBon extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private RubahDataService mRubahDataService;
    private ArrayList<RubahData> mRubahList;
    /**
     * dialog is the service-type picker, built once in onCreate and shown by pilih(); progress is
     * replaced by each showProgress() call and dismissed on every response path.
     */
    Dialog dialog, progress;
    ImageView newItemIcon;
    ImageView addItemIcon;
    ImageView tireIcon;
    String url,web_foto;
    /**
     * These fields are overwritten on each pass of the parsing loop, so only the last record's
     * values remain after it.
     */
    String id,service,jumlah,harga,total,foto;
    HTextView judul;
    Handler handler;
    ArrayList<String> titles = new ArrayList<>();
    int position = 0;
    /**
     * delay is the number of milliseconds between header title changes, used for the first post
     * and every repost.
     */
    int delay = 1500,hrg,jml,ttl;
    String idbon;
    TextView tutup;
    Bundle extras;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubah_bon);
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.pilih_service);
        dialog.setTitle("Pilih Jenis Service");
        newItemIcon = dialog.findViewById(R.id.ibar);
        addItemIcon = dialog.findViewById(R.id.itbh);
        tireIcon = dialog.findViewById(R.id.tban);
        // Closes the picker, opens the service activity with jenis "isibaru", and finishes this
        // screen so Back does not return to it.
        newItemIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                dialog.hide();
                Intent i = new Intent(getApplicationContext(),service.class);
                i.putExtra("jenis","isibaru");
                overridePendingTransition(R.anim.fab_scale_down,R.anim.fab_scale_up);
                startActivity(i);
                finish();
            }
        });

        // Same flow with jenis "isitambah"; the dialog is dismissed after finish(), which does not
        // stop the rest of the method, so the dismissal still runs.
        addItemIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),service.class);
                i.putExtra("jenis","isitambah");
                overridePendingTransition(R.anim.fab_scale_down,R.anim.fab_scale_up);
                startActivity(i);
                finish();
                dialog.cancel();
                dialog.hide();
            }
        });
        // The tire option launches nothing directly; it first asks for the vehicle type through
        // pilihkendaraan().
        tireIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                dialog.hide();
                pilihkendaraan();
            }
        });
        judul = findViewById(R.id.ht_header6);
        titles.add("MY NITRO");
        titles.add("MY CARE");
        titles.add("MY STYLE");
        titles.add("MY LIFE");
        // Shows index 0 at once; position is still 0, so the first timed run shows "MY NITRO"
        // again before moving to index 1.
        judul.animateText(titles.get(position));
        handler = new Handler();
        // The runnable reposts itself before doing its work, so the cycle keeps running every
        // delay ms. position wraps to 0 once it reaches the list size of 4, giving indices
        // 0,1,2,3,0 and so on.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, delay);
                if(position >= titles.size()){
                    position = 0;
                }
                judul.animateText(titles.get(position));
                judul.setTextColor(Color.WHITE);
                position ++;
            }
        },delay);
        // url is the base for the bill request; web_foto is the prefix joined to each record's
        // photo file name.
        url = getResources().getString(R.string.url);
        web_foto = getResources().getString(R.string.foto_service);
        mRecyclerView = findViewById(R.id.rv_rubah);
        mRubahList = new ArrayList<>();
        // The launching intent is expected to carry the "idbon" string that isilist() and both
        // exits use.
        extras = getIntent().getExtras();

        idbon = extras.getString("idbon");
        tutup = findViewById(R.id.b_tutup);
        // Passes the bill id on under the key "id_bon", which differs from the "idbon" key read
        // here.
        tutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent y = new Intent(getApplicationContext(),KasirFinal.class);
                y.putExtra("id_bon",idbon);
                startActivity(y);
                finish();
            }
        });
        // Runs last because it needs url, web_foto, idbon, the RecyclerView and the picker dialog
        // to be set already.
        isilist();
    }


    /**
     * The positive button "Mobil" sends jenis "tambalbanmobil" and the negative "Motor" sends
     * "tambalbanmotor". setIcon is called three times, and each call replaces the last, so
     * R.drawable.ic_call is shown.
     */
    private void pilihkendaraan() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Jenis Kendaraan")
                .setIcon(R.drawable.logo)
                .setMessage("Silahkan pilih jenis kendaraan anda :")
                .setPositiveButton("Mobil", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent1 = new Intent(getApplicationContext(), service.class);
                        intent1.putExtra("jenis","tambalbanmobil");
                        overridePendingTransition(R.anim.fab_scale_down,R.anim.fab_scale_up);
                        startActivity(intent1);
                        finish();
                    } })
                .setIcon(R.drawable.wa_icon);
        builder.setNegativeButton("Motor", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent1 = new Intent(getApplicationContext(), service.class);
                intent1.putExtra("jenis","tambalbanmotor");
                overridePendingTransition(R.anim.fab_scale_down,R.anim.fab_scale_up);
                startActivity(intent1);
                finish();
            }
        }).setIcon(R.drawable.ic_call);
        builder.show();
    }
    /**
     * Builds a new untitled dialog that cannot be dismissed by the user, so only the response
     * handlers close it.
     */
    private void showProgress(){
        progress = new Dialog(this);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.loading);
        progress.setCancelable(false);
        progress.show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Reopens the service-type picker built in onCreate.
     */
    private void pilih() {
        dialog.show();
    }

    /**
     * Clears the list first so a reload does not append to old items. An empty idbon skips the
     * network and goes straight to the alert in the else branch.
     */
    private void isilist() {
        mRubahList.clear();
        if(!idbon.equals("")){
        // For example, idbon "12" requests url + "rubah_bon.php?idbon=12".
        String urlfind = url + "rubah_bon.php?idbon="+idbon;
        showProgress();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlfind,
                null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray jsonArray;
                        try {
                            // Only the presence of the key chooses the branch, so an empty
                            // "service" array still takes it and shows an empty grid rather than
                            // the alert.
                            if(response.has("service")){
                                jsonArray = response.getJSONArray("service");
                                for(int i = 0; i<jsonArray.length(); i++){
                                    JSONObject recordService = jsonArray.getJSONObject(i);
                                    id = recordService.getString("id");
                                    service = recordService.getString("service");
                                    harga = recordService.getString("harga");
                                    jumlah = recordService.getString("jumlah");
                                    total = recordService.getString("total");
                                    foto = recordService.getString("foto");
                                    // For example, foto "a.jpg" becomes web_foto + "a.jpg".
                                    String gambar = web_foto + foto;
                                    String jenis = recordService.getString("service");
                                    // The regex "\\n" matches newline characters, which become
                                    // spaces for the toast only; the list item keeps the raw
                                    // service text.
                                    String servis = jenis.replaceAll("\\n", " ");
                                    Toast.makeText(RubahBon.this,servis, Toast.LENGTH_SHORT).show();
                                    mRubahList.add(new RubahData(id,service,gambar,harga,jumlah,total));
                                    }
                                    // The adapter and the one-column layout manager are set once,
                                    // after every record is added.
                                    mRubahDataService = new RubahDataService(RubahBon.this, mRubahList);
                                    mRecyclerView.setAdapter(mRubahDataService);
                                    mRecyclerView.setLayoutManager(new GridLayoutManager(RubahBon.this, 1));
                                    progress.cancel();
                                    progress.hide();
                                }else{progress.cancel();
                                progress.hide();
                                // Offers the same two choices as the empty-id branch below: pick a
                                // new service or cancel to MainActivity2.
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(RubahBon.this);
                                builder.setTitle("INFO")
                                        .setMessage("Anda belum memilih service");
                                builder.setPositiveButton("Pilih Service Baru", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        pilih();
                                    } });
                                builder.setNegativeButton("Batalkan transaksi", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent y = new Intent(getApplicationContext(),MainActivity2.class);
                                        y.putExtra("idbon",idbon);
                                        startActivity(y);
                                        finish();
                                    }
                                });
                                builder.show();
                        }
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
                        Toast.makeText(RubahBon.this, "Silahkan Cek Koneksi Internet Anda", Toast.LENGTH_LONG).show();
                        progress.cancel();
                        progress.hide();
                    }
                });
        // A new request queue is made on each call.
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.add(jsonObjectRequest);
        }else{
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(RubahBon.this);
            builder.setTitle("INFO")
                    .setMessage("Anda belum memilih service");
            builder.setPositiveButton("Pilih Service Baru", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    pilih();
                } });
            builder.setNegativeButton("Batalkan transaksi", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent y = new Intent(getApplicationContext(),MainActivity2.class);
                    y.putExtra("idbon",idbon);
                    startActivity(y);
                    finish();
                }
            });
            builder.show();
        }
    }

    /**
     * Removing all callbacks stops the self-reposting title runnable, so it no longer animates the
     * header after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
