/*
 * Feeds a RecyclerView from a list of TransaksiData. Each row is inflated from bon_item and shows
 * four of the eight fields. Tapping the row's card starts Transaksi and passes all eight fields as
 * extras, under the keys that Transaksi reads in onCreate.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class TransaksiAdapter extends RecyclerView.Adapter<TransaksiAdapter.ViewHolderGue> {
    private Context mContext;
    /**
     * The caller's list is stored as given, so binding and getItemCount always read its current
     * contents.
     */
    private ArrayList<TransaksiData> mTransaksiList;


    public TransaksiAdapter(Context mContext, ArrayList<TransaksiData> mTransaksiList) {
        this.mContext = mContext;
        this.mTransaksiList = mTransaksiList;
    }


    @NonNull
    @Override
    public ViewHolderGue onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bon_item, parent, false);
        return new ViewHolderGue(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderGue holder, int position) {
        // Reads the item at the position being bound; position must be below
        // mTransaksiList.size().
        final TransaksiData transaksidata = mTransaksiList.get(position);

        final String id_bon = transaksidata.getIdbon();
        final String tgl = transaksidata.getTanggal();
        final String lok = transaksidata.getLokasi();
        final String ttl = transaksidata.getTotal();
        // Discount, payment, e-pay and voucher are not shown in the row. They are captured only to
        // pass on to Transaksi.
        final String dis = transaksidata.getDiskon();
        final String byr = transaksidata.getBayar();
        final String epay = transaksidata.getEpay();
        final String vcr = transaksidata.getVoucher();

        holder.idbon.setText(id_bon);
        holder.tanggal.setText(tgl);
        holder.lokasi.setText(lok);
        holder.gtotal.setText(ttl);

        // The listener is replaced on every bind, so a recycled view always opens the transaction
        // it currently shows.
        holder.msk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is started from the adapter's stored context rather than from the
                // clicked view.
                Intent intent = new Intent(mContext, Transaksi.class);
                intent.putExtra("id_bon", id_bon);
                intent.putExtra("tanggal", tgl);
                intent.putExtra("lokasi", lok);
                intent.putExtra("total", ttl);
                intent.putExtra("diskon", dis);
                intent.putExtra("bayar", byr);
                intent.putExtra("voucher", vcr);
                intent.putExtra("epay", epay);
                mContext.startActivity(intent);

            }
        });
    }


    @Override
    public int getItemCount() {
        return mTransaksiList.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding only sets text.
     */
    public static class ViewHolderGue extends RecyclerView.ViewHolder {

        private TextView idbon, tanggal, lokasi, gtotal;
        private CardView msk;


        public ViewHolderGue(View itemView) {
            super(itemView);
            // The ids must exist in bon_item; otherwise these fields stay null and binding fails.
            idbon = itemView.findViewById(R.id.t_idbon);
            lokasi = itemView.findViewById(R.id.t_lokasi);
            tanggal = itemView.findViewById(R.id.t_tgl);
            gtotal = itemView.findViewById(R.id.t_bayar);
            msk = itemView.findViewById(R.id.cv_transaksi);
        }
    }
}
