/*
 * Cycles a list of headline strings through an animated HTextView every five seconds, and offers a
 * floating button that places a phone call. The call needs CALL_PHONE at runtime; if it is
 * missing, the grant comes back through onRequestPermissionsResult, which then runs calling(). The
 * cycling runnable reposts itself on a Handler until onDestroy cancels it. The back key returns to
 * MainActivity2.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.hanks.htextview.base.HTextView;

import java.util.ArrayList;

public class AkanDatang extends AppCompatActivity {
    HTextView judul;
    FloatingActionButton fb;
    ArrayList<String> jdl = new ArrayList<>();
    int position = 0;
    Handler handler;
    int delay = 5000;
    /**
     * This request code is matched in onRequestPermissionsResult to pick out the call permission
     * request.
     */
    private int CALL_REQ = 977;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akan_datang);
        judul= findViewById(R.id.ht_coming);
        fb = findViewById(R.id.coming_call) ;
        jdl.add("MOBIL ANDA KOTOR");
        jdl.add("BAN ANDA KEMPES");
        jdl.add("MOBIL ANDA RUSAK");
        jdl.add("PERALATAN RUMAH ANDA RUSAK");
        jdl.add("MALAS KE CAR WASH");
        jdl.add("MALAS KE BENGKEL");
        jdl.add("MALAS KE TAMBAL BAN");
        jdl.add("TIDAK TAHU HANDYMAN");
        jdl.add("SEGERA HADIR");
        jdl.add("PERTAMA DI PEKANBARU");
        jdl.add("HADIR OCE UNTUK ANDA");
        jdl.add("ONLINE CARE EXPRESS");
        jdl.add("CAR WASH ONLINE");
        jdl.add("TAMBAL BAN ONLINE");
        jdl.add("BENGKEL ONLINE");
        jdl.add("HOME SERVICE ONLINE");
        jdl.add("MY STYLE");
        jdl.add("MY LIFE");
        // Index 0 is shown at once without advancing position, so the first timed run shows index
        // 0 again.
        judul.animateText(jdl.get(position));
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Reposting first keeps the loop running every delay milliseconds until onDestroy
                // removes the callbacks.
                handler.postDelayed(this, delay);
                // With 18 entries, showing index 17 leaves position at 18, and the next run resets
                // it to 0.
                if (position >= jdl.size()) {
                    position = 0;
                }
                judul.animateText(jdl.get(position));
                judul.setTextColor(Color.WHITE);
                position++;
            }
        }, delay);
        fb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Without the permission, a click only starts the request, and the call happens
                // later if the user grants it.
                if (ActivityCompat.checkSelfPermission(AkanDatang.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(AkanDatang.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_REQ);

                }
                else {
                    calling();
                }
            }
        });
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        Intent intent= new Intent(getApplicationContext(),MainActivity2.class);
        startActivity(intent);
        finish();

    }
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode==CALL_REQ)
            {
                // An empty result array, as with a cancelled request, is handled like a denial and
                // shows the toast.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    calling();
                }
                else{
                    Toast.makeText(getApplicationContext(), "Anda tidak mempunyai ijin untuk melakukan panggilan", Toast.LENGTH_LONG).show();
                }
            }

        }
    private void calling(){
        // ACTION_CALL requires CALL_PHONE, so the method checks again and returns without calling
        // if the grant is missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Intent intent= new Intent(Intent.ACTION_CALL);
        // The number is the call_oc string resource with the tel: scheme put in front.
        intent.setData(Uri.parse("tel:" +getResources().getString(R.string.call_oc)));
        overridePendingTransition(R.anim.go_down, R.anim.go_up);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback on this handler, which ends the
        // self-reposting runnable.
        handler.removeCallbacksAndMessages(null);
    }
}
