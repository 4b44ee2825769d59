/*
 * Acts as a menu: each of four buttons starts another activity and then finishes this one, and
 * back leaves for MainActivity2. The two service buttons open the same activity and differ only in
 * the jenis extra they send, isibaru or isitambah.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import java.util.ArrayList;

public class Layanan extends AppCompatActivity {
    Button ib,it,tb,onlin;
    Dialog progress;
    String url,web_foto,namaservice,jenis,hargaservice,fotoservice;
    RequestQueue mRequestQueue;
    CardView cardView;
    TextView online;
    private RecyclerView mRecyclerView;
    private ServiceAdapter mServiceAdapter;
    private ArrayList<service_data> mServiceList;
    public final String TAG = "MyRequest";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan);

        url = getResources().getString(R.string.url);

        // Each id must exist in activity_layanan; findViewById otherwise returns null and the
        // setOnClickListener calls below would throw.
        ib = findViewById(R.id.btn_isibaru);
        it = findViewById(R.id.btn_isitambah);
        tb = findViewById(R.id.btn_tblBan);
        onlin = findViewById(R.id.btn_online);

        onlin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Main = new Intent(getApplicationContext(), comingsoon.class);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                startActivity(Main);
                // Every handler finishes Layanan after starting its target, so the target cannot
                // come back here through the back stack; IsiBaru starts Layanan again explicitly
                // when back is pressed.
                finish();
            }
        });
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {Intent Main = new Intent(getApplicationContext(), service.class);
                // The service activity receives the choice through this extra; the it button below
                // sends isitambah instead.
                Main.putExtra("jenis", "isibaru");
                overridePendingTransition(R.anim.fab_scale_down, R.anim.fab_scale_up);
                    startActivity(Main);
                    finish();
            }
        });
        it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent Main = new Intent(getApplicationContext(), service.class);
                    Main.putExtra("jenis", "isitambah");
                    overridePendingTransition(R.anim.fab_scale_down, R.anim.fab_scale_up);
                    startActivity(Main);
                    finish();
            }
        });
        tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // No extra is sent; IsiBaru loads both of its price tables by itself.
                    Intent Main = new Intent(getApplicationContext(), IsiBaru.class);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    startActivity(Main);
                    finish();

            }
        });
    }

    /**
     * Back starts MainActivity2 explicitly instead of relying on the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent Main = new Intent(getApplicationContext(), MainActivity2.class);
        overridePendingTransition(R.anim.fab_scale_down, R.anim.fab_scale_up);
        startActivity(Main);
        finish();
    }

}
