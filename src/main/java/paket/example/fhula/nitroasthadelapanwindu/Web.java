/*
 * Activity that only sets activity_web as its content and does no further setup.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Web extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }
}
