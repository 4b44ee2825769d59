/*
 * On any broadcast it receives, starts AndroidServiceStartOnBoot as a started service, without
 * looking at the intent's action or extras.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered in the manifest for BOOT_COMPLETED: starts AndroidServiceStartOnBoot.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AndroidServiceStartOnBoot.class));
    }
}
