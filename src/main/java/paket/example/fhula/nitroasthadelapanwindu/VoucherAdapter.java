/*
 * Shows a list of voucher_data as RecyclerView cards from the voucher_show layout, each with the
 * voucher image loaded by Picasso and a "Berlaku Sampai" validity line. onCreateViewHolder
 * inflates a card, and MyViewHolder looks up its three views once. onBindViewHolder fills them for
 * a position and adds a tap handler that shows the nominal value and end date in a short toast.
 * The adapter keeps the caller's list reference, so later changes to that list appear only after
 * the caller notifies the adapter.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.MyViewHolder> implements Filterable {

    private String pictureBaseUrl = "https://app.tire-service.example/pic/voucher/";
    SharedPreferences sharedPreferences;
    Dialog progress;
    private Context mContext;
    /**
     * Read directly by adapter position, so its size is the item count.
     */
    private ArrayList<voucher_data> mVoucherList;

    public VoucherAdapter(Context context, ArrayList<voucher_data> voucherList) {
        mContext = context;
        mVoucherList = voucherList;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the returned view itself; the parent
        // is passed only so the card's layout params resolve.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.voucher_show, viewGroup, false);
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
        // Both memory and network caching are off, so the image is fetched again on every bind,
        // for example each time a card scrolls back into view. fit() scales it to the ImageView's
        // measured size.
        Picasso.with(mContext).load(foto).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(myViewHolder.imageView);
        myViewHolder.data.setText(berlaku);
        myViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the nominal as the raw string from the item, without number formatting.
                Toast.makeText(mContext, "Nominal Voucher : " + nominal + "\nBerlaku sampai : " + currentItem.getSampai() + "\n", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mVoucherList.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CardView cv;
        private TextView data;
        private ImageView imageView;

        /**
         * Views are looked up once for each inflated card, so rebinding for another position only
         * replaces their contents.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            cv = itemView.findViewById(R.id.cv_vc);
            data = itemView.findViewById(R.id.txt_voucher);
            imageView = itemView.findViewById(R.id.picture_voucher);

        }
    }
}
