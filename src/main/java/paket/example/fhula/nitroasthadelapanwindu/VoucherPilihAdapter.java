/*
 * Lists vouchers for selection in voucher_pilih_item cards, with the same image and validity
 * binding as the plain voucher list. On tap it also formats the nominal with digit grouping and
 * sends the chosen voucher as a local broadcast with the action "pesan_voucher". A receiver
 * registered for that action in the same app gets the raw and formatted amounts, the image
 * address, the name and the id as string extras. The adapter keeps the caller's list and reads it
 * directly by position.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class VoucherPilihAdapter extends RecyclerView.Adapter<VoucherPilihAdapter.MyViewHolder> {
    Dialog progress;
    SharedPreferences sharedPreferences;
    private String pictureBaseUrl = "https://app.tire-service.example/pic/voucher/";
    private Context mContext;
    private ArrayList<voucher_data> mVoucherList;

    public VoucherPilihAdapter(Context context, ArrayList<voucher_data> voucherList) {
        mContext = context;
        mVoucherList = voucherList;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.voucher_pilih_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        final voucher_data currentItem = mVoucherList.get(position);
        final String id_voucher = currentItem.getId();
        final String nama_voucher = currentItem.getNama_voucher();
        final String nominal = currentItem.getNominal();
        final String berlaku = "Berlaku Sampai " + currentItem.getSampai();
        final String foto = currentItem.getVoucher();
        Picasso.with(mContext).load(foto).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(myViewHolder.imageView);
        myViewHolder.data.setText(berlaku);
        // Parsed on every bind, so a nominal that is null or not numeric throws here and stops
        // binding that card.
        Double price = Double.parseDouble(nominal);
        // The default-locale instance sets the grouping separator. With the pattern "#,###", 50000
        // becomes "50,000" in an English locale or "50.000" in an Indonesian one. No fraction
        // digits are kept, so 12500.6 rounds to "12,501".
        DecimalFormat kursIndo = (DecimalFormat) NumberFormat.getInstance();              // membuat format mata uang
        kursIndo.applyPattern("#,###");
        final String hrg = kursIndo.format(price);
        myViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast shows the formatted amount, while the broadcast below carries both
                // forms.
                Toast.makeText(mContext, "Nominal Voucher : " + hrg + "\nBerlaku sampai : " + currentItem.getSampai() + "\n", Toast.LENGTH_SHORT).show();
                // The action string must match the one the receiver registers with; otherwise the
                // selection is dropped silently.
                Intent intent = new Intent("pesan_voucher");
                // "nominal" holds the unformatted string for calculations; "rp" holds the grouped
                // text for display.
                intent.putExtra("nominal", nominal);
                intent.putExtra("rp", hrg);
                intent.putExtra("foto", foto);
                intent.putExtra("nama", nama_voucher);
                intent.putExtra("id_voc", id_voucher);
                // Delivered only to receivers in this app's process, through
                // LocalBroadcastManager.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVoucherList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CardView cv;
        private TextView data;
        private ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);

            // These ids have a "1" suffix because they belong to voucher_pilih_item, not
            // voucher_show.
            cv = itemView.findViewById(R.id.cv_vc1);
            data = itemView.findViewById(R.id.txt_voucher1);
            imageView = itemView.findViewById(R.id.picture_voucher1);

        }
    }
}
