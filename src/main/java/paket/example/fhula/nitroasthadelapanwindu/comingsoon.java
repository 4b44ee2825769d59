/*
 * Placeholder screen that shows activity_comingsoon. Back navigation is redirected so that leaving
 * it always opens the Layanan screen.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class comingsoon extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comingsoon);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Layanan is started explicitly, so back leads there whatever activity lay beneath this
        // screen in the back stack.
        Intent in = new Intent(getApplicationContext(), Layanan.class);
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        startActivity(in);
        finish();
    }
}
