/*
 * Shows a list of priced services fetched from a web backend and lets the user switch between
 * several service categories. onCreate reads the category key from the launching Intent, sets the
 * header label and calls the matching list method; a chooser dialog and a follow-up vehicle dialog
 * call the same methods later. Each list method clears the shared list, opens a non-cancelable
 * progress dialog and queues a Volley GET; its response handler parses the "service" array into
 * service_data rows, builds a fresh ServiceAdapter and closes the dialog. The scratch fields and
 * jenis are overwritten by every parsed row, and the search box filters whichever adapter was
 * built last.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.yarolegovich.lovelydialog.LovelyProgressDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class service extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private ArrayList<service_data> mServiceList;
    private ServiceAdapter mServiceAdapter;
    /**
     * One queue, created in onCreate and shared by every list method.
     */
    RequestQueue mRequestQueue;
    /**
     * Scratch values reused for each parsed JSON row; after a load they hold the values of the
     * last row, or keep older values when the array is empty.
     */
    String id_service, namaservice, fotoservice, hargaservice ;
    SearchView cari;
    TextView online;
    CardView cardView;
    String url, web_foto;
    Button lain, tambah;
    LovelyProgressDialog lp;
    /**
     * progress is replaced by every showProgress call; dialog is the chooser built once in
     * onCreate and shown again on each tap of lain.
     */
    Dialog progress, dialog;
    /**
     * Holds the category key from the Intent until the dispatch in onCreate, then each parsed row
     * overwrites it with that row's jenis_kendaraan, so it no longer names the category once any
     * list has loaded.
     */
    String jenis;
    ImageView ib, it, tb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);

        // The chooser is built once and reused; its three images call listisibaru, listisitambah,
        // or open a second dialog asking for the vehicle type.
        dialog = new Dialog(service.this);
        dialog.setContentView(R.layout.pilih_service);
        dialog.setTitle("Pilih Jenis Service");
        ib = dialog.findViewById(R.id.ibar);
        it = dialog.findViewById(R.id.itbh);
        tb = dialog.findViewById(R.id.tban);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listisibaru();
                dialog.cancel();
                dialog.hide();
            }

        });

        it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listisitambah();
                dialog.cancel();
                dialog.hide();
            }
        });

        tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                dialog.hide();
                // Built fresh on every tap; MOTOR calls listtambalmotor and MOBIL calls
                // listtambalmobil, while closing it without a button loads nothing and keeps the
                // current list.
                AlertDialog.Builder builder = new AlertDialog.Builder(service.this);
                builder.setTitle("Lanjutkan").setIcon(R.drawable.logo)
                        .setMessage("Pilih Jenis Kendaraan Anda")
                        .setPositiveButton("MOTOR", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                listtambalmotor();
                            }
                        }).setIcon(R.drawable.wa_icon);
                builder.setNegativeButton("MOBIL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listtambalmobil();
                    }
                }).setIcon(R.drawable.ic_call);
                builder.show();
            }
        });
        // Without extras the key becomes tidakada, which matches no branch below and only shows
        // the toast.
        Bundle extra = getIntent().getExtras();
         if (extra != null){

             jenis = extra.getString("jenis");
         }else {
             jenis = "tidakada";
         }

        lain = findViewById(R.id.lain);
        lain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        cari = findViewById(R.id.txt_cari);
        cardView = findViewById(R.id.cv_online);
        // Opens comingsoon and finishes this activity, so back from there does not return here.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), comingsoon.class);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                startActivity(intent);
                finish();
            }
        });
        online = findViewById(R.id.tambal_online);
        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // url and web_foto are prefixes: url gets a PHP script name appended in each list method
        // and web_foto gets each row's foto value. These fields, the list and the queue must be
        // set before the dispatch below, because every list method uses them at once.
        url = getResources().getString(R.string.url);
        web_foto = getResources().getString(R.string.foto_service);
        mRecyclerView = findViewById(R.id.recycler_view);
        mServiceList = new ArrayList<>();
        // newRequestQueue also starts the queue, so requests added later are sent without a
        // separate start call.
        mRequestQueue = Volley.newRequestQueue(this);

        // Maps each known key to a header label and its loader, e.g. tambalbanmotor shows TAMBAL
        // BAN MOTOR and requests layanan_tambalmotor.php; comparisons are exact and
        // case-sensitive, so any other value only shows the toast and leaves the list empty.
        if (jenis.equals("isibaru")){
            online.setText("ISI BARU");
            listisibaru();
        }else if (jenis.equals("isitambah")){
            online.setText("ISI TAMBAH");
            listisitambah();
        }else if (jenis.equals("tambalban")){
            online.setText("TAMBAL BAN");
            listtambal();
        }
        else if (jenis.equals("tambalbanmobil")){
            online.setText("TAMBAL BAN MOBIL");
            listtambalmobil();
        }
        else if (jenis.equals("tambalbanmotor")){
            online.setText("TAMBAL BAN MOTOR");
            listtambalmotor();
        }
        else
            {
            Toast.makeText(getApplicationContext(), "Tidak ada yang dipilih", Toast.LENGTH_LONG).show();
        }
        // Filtering happens on every keystroke rather than on submit; returning false from both
        // callbacks leaves the SearchView's default handling in place.
        cari.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String text) {
                // no adapter yet while nothing has been loaded
                if (mServiceAdapter != null) {
                    mServiceAdapter.getFilter().filter(text);
                }

                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

        });
    }

    /**
     * Creates a new untitled dialog on each call and stores it in progress, replacing the
     * reference to any earlier one; the back key cannot close it, so it closes only when a request
     * callback cancels the dialog held in progress at that moment.
     */
    private void showProgress() {
        progress = new Dialog(service.this);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.loading);
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * The default handling finishes this activity; it then opens MainActivity2 with slide
     * animations, so back leads there whatever screen launched this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
        overridePendingTransition(R.anim.fab_slide_out_to_left, R.anim.fab_slide_in_from_right);
        startActivity(intent);
        finish();
    }
    /**
     * Loads the isibaru category from layanan_isibaru.php. Clearing first makes a reload replace
     * the rows instead of appending; the request runs asynchronously and Volley delivers both
     * callbacks on the main thread, so they may touch views directly.
     */
    private void listisibaru() {

        mServiceList.clear();
        String urlJsonArry = url+"layanan_isibaru.php";
        showProgress();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                urlJsonArry, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // getting the "service" array from the response
                    JSONArray jsonArray = response.getJSONArray("service");
                    // this loop will create a list of service data from the array in the JSON response
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString throws JSONException when a key is missing, which jumps to the
                        // catch below; it also accepts numeric values and returns their text, so
                        // harga may arrive as a JSON number or a string.
                        JSONObject jsonAmbil = jsonArray.getJSONObject(i);
                        id_service = jsonAmbil.getString("id");
                        namaservice = jsonAmbil.getString("service");
                        jenis = jsonAmbil.getString("jenis_kendaraan");
                        hargaservice = jsonAmbil.getString("harga");
                        fotoservice = jsonAmbil.getString("foto");
                        // Full image address: the web_foto prefix plus the row's foto value.
                        String f = web_foto+fotoservice;

                        // Parses the raw price text, e.g. "15000" becomes 15000.0.
                        Double a = Double.parseDouble(hargaservice);

// Membuat DecimalFormat
                        DecimalFormat Formatter = (DecimalFormat) NumberFormat.getInstance();

// Mengubah pola format
                        Formatter.applyPattern("#,###");

                        String keluaran = Formatter.format(a);

                        // Stores the display text, e.g. "Harga : Rp. 15,000", as harga and the raw
                        // price string as the last argument, keeping the unformatted number
                        // alongside.
                        mServiceList.add(new service_data(id_service, namaservice, "Harga : Rp. "+keluaran, f,
                                jenis, hargaservice));
                    }

                    // creating adapter object and setting it on recyclerview
                    mServiceAdapter = new ServiceAdapter(service.this, mServiceList);
                    // A new adapter is built for every load, replacing the one the search listener
                    // filters; the layout manager with span count 1 lays the rows out as a single
                    // column.
                    mRecyclerView.setAdapter(mServiceAdapter);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(service.this, 1));
                    // Closes the dialog opened by showProgress; on an empty array this still runs
                    // and the list shows no rows.
                    progress.cancel();
                    progress.hide();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error type shows a message and closes the progress dialog.
                Toast.makeText(service.this, "Silahkan Cek Koneksi Internet Anda", Toast.LENGTH_LONG).show();
                progress.cancel();
                progress.hide();
            }
        });
        // make a request add the request to the Request queue
        mRequestQueue.add(request);
    }

    /**
     * Same flow as listisibaru, but reads layanan_isitambah.php.
     */
    private void listisitambah() {

        mServiceList.clear();
        String urlJsonArry = url+"layanan_isitambah.php";
        showProgress();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                urlJsonArry, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // getting the "service" array from the response
                    JSONArray jsonArray = response.getJSONArray("service");
                    // this loop will create a list of service data from the array in the JSON response
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonAmbil = jsonArray.getJSONObject(i);
                        id_service = jsonAmbil.getString("id");
                        namaservice = jsonAmbil.getString("service");
                        // As in listisibaru, jenis is overwritten by each row here too.
                        jenis = jsonAmbil.getString("jenis_kendaraan");
                        hargaservice = jsonAmbil.getString("harga");
                        fotoservice = jsonAmbil.getString("foto");
                        String f = web_foto+fotoservice;
                        Double a = Double.parseDouble(hargaservice);

// Membuat DecimalFormat
                        DecimalFormat Formatter = (DecimalFormat) NumberFormat.getInstance();

// Mengubah pola format
                        Formatter.applyPattern("#,###");

                        String keluaran = Formatter.format(a);

                        // Arguments go in the constructor's order: id first, then name, display
                        // price, image address, vehicle type and raw price.
                        mServiceList.add(new service_data(id_service, namaservice, "Harga : Rp. "+keluaran, f,
                                jenis, hargaservice));
                    }

                    // creating adapter object and setting it on recyclerview
                    mServiceAdapter = new ServiceAdapter(service.this, mServiceList);
                    // Replaces the adapter from any earlier load, as in listisibaru.
                    mRecyclerView.setAdapter(mServiceAdapter);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(service.this, 1));
                    progress.cancel();
                    progress.hide();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(service.this, "Silahkan Cek Koneksi Internet Anda", Toast.LENGTH_LONG).show();
                progress.cancel();
                progress.hide();
            }
        });
        // make a request add the request to the Request queue
        mRequestQueue.add(request);
    }

    /**
     * Same flow as listisibaru for the tambalban category, reading layanan_tambal.php.
     */
    private void listtambal(){

        mServiceList.clear();
        String urlJsonArry = url+"layanan_tambal.php";
        showProgress();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                urlJsonArry, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // getting the "service" array from the response
                    JSONArray jsonArray = response.getJSONArray("service");
                    // this loop will create a list of service data from the array in the JSON response
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonAmbil = jsonArray.getJSONObject(i);
                        id_service = jsonAmbil.getString("id");
                        namaservice = jsonAmbil.getString("service");
                        // Each row's vehicle type overwrites jenis, as in the other list methods.
                        jenis = jsonAmbil.getString("jenis_kendaraan");
                        hargaservice = jsonAmbil.getString("harga");
                        fotoservice = jsonAmbil.getString("foto");
                        String f = web_foto+fotoservice;
                        Double a = Double.parseDouble(hargaservice);

// Membuat DecimalFormat
                        DecimalFormat Formatter = (DecimalFormat) NumberFormat.getInstance();

// Mengubah pola format
                        Formatter.applyPattern("#,###");

                        String keluaran = Formatter.format(a);
                        mServiceList.add(new service_data(id_service, namaservice, "Harga : Rp. "+keluaran
                                , f, jenis, hargaservice));
                    }

                    // creating adapter object and setting it on recyclerview
                    mServiceAdapter = new ServiceAdapter(service.this, mServiceList);
                    mRecyclerView.setAdapter(mServiceAdapter);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(service.this, 1));
                    progress.cancel();
                    progress.hide();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(service.this, "Silahkan Cek Koneksi Internet Anda", Toast.LENGTH_LONG).show();
                progress.cancel();
                progress.hide();
            }
        });
        // make a request add the request to the Request queue
        mRequestQueue.add(request);
    }

    /**
     * Requests the same layanan_tambal.php as listtambal and parses it identically, so it yields
     * the same rows; here showProgress runs before the clear, which changes nothing since both
     * finish before the request is queued.
     */
    private void listtambalmobil() {

        String urlJsonArry = url+"layanan_tambal.php";
        showProgress();
        mServiceList.clear();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                urlJsonArry, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // getting the "service" array from the response
                    JSONArray jsonArray = response.getJSONArray("service");
                    // this loop will create a list of service data from the array in the JSON response
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonAmbil = jsonArray.getJSONObject(i);
                        id_service = jsonAmbil.getString("id");
                        namaservice = jsonAmbil.getString("service");
                        // The row's vehicle type is stored as received and also overwrites jenis.
                        jenis = jsonAmbil.getString("jenis_kendaraan");
                        hargaservice = jsonAmbil.getString("harga");
                        fotoservice = jsonAmbil.getString("foto");
                        String f = web_foto+fotoservice;
                        Double a = Double.parseDouble(hargaservice);

// Membuat DecimalFormat
                        DecimalFormat Formatter = (DecimalFormat) NumberFormat.getInstance();

// Mengubah pola format
                        Formatter.applyPattern("#,###");

                        String keluaran = Formatter.format(a);
                        mServiceList.add(new service_data(id_service, namaservice, "Harga : Rp. "+keluaran
                                , f, jenis, hargaservice));
                    }

                    // creating adapter object and setting it on recyclerview
                    mServiceAdapter = new ServiceAdapter(service.this, mServiceList);
                    mRecyclerView.setAdapter(mServiceAdapter);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(service.this, 1));
                    progress.cancel();
                    progress.hide();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(service.this, "Silahkan Cek Koneksi Internet Anda", Toast.LENGTH_LONG).show();
                progress.cancel();
                progress.hide();
            }
        });
        // make a request add the request to the Request queue
        mRequestQueue.add(request);
    }

    /**
     * Same flow as listisibaru, reading layanan_tambalmotor.php.
     */
    private void listtambalmotor(){

        mServiceList.clear();
        String urlJsonArry = url+"layanan_tambalmotor.php";
        showProgress();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                urlJsonArry, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // getting the "service" array from the response
                    JSONArray jsonArray = response.getJSONArray("service");
                    // this loop will create a list of service data from the array in the JSON response
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonAmbil = jsonArray.getJSONObject(i);
                        id_service = jsonAmbil.getString("id");
                        namaservice = jsonAmbil.getString("service");
                        // As elsewhere, jenis ends up holding the last row's vehicle type.
                        jenis = jsonAmbil.getString("jenis_kendaraan");
                        hargaservice = jsonAmbil.getString("harga");
                        fotoservice = jsonAmbil.getString("foto");
                        String f = web_foto+fotoservice;
                        Double a = Double.parseDouble(hargaservice);

// Membuat DecimalFormat
                        DecimalFormat Formatter = (DecimalFormat) NumberFormat.getInstance();

// Mengubah pola format
                        Formatter.applyPattern("#,###");

                        String keluaran = Formatter.format(a);
                        mServiceList.add(new service_data(id_service, namaservice, "Harga : Rp. "+keluaran
                                , f, jenis, hargaservice));
                    }

                    // creating adapter object and setting it on recyclerview
                    mServiceAdapter = new ServiceAdapter(service.this, mServiceList);
                    mRecyclerView.setAdapter(mServiceAdapter);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(service.this, 1));
                    progress.cancel();
                    progress.hide();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(service.this, "Silahkan Cek Koneksi Internet Anda", Toast.LENGTH_LONG).show();
                progress.cancel();
                progress.hide();
            }
        });
        // make a request add the request to the Request queue
        mRequestQueue.add(request);
    }

}
