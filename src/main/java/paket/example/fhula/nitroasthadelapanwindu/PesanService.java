/*
 * Polls the server every two minutes for a pending message for the customer stored in "simpan",
 * and when the count is positive launches PesanDialog and posts a survey notification.
 * onStartCommand loads the customer id and starts a single Timer; each tick cancels tagged
 * requests still pending and calls isi. The JSON reply in isi fills mes, bon, pekerja and jenis,
 * which showpesan then copies into the dialog's extras. The timer keeps firing until onDestroy
 * cancels it, so the dialog reappears on later ticks while the server still reports a positive
 * count.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PesanService extends Service {
    public static final int JOB_ID = 1;
    public static final String NOTIFICATION_CHANNEL_ID = "32341";
    static Activity ac;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: returning null refuses binding.
        return null;
    }

    SharedPreferences sharedPreferences;
    String dloc,id_pelanggan;
    String mes, bon, pekerja, jenis;
    Bitmap icon;
    public String gps, status, lat, longi, id_user, id_trf, bm, id_driver;
    String dloc2, judul, konten, lebih;
    Timer timer;

    /**
     * Fixed id, so each notif() call replaces the previous survey notification instead of stacking
     * another.
     */
    int notificationId = 1508;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reread on every start, so an id saved after the first start is used; the timer() call
        // that follows ignores repeated starts once a Timer exists.
        sharedPreferences = getSharedPreferences("simpan", Context.MODE_PRIVATE);
        id_pelanggan = sharedPreferences.getString("kode_pelanggan", null);
    timer();

        // If the system kills the process, polling stays stopped until startService is called
        // again, as PesanDialog's decline button does.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without cancel the Timer's thread would keep calling isi after the service is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Runs from the Volley callback, so the values from the latest isi reply become the extras
     * that PesanDialog reads in onCreate.
     */
    private void showpesan() {
        Intent myIntent = new Intent(getApplicationContext(), PesanDialog.class);
        // starting an activity from a service needs a new task
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("jumlah", mes);
        myIntent.putExtra("pekerja",pekerja);
        myIntent.putExtra("bon",bon);
        myIntent.putExtra("jenis",jenis);
        startActivity(myIntent);
    }

    RequestQueue requestQueue,requestQueue2;
    public final String TAG="MyRequest";
    private void isi() {
        dloc = getResources().getString(R.string.url);
      
        // String concatenation turns a null id_pelanggan into the text "null" in the query.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, dloc + "notif_pelanggan.php?id_pelanggan=" +id_pelanggan+"&job=alarm", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    mes = response.getString("jumlah");
                    // The server sends "jumlah" as an integer string, or empty when nothing is
                    // queued; the check below handles the empty one.
                    int jml=mes.equals("") ? 0 : Integer.parseInt(mes);
                    bon = response.getString("bon");
                    pekerja = response.getString("pekerja");
                    jenis = response.getString("jenis");
                    // True only for an empty mes, since "" is never "0"; that case and a zero
                    // count both call timer(), which returns at once while the Timer exists.
                    // Example: "3" gives jml 3, so the dialog and notification appear; "0" gives
                    // jml 0 and nothing happens until the next tick.
                    if (mes.equals("")&&!mes.equals("0")) {
                        timer();
                    } else {
                        if(jml>0){
                           showpesan();
                            notif();

                        }  else {
                            timer();
                        }

                    }
                } catch (JSONException e) {
                    // A missing key ends this reply without showing anything; the next tick two
                    // minutes later tries again.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Failures are dropped; the next tick issues a fresh request.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The tag lets the next tick cancel this request if it is still pending, so a late reply
        // from an earlier tick is discarded.
        jsonObjectRequest.setTag(TAG);
        // Created lazily on the first tick and reused afterwards.
        if(requestQueue == null){
            requestQueue = Volley.newRequestQueue(PesanService.this);
        }
        requestQueue.add(jsonObjectRequest);


    }

    private void timer() {
        // one periodic timer for as long as the service runs
        if (timer != null) {
            return;
        }
        timer = new Timer();
        // First run after 1000 ms, then every 1000*60*2 = 120000 ms; the task runs on the Timer's
        // background thread, while Volley delivers responses on the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(requestQueue2!=null){
                    requestQueue2.cancelAll(TAG);
                }
                if(requestQueue!=null){
                    requestQueue.cancelAll(TAG);
                }
                isi();
            }
        }, 1000, 1000 * 60 * 2);

    }

    private void notif() {
        judul = "MY NITRO";
        konten = "Terimakasih atas kepercayaan anda menggunakan service My Nitro, Mohon kesediaan anda untuk mengikuti survey kami. Terimakasih";
        lebih = "Terimakasih atas kepercayaan anda....";

        Intent intent2 = new Intent(getApplicationContext(), MainActivity2.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With request code 0 and an unchanged intent, repeated calls get back the same
        // PendingIntent.
        PendingIntent contentIntent =PendingIntent.getActivity(getApplicationContext(), 0, intent2,0);

        String CHANNEL_ID="CARELIFENITRO";
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this,CHANNEL_ID)

                .setSmallIcon(R.drawable.logo_icon)
                .setContentTitle(judul)
                .setContentText(konten)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(lebih))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManagerCompat nmc = NotificationManagerCompat.from(getApplicationContext());
        //display notification
        nmc.notify(notificationId, mNotifyBuilder.build());
    }

    private NotificationManager notificationManager;
    private NotificationCompat.Builder mBuilder;
    NotificationManager mNotificationManager;
    private Timer timer2;
    Integer jml=0;
    /**
     * Asks alarmpesan.php for the message count of id_user; a positive jumlah is stored in the jml
     * field, which notifTiket puts into its text, e.g. 2 gives "Ada 2 Pesan Baru".
     */
    private void lihatpesan() {
        dloc = getResources().getString(R.string.url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, dloc + "alarmpesan.php?id_pelanggan=" + id_user + "&job=alarm", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (!response.equals(null)) {
                        String jum= response.getString("jumlah");
                        jml= Integer.parseInt(jum);
                        if(jml>0){
                            notifTiket();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        jsonObjectRequest.setTag(TAG);
        if(requestQueue == null){
            requestQueue = Volley.newRequestQueue(PesanService.this);
            requestQueue.add(jsonObjectRequest);
        }
    }
    /**
     * Tapping opens MessageList; FLAG_ONE_SHOT lets the PendingIntent fire once, and CLEAR_TOP
     * removes activities above an existing MessageList.
     */
    public void notifTiket(){
        Intent intent= new Intent(this, MessageList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent=PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT);

        // Resource URI built from the package name and the raw chime id, used as the channel
        // sound.
        Uri sm= Uri.parse("android.resource://"+getApplicationContext().getPackageName()+"/"+R.raw.chime);
        NotificationCompat.Builder builder= new NotificationCompat.Builder(this,"CH_ID")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("NITROGEN PEKANBARU")
                .setContentText("Ada "+jml+" Pesan Baru")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager nm= (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        // From API 26 the sound comes from the "CH_ID" channel with high importance and alarm
        // usage; re-creating a channel that already exists does not change its sound or
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            NotificationChannel nChannel = new NotificationChannel("CH_ID", "Notif_Tiket", NotificationManager.IMPORTANCE_HIGH);
            nChannel.setSound(sm,att);
           nm.createNotificationChannel(nChannel);
        }
        // Fixed id 0, so a newer count replaces the earlier ticket notification without touching
        // notif's id 1508.
        nm.notify(0,builder.build());

    }
}
