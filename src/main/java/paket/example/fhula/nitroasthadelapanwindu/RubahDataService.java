/*
 * An editable list of the services on one bill, with one row per RubahData item showing the
 * service, its price, its total, a quantity picker and a photo. Moving a row's picker to a
 * positive value recomputes that row's total on screen. Moving it to zero asks whether to delete
 * the service; if confirmed, it posts to hapus_rubahbon.php and, on success, reopens RubahBon for
 * the same bill. The row's save button posts the row to input_bon.php and then offers to go on to
 * KasirFinal. The rows share the adapter's fields (jum, bon, tgl, mulai, progress and a lazily
 * created request queue), and the hosting Context must be an Activity because it is cast to one.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;
import com.travijuu.numberpicker.library.NumberPicker;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RubahDataService extends RecyclerView.Adapter<RubahDataService.ViewHolderGue>{
    /**
     * bon holds the bill id, read from the Activity's "idbon" extra and replaced by the save
     * reply; tgl holds the date string that tanggal() writes before each save.
     */
    String bon,tgl;
    /**
     * Counter loaded from the "simpan" preferences and sent as "mulai" with each save.
     */
    int mulai=0;
    /**
     * Last row total computed by the picker listener, as quantity times price.
     */
    private int ttt;
    /**
     * Loading dialog most recently created by pbb(); every response and error handler closes
     * whichever dialog this field holds at that moment.
     */
    Dialog progress;
    RequestQueue requestQueue;
    /**
     * Last positive picker value from any row, because the field belongs to the adapter and not to
     * a row; the save button checks it.
     */
    private int jum;
    private Context mContext;
    /**
     * List passed to the constructor and kept by reference; its size is the row count.
     */
    private ArrayList<RubahData> mRubahList;
    /**
     * Save endpoint, formed from the base address in the url string resource plus "input_bon.php".
     */
    private String url;
    SharedPreferences sharedPreferences;

    public RubahDataService(Context context, ArrayList<RubahData> list){
        mContext = context;
        mRubahList = list;
        url = context.getResources().getString(R.string.url) + "input_bon.php";
    }


    /**
     * Inflates the rubahbon_item layout with attachToRoot false, because RecyclerView attaches the
     * row view itself.
     */
    @NonNull
    @Override
    public RubahDataService.ViewHolderGue onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rubahbon_item, parent, false);
        return new RubahDataService.ViewHolderGue(v);
    }


    /**
     * Fills one row and wires its listeners; the values are held in final locals so the anonymous
     * listeners can capture them.
     */
    @Override
    public void onBindViewHolder(@NonNull RubahDataService.ViewHolderGue holder, int position) {
        final RubahData currentItem = mRubahList.get(position);
        final String id = currentItem.getId();
        final String service =currentItem.getService();
        final String harga =currentItem.getHarga();
        final String total =currentItem.getTotal();
        final String jumlah =currentItem.getJumlah();
        String imageUrl = currentItem.getFoto();
        final NumberPicker j = holder.jumlah;
        final TextView tt=holder.total;
        sharedPreferences = mContext.getSharedPreferences("simpan",0);
        mulai = sharedPreferences.getInt("mulai",0);
        // The cast fails unless mContext is an Activity; the bill id comes from the "idbon" extra
        // of the Intent that started it.
        bon = ((Activity) mContext).getIntent().getStringExtra("idbon");

        Integer.parseInt(total);
        // harga must be an integer string: "15000" parses, while "15000.0" or an empty string
        // throws NumberFormatException.
        final int har=Integer.parseInt(harga);

        Double ttl = Double.parseDouble(total);
        Double hrg = Double.parseDouble(harga);

        // The "#,###" pattern groups thousands with no decimals, e.g. 45000 becomes 45,000; the
        // grouping symbol comes from the default locale.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
        formatter.applyPattern("#,###");
        String ttls = formatter.format(ttl);
        String hrgs = formatter.format(hrg);


        holder.service.setText("SERVICE : "+service);
        holder.harga.setText("HARGA : "+hrgs);
        holder.total. setText("TOTAL : "+ttls);
        holder.jumlah.setValue(Integer.parseInt(jumlah));
        // fit() with centerCrop() scales the photo to fill the ImageView bounds and crops any
        // overflow.
        Picasso.with(mContext).load(imageUrl).fit().centerCrop().into(holder.ft);
        j.setValueChangedListener(new ValueChangedListener(){
            @Override
            public void valueChanged(int value, ActionEnum action) {
                // Uses the picker's current value rather than the value argument; any value of 0
                // or less leads to the delete prompt in the else branch.
                if (j.getValue()>0) {
                    jum= j.getValue();
                    // Example: harga "15000" with the picker at 3 gives ttt = 45000, shown as
                    // "TOTAL : 45,000".
                    ttt = jum * har;
                    Double jml = Double.parseDouble(String.valueOf(ttt));
                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
                    formatter.applyPattern("#,###");
                    String formatted = formatter.format(jml);
                    tt.setText("TOTAL : "+formatted);
                }else{
                    AlertDialog.Builder b = new AlertDialog.Builder(mContext);
                    b.setTitle("BUANG");
                    b.setMessage("Hapus Service Dari Bon ?");
                    b.setIcon(R.drawable.icon_person);
                    // Replaced by the positive button set right below
                    b.setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    b.setPositiveButton("HAPUS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Shows the loading dialog, which the user cannot cancel, before the
                            // delete request is sent; both handlers close it.
                            pbb();
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, mContext.getResources().getString(R.string.url) + "hapus_rubahbon.php",
                                    new Response.Listener<String>() {

                                        @Override
                                        public void onResponse(String response) {
                                            // Only the exact reply "BERHASIL" counts as success;
                                            // the current Activity is finished and a new RubahBon
                                            // is started with the same idbon so the bill is shown
                                            // again.
                                            if (response.equals("BERHASIL")){
                                                AlertDialog.Builder b = new AlertDialog.Builder(mContext);
                                                b.setTitle("SUKSES");
                                                b.setMessage("DATA SUDAH DIHAPUS");
                                                b.setCancelable(true);
                                                ((Activity) mContext).finish();
                                                Intent send = new Intent(mContext, RubahBon.class);
                                                send.putExtra("idbon",bon);
                                                mContext.startActivity(send);
                                            }else {
                                                AlertDialog.Builder b = new AlertDialog.Builder(mContext);
                                                b.setTitle("GAGAL");
                                                b.setMessage("DATA TIDAK TERHAPUS,\nSILAHKAN COBA KEMBALI\nBILA MASIH GAGAL SILAHKAN HUBUNGI KAMI");
                                                b.setCancelable(true);
                                                // Puts the picker back to the row's stored quantity
                                                // so that the row does not stay at zero after a
                                                // failed delete.
                                                j.setValue(Integer.parseInt(jumlah));
                                                b.show();
                                            }
                                            progress.cancel();
                                            progress.hide();

                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            Toast.makeText(mContext, "Cek kembali koneksi Internet anda...\ndan coba kembali bila masih gagal hubungi admin", Toast.LENGTH_SHORT).show();
                                            // A network error also restores the stored quantity.
                                            j.setValue(Integer.parseInt(jumlah));
                                            progress.cancel();
                                            progress.hide();

                                        }
                                    }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> params = new HashMap<String, String>();
                                    // bon is the id of the bill RubahBon shows.
                                    params.put("idbon", bon);
                                    params.put("id_service", id);
                                    return params;
                                }
                            };
                            // 10 second timeout with 0 retries, so a failed POST is not sent again
                            // and its error handler runs once.
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            // The queue is created on the first request from either button and
                            // reused for all later requests from this adapter.
                            if (requestQueue == null) {
                                requestQueue = Volley.newRequestQueue(mContext);
                            }
                            requestQueue.add(stringRequest);

                        }
                    });
                    // Declining the delete restores the stored quantity.
                    b.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            j.setValue(Integer.parseInt(jumlah));
                            j.setFocusable(true);

                        }
                    });
                    b.show();
                }

            }
        });

        // Saves this row's changed quantity to the bill.
        holder.simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets tgl to today's date before the request parameters read it.
                tanggal();

                // mulai is reloaded from the "simpan" preferences on every tap, so the increment
                // below reaches this one request and is not carried to the next tap; bon is the
                // bill RubahBon shows.
                sharedPreferences = mContext.getSharedPreferences("simpan",0);
                mulai = sharedPreferences.getInt("mulai",0);
                bon = ((Activity) mContext).getIntent().getStringExtra("idbon");

                // jum is 0 until some picker has been moved to a positive value, so a save is only
                // posted, behind the loading dialog, after such a change.
                if (jum>0){
                    pbb();
                    // Example: a stored mulai of 2 is sent as "3".
                    mulai++;
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    if (!response.equals(null)) {
                                        // The exact reply "gagal" means the save failed; any other
                                        // reply is treated as success.
                                        if (response.equals("gagal")) {
                                            Toast.makeText(mContext, "Data tidak tersimpan. Silahkan dicoba kembali\nbila masih gagal hubungi admin", Toast.LENGTH_LONG).show();
                                            progress.cancel();
                                            progress.hide();
                                        }
                                        else {
                                            // A successful reply is taken as the bill id; SELESAI
                                            // then passes it to KasirFinal under the key "id_bon".
                                            bon=response;
                                            Toast.makeText(mContext, "Berhasil Disimpan", Toast.LENGTH_SHORT).show();
                                            progress.cancel();
                                            progress.hide();
                                            AlertDialog.Builder b = new AlertDialog.Builder(mContext);
                                            b.setTitle("NEXT");
                                            b.setMessage("Mau Lanjutkan Rubah Bon ?");
                                            b.setIcon(R.drawable.icon_person);
                                            b.setNegativeButton("SELESAI", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    Intent send = new Intent(mContext, KasirFinal.class);
                                                    send.putExtra("id_bon",bon);
                                                    mContext.startActivity(send);
                                                    ((Activity) mContext).finish();
                                                }
                                            });
                                            // LANJUT only closes the dialog, which leaves the user
                                            // on this screen to edit further rows.
                                            b.setPositiveButton("LANJUT", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            });
                                            b.show();
                                        }
                                    }
                                    else {
                                        Toast.makeText(mContext, "Tidak Ada Balasan Dari Server", Toast.LENGTH_LONG).show();
                                        Log.v( this.getClass().getSimpleName(),"Tidak Ada Balasan Dari Server");
                                        progress.cancel();
                                        progress.hide();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Toast.makeText(mContext, "Cek kembali koneksi Internet anda...\ndan coba kembali bila masih gagal hubungi admin", Toast.LENGTH_SHORT).show();
                                    progress.cancel();
                                    progress.hide();

                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();

                            params.put("tanggal",tgl);
                            params.put("item", service);
                            params.put("harga", harga);
                            // Sends the picker's value at the moment the request is built, not the
                            // shared jum, so the quantity and total belong to this row.
                            params.put("jumlah", String.valueOf(j.getValue()));
                            params.put("id_service", id);
                            // this row's harga times its picker value
                            params.put("total",String.valueOf(har * j.getValue()));
                            // bon was reloaded from the intent when the button was tapped.
                            params.put("id_bon",bon);
                            params.put("mulai",Integer.toString(mulai));
                            params.put("rubah","rubah");
                            return params;
                        }
                    };
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    if (requestQueue == null) {
                        requestQueue = Volley.newRequestQueue(mContext);
                    }
                    requestQueue.add(stringRequest);
                }

            }
        });

    }
    /**
     * Creates and shows a new loading dialog on each call, built from the loading layout with no
     * title, and stores it in progress.
     */
    private void pbb(){

        progress =  new Dialog(mContext);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.loading);
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Writes the current date to tgl as a four-digit year, two-digit month and two-digit day
     * separated by hyphens, and prints the current time to standard output.
     */
    private void tanggal(){
        Calendar currentDate  = Calendar.getInstance();
        System.out.println("Current time =&gt; " + currentDate.getTime());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        tgl = df.format(currentDate.getTime());
    }

    @Override
    public int getItemCount() {
        // One row per element in the list held by the adapter.
        return mRubahList.size();
    }

    /**
     * Caches the row's views from rubahbon_item so that binding does not look them up again;
     * simpan is package-visible and the other views are private.
     */
    public static class ViewHolderGue extends RecyclerView.ViewHolder {
        private TextView service;
        private TextView harga;
        private TextView total;
        private NumberPicker jumlah;
        private ImageView ft;
        Button simpan;

        public ViewHolderGue(View itemView) {
            super(itemView);
            service = itemView.findViewById(R.id.tv_rubahservice);
            harga = itemView.findViewById(R.id.tv_rubahharga);
            total = itemView.findViewById(R.id.tv_rubahtotal);
            jumlah = itemView.findViewById(R.id.jumlah_picker);
            ft=itemView.findViewById(R.id.iv_rubah);
            simpan=itemView.findViewById(R.id.btn_rubah);

        }
    }
}
