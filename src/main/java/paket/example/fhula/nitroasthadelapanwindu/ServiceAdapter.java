/*
 * Lists service items in a RecyclerView and lets the user add one to a bill kept on a server.
 * Binding a row wires two click targets, the add button and the card, to nearly the same quantity
 * dialog. The dialog multiplies the number picker's value by the item's integer price into ttl,
 * and on confirm posts the item to bonUrl. The bill id and a running counter are loaded from the
 * "simpan" preferences when a dialog opens, replaced or incremented as posts run, and saved back
 * only when the user picks TAMBAH. A Filter narrows the shown list by matching typed text against
 * each item's service string, searching the copy taken at construction.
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
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;
import com.travijuu.numberpicker.library.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.MyViewHolder> implements Filterable {

    private Context mContext;
    /**
     * Shown list; the filter clears and refills this same object, so the list the caller passed in
     * changes with every search.
     */
    private ArrayList<service_data> mServiceList;
    /**
     * Snapshot taken once in the constructor; every search result is drawn from this copy, not
     * from the shown list.
     */
    private ArrayList<service_data> mServiceListFull;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Running count of items posted to the current bill: loaded from preference "mulai" when a
     * dialog opens, incremented before each post and sent as the "mulai" parameter.
     */
    private int mulai = 0;
    private String date;
    /**
     * Bill id shared by all rows; empty until a server response supplies one, then replaced by
     * each successful response body.
     */
    private String bonId = "";
    /**
     * Latest total, quantity times integer price, shared by all dialogs; the post sends whatever
     * the dialog opening or the picker listener last computed.
     */
    private int ttl;
    /**
     * Endpoint for posting an item, built once from the base URL string resource.
     */
    private String bonUrl;
    /**
     * Loading dialog; showProgress replaces it for each post, and the response and error handlers
     * dismiss the current one.
     */
    Dialog progress;
    /**
     * Created on the first post and reused for every later post from this adapter.
     */
    RequestQueue requestQueue;


    public ServiceAdapter(Context context, ArrayList<service_data> serviceList) {
        mContext =context;
        mServiceList=serviceList;

        mServiceListFull= new ArrayList<>(mServiceList);
        bonUrl = context.getResources().getString(R.string.url) + "input_bon.php";
    }
    @NonNull
    @Override

    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches the returned row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_item,parent,false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ServiceAdapter.MyViewHolder holder, int position) {
        // Row values are copied into final locals so the click listeners below keep this item's
        // data even after the holder is rebound to another position.
        final service_data currentItem =mServiceList.get(position);

        final String id_service = currentItem.getId_service();
        final String foto = currentItem.getFoto();
        final String nama_service = currentItem.getJenis();
        final String detail = currentItem.getService();
        final String price = currentItem.getHarga();
        // Price as an integer string, separate from the display text in price; Integer.parseInt on
        // it throws NumberFormatException when the dialog opens if it is not a plain integer.
        final String hrgint = currentItem.getInthrg();


        holder.harga.setText(price);
        holder.service_title.setText(nama_service);
        holder.id_sr.setText(id_service);
        holder.tdetil.setText(detail);


        // fit() sizes the image to the view's bounds and centerCrop() fills them, cropping the
        // overflow.
        Picasso.with(mContext)
                .load(foto)
                .fit()
                .centerCrop()
                .into(holder.ft_service);

        // Opens the quantity dialog for this item; the card handler below runs the same flow,
        // differing only in its prompt text and a success toast shown only here.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.jumlah_service);
                dialog.setTitle("Masukan Jumlah Service");
                EditText jml = dialog.findViewById(R.id.txt_jml);
                final TextView nama_item = dialog.findViewById(R.id.nama_item);
                final TextView harga_item = dialog.findViewById(R.id.harga_item);
                final TextView total_item = dialog.findViewById(R.id.total_item);
                final ImageView ft_item = dialog.findViewById(R.id.ft_item);
                Button btnTbh = dialog.findViewById(R.id.btn_masukan);
                Button btnHtung = dialog.findViewById(R.id.btn_hitung);
                final TextView txt_idserv = dialog.findViewById(R.id.txt_idserv);
                final NumberPicker np = dialog.findViewById(R.id.number_picker);


                // Bill state lives in the "simpan" preferences, so reloading here drops any
                // in-memory counter or bill id that TAMBAH did not save.
                sharedPreferences = mContext.getSharedPreferences("simpan", Context.MODE_PRIVATE);

                mulai = sharedPreferences.getInt("mulai", 0);
                bonId = sharedPreferences.getString("bon", "");

                txt_idserv.setText(id_service);
                nama_item.setText(nama_service);
                harga_item.setText(price);

                Picasso.with(mContext)
                        .load(foto)
                        .fit()
                        .centerCrop()
                        .into(ft_item);

                // Starting total from the picker's initial value; if the picker starts at 1 and
                // hrgint is "25000", ttl becomes 25000.
                int jml_serv = np.getValue();
                int jml_int = Integer.parseInt(hrgint);
                ttl = jml_serv*jml_int;


                // Shows the unit price as the first total, which agrees with ttl only when the
                // picker starts at 1.
                total_item.setText(hrgint);


                // Recomputes ttl and the shown total on each change; a value of zero or less
                // leaves both unchanged. For example, moving to 3 with hrgint "15000" gives ttl
                // 45000 and shows "45000".
                np.setValueChangedListener(new ValueChangedListener() {
                    @Override
                    public void valueChanged(int value, ActionEnum action) {

                        if (np.getValue()>0) {

                            int jml_serv = np.getValue();
                            int jml_int = Integer.parseInt(hrgint);
                            ttl = jml_serv * jml_int;


                            String tl = Integer.toString(ttl);
                            total_item.setText(tl);
                        }

                    }
                });

                // Sends this item to the server; the loading dialog is shown first so it exists
                // before any handler dismisses it.
                btnTbh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress();

                        // Incremented before the request so the server gets the new count: a
                        // stored 2 is sent as 3.
                        mulai = mulai+1;

                        // Sets date to today before getParams reads it.
                        tanggal();

                        StringRequest VolleyRequest = new StringRequest(Request.Method.POST, bonUrl,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        if (!response.equals(null)){

                                            // The literal body "gagal" marks a rejected save; any
                                            // other body is taken as the bill id.
                                            if (response.equals("gagal")){
                                                Toast.makeText(mContext, "Data tidak tersimpan. Silahkan dicoba kembali\n" +
                                                        "bila masih gagal hubungi admin", Toast.LENGTH_LONG).show();
                                                dialog.cancel();
                                                dialog.hide();
                                                progress.cancel();
                                                progress.hide();

                                            }else{
                                                // Later posts from any row send this id, so they
                                                // attach to the same bill.
                                                bonId = response;
                                                Toast.makeText(mContext, "Berhasil Disimpan", Toast.LENGTH_SHORT).show();
                                                progress.cancel();
                                                progress.hide();

                                                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                                                alertDialog.setTitle("NEXT");
                                                alertDialog.setMessage("Tambah Service ke Bon ?");
                                                alertDialog.setIcon(R.drawable.icon_person);
                                                // SELESAI hands the bill id to KasirFinal and
                                                // finishes the host; the cast requires mContext to
                                                // be an Activity, and the preferences are not
                                                // written on this path.
                                                alertDialog.setNegativeButton("SELESAI", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface intface, int which) {

                                                        Intent intent = new Intent(mContext, KasirFinal.class);
                                                        intent.putExtra("id_bon", bonId);
                                                        mContext.startActivity(intent);
                                                        dialog.cancel();
                                                        dialog.hide();

                                                        ((Activity)mContext).finish();

                                                    }
                                                });

                                                // TAMBAH saves the counter and bill id, so the next
                                                // dialog opened, from any row, continues the same
                                                // bill.
                                                alertDialog.setPositiveButton("TAMBAH", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface intface, int which) {
                                                        editor = sharedPreferences.edit();
                                                        editor.putInt("mulai",mulai);
                                                        editor.putString("bon",bonId);
                                                        editor.apply();


                                                        dialog.cancel();
                                                        dialog.hide();


                                                    }
                                                });

                                                alertDialog.show();
                                            }
                                        }else {
                                            Toast.makeText(mContext,"Tidak Ada Balasan Dari Server",Toast.LENGTH_LONG).show();
                                            Log.v(getClass().getSimpleName(),"Tidak Ada Balasan Dari Server");
                                            progress.cancel();
                                            progress.hide();
                                        }
                                    }
                                },  new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if(error instanceof NetworkError) {
                                } else if(error instanceof ServerError) {
                                } else if(error instanceof AuthFailureError) {
                                } else if(error instanceof ParseError) {
                                } else if(error instanceof NoConnectionError) {
                                } else if(error instanceof TimeoutError) {
                                }
                                // Every request error ends here and closes both dialogs; mulai was
                                // already incremented in memory but not saved, so the next dialog
                                // reloads the stored count.
                                Toast.makeText(mContext,"Cek kembali koneksi Internet anda...\n" +
                                        "dan coba kembali bila masih gagal hubungi admin", Toast.LENGTH_SHORT).show();
                                dialog.cancel();
                                dialog.hide();
                                progress.cancel();
                                progress.hide();

                            }
                        }){
                            // Volley reads these when it builds the request body, so date, ttl,
                            // bonId, mulai and the picker value are taken at send time, not when
                            // the request object was created.
                            @Override
                            protected Map<String, String> getParams()
                                    throws AuthFailureError {
                                Map<String, String> params = new HashMap<String, String>();


                                params.put("tanggal", date);
                                // Item text joins the type name and the service description with
                                // one space.
                                params.put("item", nama_service +" "+ detail);
                                params.put("harga", hrgint);

                                // Quantity comes straight from the picker, even if it is zero,
                                // while ttl is only updated for values above zero.
                                params.put("jumlah", String.valueOf(np.getValue()));
                                params.put("id_service", id_service);
                                params.put("total", Integer.toString(ttl));
                                // Empty on the first post of a new bill, because the preference
                                // default is an empty string.
                                params.put("id_bon", bonId);
                                params.put("mulai", Integer.toString(mulai));


                                return params;
                            }
                        };

                        // Ten-second timeout and zero retries, so each click sends the POST at
                        // most once.
                        VolleyRequest.setRetryPolicy(new DefaultRetryPolicy(
                                10000,
                                0,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                        // The queue is built from the context given to the constructor and kept
                        // for the adapter's life.
                        if (requestQueue == null) {
                            requestQueue = Volley.newRequestQueue(mContext);
                        }
                        requestQueue.add(VolleyRequest);
                    }
                });

                dialog.show();
            }
        });

        // Card taps open the same quantity dialog as the add button.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.jumlah_service);
                dialog.setTitle("Masukan Jumlah Service");
                EditText jml = dialog.findViewById(R.id.txt_jml);
                final TextView nama_item = dialog.findViewById(R.id.nama_item);
                final TextView harga_item = dialog.findViewById(R.id.harga_item);
                final TextView total_item = dialog.findViewById(R.id.total_item);
                final ImageView ft_item = dialog.findViewById(R.id.ft_item);
                Button btnTbh = dialog.findViewById(R.id.btn_masukan);
                Button btnHtung = dialog.findViewById(R.id.btn_hitung);
                final TextView txt_idserv = dialog.findViewById(R.id.txt_idserv);
                final NumberPicker np = dialog.findViewById(R.id.number_picker);

                // the "TAMBAH" button below writes to these preferences, and the bill in progress
                // is read from them
                sharedPreferences = mContext.getSharedPreferences("simpan", Context.MODE_PRIVATE);
                mulai = sharedPreferences.getInt("mulai", 0);
                bonId = sharedPreferences.getString("bon", "");

                txt_idserv.setText(id_service);
                nama_item.setText(nama_service);
                harga_item.setText(price);

                Picasso.with(mContext)
                        .load(foto)
                        .fit()
                        .centerCrop()
                        .into(ft_item);



                int jml_serv = np.getValue();
                int jml_int = Integer.parseInt(hrgint);
                // Same starting total as the add-button dialog: picker value times the parsed
                // integer price.
                ttl = jml_serv*jml_int;


                total_item.setText(hrgint);


                np.setValueChangedListener(new ValueChangedListener() {
                    @Override
                    public void valueChanged(int value, ActionEnum action) {

                        if (np.getValue()>0) {

                            int jml_serv = np.getValue();
                            int jml_int = Integer.parseInt(hrgint);
                            // Updated only for values above zero, as in the add-button dialog.
                            ttl = jml_serv * jml_int;


                            String tl = Integer.toString(ttl);
                            total_item.setText(tl);
                        }

                    }
                });

                btnTbh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress();

                        // Incremented before sending, so the server receives the new count.
                        mulai = mulai+1;

                        tanggal();

                        StringRequest VolleyRequest = new StringRequest(Request.Method.POST, bonUrl,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        if (!response.equals(null)){

                                            if (response.equals("gagal")){
                                                Toast.makeText(mContext, "Data tidak tersimpan. Silahkan dicoba kembali\n" +
                                                        "bila masih gagal hubungi admin", Toast.LENGTH_LONG).show();
                                                dialog.cancel();
                                                dialog.hide();
                                                progress.cancel();
                                                progress.hide();

                                            }else{
                                                // No success toast on this path; the progress dialog
                                                // closes and the next-step prompt appears directly.
                                                bonId = response;
                                                progress.cancel();
                                                progress.hide();

                                                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                                                alertDialog.setTitle("NEXT");
                                                alertDialog.setMessage("Mau Tambah Service ?");
                                                alertDialog.setIcon(R.drawable.icon_person);
                                                alertDialog.setNegativeButton("SELESAI", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface intface, int which) {

                                                        // SELESAI passes the bill id to KasirFinal without
                                                        // saving to preferences, then finishes the hosting
                                                        // Activity.
                                                        Intent intent = new Intent(mContext, KasirFinal.class);
                                                        intent.putExtra("id_bon", bonId);
                                                        mContext.startActivity(intent);
                                                        dialog.cancel();
                                                        dialog.hide();

                                                        ((Activity)mContext).finish();

                                                    }
                                                });

                                                alertDialog.setPositiveButton("TAMBAH", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface intface, int which) {
                                                        // Saving here lets the next dialog continue the bill
                                                        // this response returned.
                                                        editor = sharedPreferences.edit();
                                                        editor.putInt("mulai",mulai);
                                                        editor.putString("bon",bonId);
                                                        editor.apply();


                                                        dialog.cancel();
                                                        dialog.hide();


                                                    }
                                                });

                                                alertDialog.show();
                                            }
                                        }else {
                                            Toast.makeText(mContext,"Tidak Ada Balasan Dari Server",Toast.LENGTH_LONG).show();
                                            Log.v(getClass().getSimpleName(),"Tidak Ada Balasan Dari Server");
                                            progress.cancel();
                                            progress.hide();
                                        }
                                    }
                                },  new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if(error instanceof NetworkError) {
                                } else if(error instanceof ServerError) {
                                } else if(error instanceof AuthFailureError) {
                                } else if(error instanceof ParseError) {
                                } else if(error instanceof NoConnectionError) {
                                } else if(error instanceof TimeoutError) {
                                }
                                // Same handling for every error type: a toast, then both dialogs
                                // are closed.
                                Toast.makeText(mContext,"Cek kembali koneksi Internet anda...\n" +
                                        "dan coba kembali bila masih gagal hubungi admin", Toast.LENGTH_SHORT).show();
                                dialog.cancel();
                                dialog.hide();
                                progress.cancel();
                                progress.hide();

                            }
                        }){
                            @Override
                            protected Map<String, String> getParams()
                                    throws AuthFailureError {
                                Map<String, String> params = new HashMap<String, String>();


                                params.put("tanggal", date);
                                params.put("item", nama_service +" "+ detail);
                                params.put("harga", hrgint);

                                // Quantity is read from the picker at send time.
                                params.put("jumlah", String.valueOf(np.getValue()));
                                params.put("id_service", id_service);
                                params.put("total", Integer.toString(ttl));
                                params.put("id_bon", bonId);
                                params.put("mulai", Integer.toString(mulai));


                                return params;
                            }
                        };

                        // One attempt with a ten-second timeout, matching the add-button path.
                        VolleyRequest.setRetryPolicy(new DefaultRetryPolicy(
                                10000,
                                0,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                        if (requestQueue == null) {
                            requestQueue = Volley.newRequestQueue(mContext);
                        }
                        requestQueue.add(VolleyRequest);
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Builds a new untitled loading dialog on each call and stores it in progress;
     * setCancelable(false) keeps the back button from closing it, leaving that to the handlers.
     */
    private void showProgress() {

        progress = new Dialog(mContext);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.loading);
        progress.setCancelable(false);
        progress.show();


    }


    @Override
    public int getItemCount() {
        return mServiceList.size();
    }


    /**
     * Caches a row's views so binding does not look them up again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView id_sr;
        private TextView service_title;
        private TextView harga;
        private TextView tdetil;
        private TextView serviceType;
        private ImageView ft_service;
        private CardView cardView;
        private Button addButton;





        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            id_sr = itemView.findViewById(R.id.txt_idservice);
            service_title = itemView.findViewById(R.id.tv_judul);
            harga = itemView.findViewById(R.id.tv_harga);

            ft_service = itemView.findViewById(R.id.itemImage);
            cardView = itemView.findViewById(R.id.card);
            addButton = itemView.findViewById(R.id.btn_tbh);
            tdetil = itemView.findViewById(R.id.tv_diskripsi);
        }
    }

    /**
     * Logs each picker change with its kind: MANUAL reads "manually set", INCREMENT "incremented",
     * and any other action "decremented".
     */
    public class DefaultValueChangedListener implements ValueChangedListener {

        @Override
        public void valueChanged(int value, ActionEnum action) {
            String actionText = action == ActionEnum.MANUAL ? "manually set"
                    : action == ActionEnum.INCREMENT ? "incremented" : "decremented";
            Log.v(this.getClass().getSimpleName(), String.format("NumberPicker is %s to %d", actionText, value));
        }

    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    /**
     * Case-insensitive substring match on getService only; the typed text is lower-cased and
     * trimmed, the item text only lower-cased. For example, " oil " matches a service "Engine Oil"
     * but not one whose only mention of it is in the type name.
     */
    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<service_data> filteredList = new ArrayList<>();

            // Empty text restores every item from the snapshot.
            if (constraint.equals(null) || constraint.length() == 0) {
                filteredList.addAll(mServiceListFull);
            } else {
                String filterPatern = constraint.toString().toLowerCase().trim();
                for (service_data item : mServiceListFull) {
                    if (item.getService().toLowerCase().contains(filterPatern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Refills the shown list in place and redraws all rows, since the row positions may
            // all have changed.
            mServiceList.clear();
            mServiceList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Writes today's date, in the device's default time zone, into date; the println goes to
     * standard output only.
     */
    private void tanggal() {
        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time =&gt; " +
                calendar.getTime());

        // Pattern yields, for example, "2024-03-05": four-digit year, then zero-padded month and
        // day.
        SimpleDateFormat format1= new SimpleDateFormat("yyyy-MM-dd");

        date = format1.format(calendar.getTime());
    }
}
