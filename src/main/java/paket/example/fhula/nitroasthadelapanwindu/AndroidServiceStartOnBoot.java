/*
 * A service that only shows a long toast when it is created, and that refuses binding by returning
 * null from onBind.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

public class AndroidServiceStartOnBoot extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        Toast.makeText(this,"Sudah Start On Boot\nTAPI ACTIVITY TIDAK JALAN",Toast.LENGTH_LONG).show();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
