/*
 * Displays one message passed in the starting intent's extras. Its HTML body goes into a WebView,
 * its date, time and subject into text views, and a logo is chosen from the sender field. Both the
 * close card and the back key reopen MessageList and finish this screen.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class Berita extends AppCompatActivity {
    CardView ttp;
    Bundle b;
    String pesan;
    String subj;
    String tanggal;
    String jam;
    String dari;
    String berita;
    TextView tgl;
    TextView sub;
    TextView isi;
    ImageView lgo;
    WebView wv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita);
        // onCreate expects the extras pesan, subject, jam, tanggal and dari, and dari must be
        // present because equals is called on it below.
        b=getIntent().getExtras();
        pesan=b.getString("pesan");
        subj=b.getString("subject");
        jam=b.getString("jam");
        tanggal=b.getString("tanggal");
        dari=b.getString("dari");
        isi= findViewById(R.id.tberita);
        ttp = findViewById(R.id.cv_tutup);
        tgl= findViewById(R.id.ms_tgl);
        sub = findViewById(R.id.ms_sub);
        lgo= findViewById(R.id.im_ms);
        wv= findViewById(R.id.isiberitaweb);
        // History and cache are cleared before loading, and the null base URL renders the HTML
        // string directly as UTF-8 text.
        wv.clearHistory();
        wv.clearCache(true);
        wv.loadDataWithBaseURL(null, pesan, "text/html", "utf-8", null);
        ttp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ir = new Intent(getApplicationContext(),MessageList.class);
                startActivity(ir);
                finish();
            }
        });


        tgl.setText(tanggal +" "+jam);
        sub.setText("Subject : "+subj);
        // Only MYPAY gets a different icon; MYNITRO and any other sender show logo_icon.
        if(dari.equals("MYNITRO")){
            lgo.setImageResource(R.drawable.logo_icon);
        }

        else if(dari.equals("MYPAY")){
            lgo.setImageResource(R.drawable.mypayicon);
        }
        else{
            lgo.setImageResource(R.drawable.logo_icon);
        }



    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();

        Intent ih =new Intent(getApplicationContext(), MessageList.class);
        startActivity(ih);
        finish();
    }

}
