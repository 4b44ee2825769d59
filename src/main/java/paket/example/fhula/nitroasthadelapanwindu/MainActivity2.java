/*
 * Runs the home screen shown after login. It reads the saved email from the "simpan" preferences
 * and fetches the customer profile with isi(), which shows the formatted MyPay balance and then
 * asks cekvoucher() for the count of unused vouchers under the customer code it received.
 * Alongside, slide() fills the image slider, a Handler cycles the animated header titles, and on
 * first use a ShowcaseView tutorial steps through the main buttons, driven by onClick(). Tiles,
 * the bottom bar and dialogs open other screens, a WhatsApp chat, a phone call, a QR code of the
 * customer code or the logout choice. While the "update" preference reads "belum", baharui()
 * compares versionCode with the server's version and may show an update prompt.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.zxing.WriterException;
import com.hanks.htextview.base.HTextView;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity2 extends AppCompatActivity implements View.OnClickListener,
        BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    /**
     * Maps each slide's info text to its image URL. Because it is keyed by that text, two slides
     * with the same info keep only the last image, and HashMap iteration order decides the slide
     * order.
     */
    HashMap<String, String> url_maps;
    private SliderLayout mDemoSlider;
    ImageView ocwash, ocbengkel, ocman, aboutoc, news;
    private String webfotopelanggan, url;
    /**
     * Request code passed to requestPermissions for location and matched again in
     * onRequestPermissionsResult; CALL_REQ plays the same role for the phone permission.
     */
    private int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 908;
    private int CALL_REQ = 929;
    TextView textVoucher;

    //variabel untuk tutotial
    private ShowcaseView showcaseView;
    /**
     * Tutorial step reached by onClick(): 0 before the first click and raised by one on every
     * click, with steps 0 to 6 handled in its switch.
     */
    private int counter = 0;
    ImageView lokasi, kontak, tentang;
    /**
     * kode_pelanggan is written by isi() and read by cekvoucher() and DialogForm(). fronttutor
     * comes from preferences; the tutorial starts only when it equals the empty string, and
     * onClick() stores "sudah" there.
     */
    String mail, nama_pelanggan, email_pelanggan, tlp_pelanggan, kode_pelanggan,
            saldo, info, slide, foto_pelanggan, fronttutor;
    ImageView qr, isibaru, isitambah, tambalban;
    TextView tsal;
    HTextView judul;
    Handler handler;
    SharedPreferences sharedPreferences;
    Timer timer;
    ArrayList<String> titleList = new ArrayList<>();
    /**
     * Index into titleList of the next header title; delay is the interval in milliseconds between
     * titles.
     */
    int position = 0;
    int delay = 1500;
    /**
     * Empty tag used for the voucher request and the QR error log line.
     */
    private static final String TAG = "";
    RequestQueue requestQueue, mRequestQueue, requestQueue2;
    // Buat Dialog
    AlertDialog.Builder dialog;
    LayoutInflater inflater;
    View dialogView;
    /**
     * Number of entries in the last voucher reply; reset to 0 at the start of each cekvoucher()
     * call so repeated calls do not add up.
     */
    private int voucherCount = 0;
    CardView cv_voucher;

    String inputValue;
    BottomNavigationView bottomNavigationView;

    /**
     * Installed version as compared with the server: versionCode becomes the string versiDipasang
     * in onCreate and is parsed back to an int in baharui().
     */
    int versionCode = 23;
    String versionName = "2.5.3";
    String currentVersion, versiDipasang;
    /**
     * When true, the cancel button of the update dialog also finishes this activity.
     */
    boolean isForceUpdate = true;
    CountDownTimer waitTimer;
    /**
     * Attempts of isi() since the last reply or the last retry snackbar; it sets the timeout retry
     * limit.
     */
    private int isiRetryCount = 0;

    /**
     * Looks up each view before the request whose callback writes to it is sent: tsal before
     * isi(), cv_voucher before cekvoucher(), mDemoSlider before slide().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        timer = new Timer();

        //Notifikasi
        createNotificationChannel();

        cv_voucher = findViewById(R.id.cv_voucher);
        textVoucher = findViewById(R.id.txt_voucher);
        judul = findViewById(R.id.ht_header);
        titleList.add("MY NITRO");
        titleList.add("MY CARE");
        titleList.add("MY STYLE");
        titleList.add("MY LIFE");
        // Shows the first title at once; the Runnable below then changes it every delay
        // milliseconds.
        judul.animateText(titleList.get(position));

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reposts itself before doing its work, so the cycle goes on every 1500 ms until
                // onDestroy() removes the callbacks. Trace: position is still 0 on the first tick,
                // so index 0 shows again, then 1, 2 and 3; when position reaches 4 it wraps to 0.
                handler.postDelayed(this, delay);

                if (position >= titleList.size()) {
                    position = 0;
                }
                judul.animateText(titleList.get(position));
                judul.setTextColor(Color.WHITE);

                position++;
            }
        }, delay);

        // Base addresses come from string resources; url is the prefix of every PHP endpoint used
        // below.
        webfotopelanggan = this.getResources().getString(R.string.foto_pelanggan);
        url =  this.getResources().getString(R.string.url);

        //Shared Preferences
        sharedPreferences = getSharedPreferences("simpan", Context.MODE_PRIVATE);
        // The email saved at login is the key of the profile request in isi().
        mail = sharedPreferences.getString("email", null);
        fronttutor = sharedPreferences.getString("fronttutor", null);

        checkInternet();

        // The tutorial opens on the balance text. Later steps run in onClick(), which receives the
        // clicks because this activity is passed to setOnClickListener.
        if (fronttutor.equals("")) {
            showcaseView = new ShowcaseView.Builder(this)
                    .setTarget(new ViewTarget(findViewById(R.id.tsal)))
                    .setOnClickListener(this)
                    .setContentTitle("SALDO MYPAY")
                    .setContentText("Ini adalah jumlah saldo MyPay anda")
                    .setStyle(R.style.CustomShowcaseTheme3)
                    .build();

            // Replaces the default button label with the R.string.next text.
            showcaseView.setButtonText(getString(R.string.next));
        }

        lokasi = findViewById(R.id.iv_location);
        kontak = findViewById(R.id.kontak);
        tentang = findViewById(R.id.tentang);
        tsal = findViewById(R.id.tsal);

        isibaru = findViewById(R.id.isibaru);
        isitambah = findViewById(R.id.isitambah);
        tambalban = findViewById(R.id.tambalban);
        ocwash = findViewById(R.id.iv_wash);
        ocbengkel = findViewById(R.id.iv_Tire);
        ocman = findViewById(R.id.iv_man);
        aboutoc = findViewById(R.id.iv_tentang);
        news = findViewById(R.id.iv_news);

        // Each tile below starts its screen and then calls finish(), which takes this activity off
        // the back stack.
        news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getApplicationContext(), MessageList.class);
                startActivity(go);
                finish();
            }
        });

        // Profile load. Its success callback also refreshes the voucher card with the customer
        // code it receives.
        isi();

        // The about tile and the wash, workshop and man tiles all open the same AkanDatang screen.
        aboutoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getApplicationContext(), AkanDatang.class);
                startActivity(go);
                finish();
            }
        });

        ocwash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getApplicationContext(), AkanDatang.class);
                startActivity(go);
                finish();
            }
        });

        ocbengkel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getApplicationContext(), AkanDatang.class);
                startActivity(go);
                finish();
            }
        });

        ocman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getApplicationContext(), AkanDatang.class);
                startActivity(go);
                finish();
            }
        });

        isibaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service screen gets the order type in the "jenis" extra: "isibaru" here,
                // "isitambah" below, and "tambalbanmobil" or "tambalbanmotor" from
                // pilihkendaraan().
                Intent go = new Intent(getApplicationContext(), service.class);
                go.putExtra("jenis", "isibaru");
                MainActivity2.this.overridePendingTransition(R.anim.fab_scale_down, R.anim.fab_scale_up);
                startActivity(go);
                finish();
            }
        });

        isitambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getApplicationContext(), service.class);
                go.putExtra("jenis", "isitambah");
                MainActivity2.this.overridePendingTransition(R.anim.fab_scale_down, R.anim.fab_scale_up);
                startActivity(go);
                finish();
            }
        });

        tambalban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tire repair first asks for the vehicle type, and that choice picks the jenis
                // value.
                pilihkendaraan();
            }
        });

        lokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Lokasi at once when location permission is held; otherwise it asks for it,
                // and the flow continues in onRequestPermissionsResult.
                getLocationPermission();
            }
        });

        tentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), About.class);
                overridePendingTransition(R.anim.fab_slide_out_to_left, R.anim.fab_slide_in_from_right);
                startActivity(intent);
                finish();
            }
        });

        kontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity2.this);

                alertDialog.setTitle("Hubungi Kami")
                        .setIcon(R.drawable.logo)
                        .setMessage("Hubungi kami dengan :");

                alertDialog.setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        sendwa();
                    }
                }).setIcon(R.drawable.wa_icon);
                alertDialog.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Without CALL_PHONE the permission is requested with CALL_REQ, and the
                        // call is placed from onRequestPermissionsResult once granted.
                        if (ActivityCompat.checkSelfPermission(MainActivity2.this, Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MainActivity2.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_REQ);
                        } else {
                            calling();
                        }
                    }

                }).setIcon(R.drawable.ic_call);
                alertDialog.show();
            }
        });

        mDemoSlider = findViewById(R.id.slider2);

        // Runs with the customer code as it stands at this moment; isi() calls it again after
        // loading the code from the server.
        cekvoucher();
        slide();

        cv_voucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity2.this, ListVoucher.class);
                startActivity(intent);
                finish();
            }
        });

        //Service Pesan
        Intent pesan = new Intent(this, PesanService.class);
        // Starts the message service only when no running service carries its class name.
        if (isMyServiceRunning(PesanService.class)) {
            Log.i("MYSERVICE", "Message service is running");
        } else {
            startService(pesan);
            Log.i("MYSERVICE", "Message Service Is Not RUNNING");
        }

        //Bottom
        bottomNavigationView = findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_transaksi:
                        Intent pin = new Intent(getApplicationContext(), DataAnda.class);
                        MainActivity2.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        startActivity(pin);
                        finish();
                        break;
                    case R.id.nav_contact:
                        // isi() is sent again, but DialogForm() runs at once and reads
                        // kode_pelanggan as left by an earlier reply; the fresh value arrives only
                        // later.
                        isi();
                        DialogForm();
                        break;
                    case R.id.nav_about:
                        Intent tk = new Intent(getApplicationContext(), TentangKami.class);
                        overridePendingTransition(R.anim.fab_slide_out_to_left, R.anim.fab_slide_in_from_right);
                        startActivity(tk);
                        finish();
                        break;
                    case R.id.nav_exit:
                        keluar();
                        break;
                }
                // Returning true marks the tapped item as the selected one.
                return true;
            }
        });

        // settup Update
        versiDipasang = String.valueOf(versionCode);
        // versionCode 23 has become the string "23" in versiDipasang just above. A missing
        // "update" key reads as "", so only a stored "belum" triggers the check.
        String update_app = sharedPreferences.getString("update", "");
        // Runs after the requests above are queued but before any Volley reply, since replies are
        // delivered on the main thread after onCreate returns, so kode_pelanggan reads "" until
        // isi() succeeds.
        kode_pelanggan = "";

        // Either button of the update dialog writes "sudah", which stops the check on later
        // launches.
        if (update_app.equals("belum")) {
            baharui();
        }
    }

    /**
     * Counts the customer's vouchers. A reply without a "service" array, or with an empty one,
     * hides the card; otherwise munculkanvoucher() shows it with the count.
     */
    private void cekvoucher() {
        String viewUrl = url + "data_voucher_konsumen.php?id_pelanggan=" + kode_pelanggan;
        voucherCount = 0;

        Log.i("VOUCHER", viewUrl);
        JsonObjectRequest bookServiceRequest = new JsonObjectRequest(Request.Method.GET, viewUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (!response.has("service")) {
                        cv_voucher.setVisibility(View.GONE);
                    } else {
                        JSONArray mArray = response.getJSONArray("service");
                        if (mArray.length() >= 0) {
                            // Each array entry counts as one voucher and its fields are not read.
                            // For example, three entries give voucherCount 3.
                            for (int i = 0; i < mArray.length(); i++) {
                                JSONObject mService = mArray.getJSONObject(i);

                                voucherCount++;
                            }
                            if (voucherCount > 0) {
                                munculkanvoucher();
                                Log.i("VOUCHER", "Jumlah: " + voucherCount);
                            } else {
                                cv_voucher.setVisibility(View.GONE);
                                Log.i("VOUCHER", "Jumlah: Tidak Ada....");
                                Log.i("VOUCHER", "ID PELANGGAN : " + kode_pelanggan);
                            }
                        } else {
                            Log.i("VOUCHER", "Data tidak ada dari server");
                            Log.i("VOUCHER", "ID PELANGGAN : " + kode_pelanggan);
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
        // Tagged with TAG rather than TAG1, so onStop()'s cancelAll(TAG1) does not cancel this
        // request.
        bookServiceRequest.setTag(TAG);
        // One request queue, made on the first call, serves isi() and cekvoucher().
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        mRequestQueue.add(bookServiceRequest);
    }


    private void munculkanvoucher() {
        cv_voucher.setVisibility(View.VISIBLE);
        //Put value in our textview
        String wording = "ANDA MEMPUNYAI " + voucherCount + " VOUCHER\nYANG BELUM DIGUNAKAN...";
        // Example: voucherCount 2 gives "ANDA MEMPUNYAI 2 VOUCHER" with the second line under it.
        textVoucher.setText(wording);

    }


    //Snack bar set default option if no connection with the server dan
    //can retry connection to server by pressing call action
    //Snakbar
    private void snakbar() {
        // Anchored to linearLayout2. Its action sends isi() again; the caller has already reset
        // isiRetryCount to 0, so the retry gets a full set of attempts.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.linearLayout2), "Koneksi Tidak Ada", Snackbar.LENGTH_LONG).setAction("Coba Lagi", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isi();
            }
        });

        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        // Recolours the message through the snackbar_text view id of the design library.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    //Checking Internet Connection
    public boolean checkInternet() {
        // True only when an active network exists and reports itself connected; no active network
        // gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else
            return false;
    }

    //snack bar for slider retry
    private void snakbarslide() {
        // Same look as snakbar(), but the action sends slide() again. slideRetryCount is 0 on
        // every path that shows this snackbar.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.linearLayout2), "Koneksi Tidak Ada", Snackbar.LENGTH_LONG).setAction("Coba Lagi", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slide();
            }
        });
        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    //Create Notification Channel
    public final String TAG1 = "MyTag";
    /**
     * TAG1 just above tags the profile and slide requests and is the key onStop() cancels on all
     * three queues. CHANNEL_ID is the id registered in createNotificationChannel(), and
     * notifications meant for that channel must use the same string.
     */
    public final String CHANNEL_ID = "CARELIFENITRO";
    final int notificationId = 1508;

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    //Info

    private void koneksi() {
        Dialog info = new Dialog(this);
        info.requestWindowFeature(Window.FEATURE_NO_TITLE);
        info.setContentView(R.layout.info_app);
        TextView tulisan = info.findViewById(R.id.tinfo);
        tulisan.setText("KONEKSI BERMASALAH\nSILAHKAN CEK KEMBALI");
        tulisan.setTextColor(Color.CYAN);
        info.setCancelable(true);
        info.show();
    }

    // pilih jenis kendaraan untuk tambal ban
    private void pilihkendaraan() {
        // The positive button "Mobil" and the negative button "Motor" both open the service screen
        // and finish this one; they differ only in the jenis extra.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity2.this);

        alertDialog.setTitle("Jenis Kendaraan")
                .setIcon(R.drawable.logo)
                .setMessage("Silahkan pilih jenis kendaraan anda :");

        alertDialog.setPositiveButton("Mobil", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent go = new Intent(getApplicationContext(), service.class);
                go.putExtra("jenis", "tambalbanmobil");

                MainActivity2.this.overridePendingTransition(R.anim.fab_scale_down, R.anim.fab_scale_up);
                startActivity(go);
                finish();
            }
        }).setIcon(R.drawable.wa_icon);
        alertDialog.setNegativeButton("Motor", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent go = new Intent(getApplicationContext(), service.class);
                go.putExtra("jenis", "tambalbanmotor");

                MainActivity2.this.overridePendingTransition(R.anim.fab_scale_down, R.anim.fab_scale_up);
                startActivity(go);
                finish();
            }

        }).setIcon(R.drawable.ic_call);
        alertDialog.show();
    }

    //Logout
    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it opens the logout choice from keluar().
        keluar();
    }

    //Keluar
    private void keluar() {

        // Uses the framework AlertDialog, not the support one. "KELUAR SAJA" only sends the user
        // to the launcher and leaves login state and this activity in place. "LOGOUT" clears
        // "sudahlogin", opens Splash and finishes.
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(MainActivity2.this);

        alertDialog.setTitle("LOGOUT");
        alertDialog.setMessage("Yakin anda ingin Logout ?");
        alertDialog.setIcon(R.drawable.icon_person);

        alertDialog.setNegativeButton("KELUAR SAJA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("CDA", "onBackPressed Called");
                // ACTION_MAIN with CATEGORY_HOME starts the launcher, and FLAG_ACTIVITY_NEW_TASK
                // runs it in its own task.
                Intent setIntent = new Intent(Intent.ACTION_MAIN);
                setIntent.addCategory(Intent.CATEGORY_HOME);
                setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(setIntent);
            }
        });
        alertDialog.setPositiveButton("LOGOUT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences mPrefs = sharedPreferences;
                boolean saveState = mPrefs.getBoolean("sudahlogin", false);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                //set value is false for shared preference
                editor.putBoolean("sudahlogin", false);
                editor.apply();
                Intent go = new Intent(getApplicationContext(), Splash.class);
                //Animation effect
                MainActivity2.this.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                startActivity(go);
                finish();
            }
        });
        alertDialog.show();
    }

    //permission lokasi
    private void getLocationPermission() {
        // Checked against the application context. The result is either the Lokasi screen or a
        // prompt whose answer comes back under PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION.
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getApplicationContext(), Lokasi.class);
            overridePendingTransition(R.anim.go_down, R.anim.go_up);
            startActivity(intent);
            finish();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION
            }, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    //isMyServiceRunning
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Scans the running services for a class-name match: the first match returns true, and no
        // match or an empty list returns false.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // From API 26 onward, getRunningServices returns only this app's own services, which is
        // enough to look for PesanService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", "true");
                return true;
            }
        }

        Log.i("isMyServiceRunning?", "false");
        return false;
    }

    //Timer
    private void timer() {

        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                startService(new Intent(getApplicationContext(), PesanService.class));
                timer.cancel();
            }
        }, 0, 5000);
    }

    //Profile
    private int slideRetryCount = 0;
    /**
     * slideRetryCount above counts slide() attempts since the last non-empty reply or retry
     * snackbar. isi() loads the profile for the saved email, writes each field back to "simpan",
     * shows the formatted balance and then calls cekvoucher() with the new code.
     */
    private void isi() {

        // increment the isi retry counter
        isiRetryCount++;

        JsonObjectRequest stringRequest = new JsonObjectRequest
                (Request.Method.GET, url + "data_pelanggan.php?email=" + mail, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Any successful reply resets the counter, even one whose JSON then lacks
                        // a field.
                        isiRetryCount = 0;
                        try {
                            // getString throws JSONException when a key is missing. That skips the
                            // preference write, the balance display and the voucher refresh for
                            // the whole reply.
                            nama_pelanggan = response.getString("nama");
                            email_pelanggan = response.getString("email");
                            tlp_pelanggan = response.getString("phone");
                            kode_pelanggan = response.getString("kode_pelanggan");
                            foto_pelanggan = response.getString("foto");
                            String saldo = response.getString("saldo");
                            String poin = response.getString("poin");

                            //ubah di settingan saper
                            SharedPreferences.Editor editor = getSharedPreferences("simpan", MODE_PRIVATE).edit();
                            // Writes to the same "simpan" file as the sharedPreferences field, so
                            // later reads of it see the new profile; apply() saves in the
                            // background.
                            editor.putString("nama", nama_pelanggan);
                            editor.putString("email", email_pelanggan);
                            editor.putString("tlp", tlp_pelanggan);
                            editor.putString("kode_pelanggan", kode_pelanggan);
                            editor.putString("foto", foto_pelanggan);
                            editor.putString("saldo", saldo);
                            editor.putString("poin", poin);
                            editor.apply();

                            // Example: saldo "1500000" parses to 1500000.0 and the "#,###" pattern
                            // prints 1,500,000, using the grouping separator of the default
                            // locale. Fractions are rounded away, so "2500.4" prints 2,500.
                            Double Saldonya = Double.parseDouble(saldo);
                            DecimalFormat myFormatter = (DecimalFormat) NumberFormat.getInstance();
                            myFormatter.applyPattern("#,###");
                            saldo = myFormatter.format(Saldonya);

                            tsal.setText("Saldo MyPay: Rp. " + saldo);
                            cekvoucher();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof NetworkError) {
                        } else if (error instanceof ServerError) {
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ParseError) {
                        } else if (error instanceof NoConnectionError) {
                        } else if (error instanceof TimeoutError) {
                            // Only a TimeoutError retries; other errors do nothing. isiRetryCount
                            // is increased at the start of every call and reset after the
                            // snackbar or a success. From 0: attempts 1, 2 and 3 time out, 3 is
                            // not below 3, and the snackbar shows.
                            if (isiRetryCount < 3) isi();
                            else {
                                snakbar();
                                isiRetryCount = 0;
                            }
                        }
                    }
                });
        // Tagged TAG1 so that onStop() cancels a pending profile request.
        stringRequest.setTag(TAG1);
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        mRequestQueue.add(stringRequest);
    }

    //Slider
    private void slide() {

        // Fetches the slide list, maps each entry's info text to an image URL, then adds one
        // TextSliderView per map entry and starts auto-cycling.
        slideRetryCount++;

        String webslide = url + "slide.php";
        // A fresh map on every call, so a retry does not add old entries again; slides already
        // added to mDemoSlider stay.
        url_maps = new HashMap<String, String>();

        JsonObjectRequest stringRequest = new JsonObjectRequest
                (Request.Method.GET, webslide, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getJSONArray throws when "service" is missing. The catch only logs
                            // it, and the slider set-up below still runs with an empty map.
                            JSONArray mArray = response.getJSONArray("service");
                            if (mArray.length() > 0) {
                                slideRetryCount = 0;
                                if (response.has("service")) {

                                    for (int i = 0; i < mArray.length(); i++) {
                                        JSONObject mService = mArray.getJSONObject(i);
                                        info = mService.getString("info");
                                        slide = mService.getString("slide");

                                        // Each image URL is a fixed image folder on the server
                                        // followed by the entry's slide file name.
                                        url_maps.put(info, "https://app.tireservice.example/pic/slide/" + slide);
                                    }

                                } else
                                    snakbarslide();
                            } else {
                                Log.i("SLIDE", "Slide Gagal... Sedang Mengulang");
                                // An empty list asks again, as a timeout does, up to four times.
                                if (slideRetryCount < 4) slide();
                                else {
                                    snakbarslide();
                                    slideRetryCount = 0;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                            // Runs after the try whatever its outcome, including the empty-list
                            // retry path, so every reply reapplies the transformer and indicator
                            // and restarts auto-cycling.
                            for (String name : url_maps.keySet()) {

                                TextSliderView textSliderView = new TextSliderView(MainActivity2.this);
                                textSliderView
                                        .description(name)
                                        .image(url_maps.get(name))
                                        .setScaleType(BaseSliderView.ScaleType.Fit)
                                        .setOnSliderClickListener(MainActivity2.this);

                            // Stores the info text under "extra" in the slide's bundle.
                            textSliderView.bundle(new Bundle());
                            textSliderView.getBundle()
                                    .putString("extra", name);

                            mDemoSlider.addSlider(textSliderView);
                        }
                        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                        // Each slide stays 4000 ms before auto-cycling moves on.
                        mDemoSlider.setDuration(4000);
                        mDemoSlider.addOnPageChangeListener(MainActivity2.this);
                        mDemoSlider.startAutoCycle();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof NetworkError) {
                        } else if (error instanceof ServerError) {
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ParseError) {
                        } else if (error instanceof NoConnectionError) {
                        } else if (error instanceof TimeoutError) {
                            // Timeouts share the limit with the empty-list path. Counting from 0,
                            // attempts 1 to 3 retry and the fourth failure shows the snackbar.
                            if (slideRetryCount < 4) slide();
                            else {
                                snakbarslide();
                                slideRetryCount = 0;
                            }
                        }
                    }
                });

        stringRequest.setTag(TAG1);
        // Slides use their own queue, made on first use; isi() and cekvoucher() use mRequestQueue,
        // and baharui() uses requestQueue2.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    //Wa btn
    private void sendwa() {

        // Opens a WhatsApp chat with the number in R.string.wa, with a greeting already typed in.
        String nomor = this.getResources().getString(R.string.wa);

        String text = "";
        Context context = getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);

        try {
            // URLEncoder turns spaces into + and the newline into %0A. text is empty, so only the
            // greeting and the newline are sent.
            String url = "https://api.whatsapp.com/send?phone=" + nomor + "&text="
                    + URLEncoder.encode("Dear Admin Bengkel Contoh" + text + "\n", "UTF-8");
            // Limits the intent to the WhatsApp package. If nothing resolves it, resolveActivity
            // returns null and nothing happens.
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            }
        } catch (Exception e) {
            // Any exception, such as one from encode, is only logged.
            e.printStackTrace();
        }
    }

    //permission
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for both request codes arrive here. An empty grantResults, as when the prompt is
        // interrupted, counts as a denial.
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getApplicationContext(), Lokasi.class);
                overridePendingTransition(R.anim.go_down, R.anim.go_up);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this.getApplicationContext(), "Silahkan berikan ijin lokasi agar aplikasi dapat memberikan," +
                        "\nlokasi yang tepat untuk anda", Toast.LENGTH_SHORT).show();
                // A denial shows a toast and requests again, so the prompt returns until the user
                // grants it or asks not to be asked again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    getLocationPermission();
                }
            }
        } else if (requestCode == CALL_REQ) {
            // A grant runs calling(); a denial shows a long toast and does not ask again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                calling();
            } else
                Toast.makeText(getApplicationContext(), "Anda tidak mempunyai ijin untuk melakukan panggilan", Toast.LENGTH_LONG).show();
        }
    }

    //Telepon
    private void calling() {
        // Dials R.string.call directly with ACTION_CALL. It returns without doing anything when
        // CALL_PHONE is not held, because that action needs it.
        Intent panggil = null;
        String nomor = this.getResources().getString(R.string.call);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        panggil = new Intent(Intent.ACTION_CALL);
        panggil.setData(Uri.parse("tel:" + nomor));
        MainActivity2.this.overridePendingTransition(R.anim.go_down, R.anim.go_up);
        startActivity(panggil);
    }

    /**
     * Fetches the server's version number and opens showUpdateDialog() only when that number is a
     * larger integer than the installed one.
     */
    private void baharui() {
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET,
                url + "versi_pelanggan.php", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    currentVersion = response.getString("versi");
                    if (versionCode > 0) {

                        // Example: installed "23" and server "24" show the dialog, while "23" or
                        // "22" do not. An empty version stops at the first test and is never
                        // parsed; a non-numeric one throws NumberFormatException, which the catch
                        // below logs.
                        if (((!currentVersion.equals("")) || (currentVersion.equals(null))) && Integer.parseInt(versiDipasang) < Integer.parseInt(currentVersion)) {
                            showUpdateDialog();
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        stringRequest.setTag("MyTag");
        if (requestQueue2 == null) {
            requestQueue2 = Volley.newRequestQueue(this);
        }
        requestQueue2.add(stringRequest);
    }

    /**
     * Cannot be cancelled, so only its buttons close it. "Update now" opens this package's store
     * page through a market: URI; the cancel button finishes the activity while isForceUpdate is
     * true. Both buttons store "sudah" under "update", so onCreate does not check again.
     */
    public void showUpdateDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.app_name));
        dialogBuilder.setMessage(getString(R.string.update_message));
        dialogBuilder.setCancelable(false);

        dialogBuilder.setPositiveButton(R.string.update_now,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        dialog.cancel();
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("update", "sudah");
                        editor.apply();

                    }
                }).setIcon(R.drawable.logo_icon);
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isForceUpdate) {
                    finish();
                }
                dialog.dismiss();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("update", "sudah");
                editor.apply();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Stops slide cycling while the screen is hidden. In this class only a new slide() reply
     * starts it again.
     */
    @Override
    protected void onStop() {
        mDemoSlider.stopAutoCycle();
        super.onStop();
        // Each queue is cancelled by TAG1, "MyTag". baharui() tags its request with the same
        // literal, which is the same interned String, so that request is cancelled too. isi() and
        // cekvoucher() share mRequestQueue.
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG1);
        }

        if (mRequestQueue != null)
            mRequestQueue.cancelAll(TAG1);

        if (requestQueue2 != null) {
            requestQueue2.cancelAll(TAG1);
        }

    }

    /**
     * Required by the slider and page-change listener interfaces; clicks and page changes need no
     * handling here.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Applies the alpha only on API 11 and above, where View.setAlpha exists; older devices keep
     * full opacity.
     */
    private void setAlpha(float alpha, View... views) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            for (View view : views)
                view.setAlpha(alpha);
        }
    }

    /**
     * Advances the tutorial one step per click. Clicks 1 to 4 move the highlight to lokasi,
     * isibaru, isitambah and tambalban, and click 5 to the bottom bar. Click 6 shows a final note
     * without a target and dims three views; click 7 hides the tutorial and restores their alpha.
     * Later clicks only raise counter.
     */
    @Override
    public void onClick(View v) {

        //simpan sebagai sudah
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Saved on every click, so a tutorial left after a single step is not shown again.
        editor.putString("fronttutor", "sudah");
        editor.apply();

        switch (counter) {
            case 0:
                showcaseView.setShowcase(new ViewTarget(lokasi), true);
                showcaseView.setContentTitle("LOKASI KAMI");
                showcaseView.setContentText("Anda dapat melihat lokasi outlet kami disini");
                break;

            case 1:
                showcaseView.setShowcase(new ViewTarget(isibaru), true);
                showcaseView.setContentTitle("ISI BARU");
                showcaseView.setContentText("Pilih isi baru untuk memasukan service isi baru pada bon anda");
                break;

            case 2:
                showcaseView.setShowcase(new ViewTarget(isitambah), true);
                showcaseView.setContentTitle("ISI TAMBAH");
                showcaseView.setContentText("Atau Isi tambah");
                break;

            case 3:
                showcaseView.setShowcase(new ViewTarget(tambalban), true);
                showcaseView.setContentTitle("TAMBAL BAN");
                showcaseView.setContentText("Atau Tambal Ban");
                break;
            case 4:
                showcaseView.setTarget(new ViewTarget(bottomNavigationView));
                showcaseView.setContentTitle("DATA");
                showcaseView.setContentText("Anda dapat melihat data anda, tentang kami, dan lain lain");
                break;
            case 5:
                showcaseView.setTarget(Target.NONE);
                showcaseView.setContentTitle("SERVICE");
                showcaseView.setContentText("Bila anda melakukan service lebih dari 1 jenis\nanda dapat menambahnya pada saat mengisi pesanan");
                showcaseView.setButtonText("SELESAI");
                // Fade the button and text views by setting their alpha:
                setAlpha(0.4f, lokasi, isibaru, isitambah);
                break;
            case 6:
                showcaseView.hide();
                setAlpha(1.0f, lokasi, isibaru, isitambah);
                break;
        }

        counter++;
    }

    // dialog form
    private void DialogForm() {
        // Shows kode_pelanggan as text and, when it is not empty, as a QR code sized to three
        // quarters of the shorter screen side.
        dialog = new AlertDialog.Builder(this);
        inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.qrcode, null);
        dialog.setView(dialogView);
        dialog.setCancelable(true);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle("QR CODE ID PELANGGAN");

        qr = dialogView.findViewById(R.id.iv_code);

        TextView kdpelanggan = dialogView.findViewById(R.id.txt_kdPelanggan);
        kdpelanggan.setText("Kode Pelanggan :" + kode_pelanggan);
        inputValue = kode_pelanggan;

        // An empty code, as before the first isi() reply, gives a toast and a dialog with no
        // image.
        if (inputValue.length() > 0) {
            WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            int height = point.y;
            int smallerDimension = width < height ? width : height;
            // Example: a 1080 by 1920 display gives 1080 as the shorter side and an 810-pixel
            // code; integer division drops any remainder.
            smallerDimension = smallerDimension * 3 / 4;

            QRGEncoder qrgEncoder = new QRGEncoder(inputValue, null, "TEXT_TYPE", smallerDimension);
            try {
                Bitmap bitmap = qrgEncoder.encodeAsBitmap();
                qr.setImageBitmap(bitmap);
            } catch (WriterException e) {
                Log.v(TAG, e.toString());
            }
        } else {
            Toast.makeText(this, "Kode Pelanggan Tidak Ditemukan", Toast.LENGTH_SHORT).show();
        }

        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();

            }
        });
        dialog.show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Removing every callback on the handler ends the self-reposting title Runnable, which would
     * otherwise keep running and keep this activity referenced.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
