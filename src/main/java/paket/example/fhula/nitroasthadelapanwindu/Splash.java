/*
 * Runs the launch screen. It cycles a heading through three phrases, adds default values to the
 * "simpan" preferences, and asks for the boot permission. Once that permission is held, a
 * background thread waits five seconds and opens Login. A tap on the picture opens Login at once,
 * and the timer thread then skips its own navigation because the screen is already finishing. The
 * handler that drives the heading animation is shared with onDestroy, which clears it.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hanks.htextview.base.HTextView;

import java.util.ArrayList;

import static android.Manifest.permission.RECEIVE_BOOT_COMPLETED;

public class Splash extends AppCompatActivity implements Runnable {
    /**
     * Request code sent with the boot permission request, and matched again in
     * onRequestPermissionsResult.
     */
    private final int BOOTING = 99;
    HTextView judul;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    TextView tver;

    int versionCode = 23;
    String versionName = "2.5.3";


    Handler handler;
    ImageView booth;

    ArrayList<String> titles = new ArrayList<>();
    /**
     * Index of the phrase in titles that the next animation tick shows.
     */
    int position=0;
    /**
     * Milliseconds between heading animation ticks.
     */
    int delay = 700;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        tver = findViewById(R.id.txt_ver);
        tver.setText("VER : "+versionName);


        judul = findViewById(R.id.htext);



        titles.add("MY NITRO");
        titles.add("MY CARE");
        titles.add("MY LIFE");

        // position is still 0 here, so the first tick after 700 ms animates titles[0] again before
        // it moves to index 1.
        judul.animateText(titles.get(position));

        handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posting again before the body runs keeps the cycle going every 700 ms until
                // onDestroy removes the callbacks.
                handler.postDelayed(this, delay);
                // With three titles, position runs 0, 1, 2 and then wraps from 3 back to 0.
                if (position>=titles.size()){
                    position = 0;
                }
                judul.animateText(titles.get(position));
                judul.setTextColor(Color.WHITE);
                position++;
            }
        }, delay);

        sharedPreferences = getSharedPreferences("simpan", MODE_PRIVATE);
        //mengecek tutor
        if(!sharedPreferences.contains("fronttutor")){
            editor = sharedPreferences.edit();
            editor.putString("fronttutor","");
            editor.apply();
        }
        //cek poin
        if(!sharedPreferences.contains("poin")){
            editor = sharedPreferences.edit();
            editor.putInt("poin",0);
            editor.apply();
        }

        // Unlike the two keys above, "update" is overwritten on every launch.
        editor=sharedPreferences.edit();
        editor.putString("update","belum");
        editor.apply();


        // When the permission is already held, the timed navigation starts immediately; otherwise
        // it waits for the permission result.
        if ((ActivityCompat.checkSelfPermission(this, RECEIVE_BOOT_COMPLETED) != PackageManager.PERMISSION_GRANTED)) {

            ActivityCompat.requestPermissions(this, new String[]{RECEIVE_BOOT_COMPLETED}, BOOTING);

        } else {
            cekdulu();
        }


        booth = findViewById(R.id.poto_booth);
        // Lets the user skip the five-second wait.
        booth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Login.class);
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                startActivity(intent);
                finish();
            }
        });

    }

    private void cekdulu() {

        masuk();
    }

    private void masuk() {
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    // An interrupted sleep still reaches the finally block, so navigation happens
                    // either way.
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }finally {
                    // a tap on the picture has already opened Login and finished this screen
                    if (!isFinishing()) {
                        Intent intent = new Intent(getApplicationContext(), Login.class);
                        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };thread.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BOOTING:
                // An empty grantResults counts as a denial. A denial shows a toast and asks again
                // with the same code, so the timer starts only after a grant; the picture tap
                // still works meanwhile.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cekdulu();
                } else {
                    Toast.makeText(getApplicationContext(), "Anda Harus Memberikan Ijin Booting \n Agar aplikasi ini dapat berjalan dengan baik", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(this, new String[]{RECEIVE_BOOT_COMPLETED}, BOOTING);
                }
                break;
        }
    }



    @Override
    public void run() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-posting heading runnable, so it never touches the view after the screen
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
