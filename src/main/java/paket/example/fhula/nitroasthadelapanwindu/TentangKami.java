/*
 * Drives the about screen, with a heading that cycles four phrases every 1.5 seconds and three
 * cards. The web card opens About and finishes this screen. The contact card opens a dialog that
 * either sends a prefilled WhatsApp message or places a phone call once CALL_PHONE is granted. The
 * rate card shows a RateMeDialog. A permission grant arrives through onRequestPermissionsResult,
 * which calls the same calling() method the dialog uses. Back returns to MainActivity2, and
 * onDestroy stops the heading handler.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.brinevex.rateme.OnRatingListener;
import com.github.brinevex.rateme.RateMeDialog;
import com.hanks.htextview.base.HTextView;

import java.net.URLEncoder;
import java.util.ArrayList;

import static android.Manifest.permission.CALL_PHONE;

public class TentangKami extends AppCompatActivity {
    CardView web, rate, contact;
    HTextView judul;
    Handler handler;
    private ShowcaseView showcaseView;
    /**
     * Request code for CALL_PHONE, matched in onRequestPermissionsResult.
     */
    private final int CALL_REQ = 982;

    ArrayList<String> titles = new ArrayList<>();
    int position = 0;
    int delay = 1500;
    private int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tentang_kami);

        judul = findViewById(R.id.ht_header3);

        titles.add("MY NITRO");
        titles.add("MY CARE");
        titles.add("MY STYLE");
        titles.add("MY LIFE");

        // The first tick after 1500 ms shows titles[0] again, because position is still 0. After
        // that it advances, and it wraps from 4 back to 0.
        judul.animateText(titles.get(position));

        handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posting again first keeps the cycle running until onDestroy clears the handler.
                handler.postDelayed(this, delay);
                if (position >= titles.size()) {
                    position = 0;
                }
                judul.animateText(titles.get(position));
                judul.setTextColor(Color.WHITE);
                position++;
            }
        }, delay);

        web = findViewById(R.id.cv_web);
        contact = findViewById(R.id.cv_kontak);
        rate = findViewById(R.id.cv_rate);

        web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), About.class);
                overridePendingTransition(R.anim.fab_slide_out_to_left, R.anim.fab_slide_in_from_right);
                startActivity(intent);
                finish();
            }
        });


        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(TentangKami.this);
                // Each setIcon call replaces the previous icon on the builder, so the dialog shows
                // the last one set, R.drawable.ic_call.
                builder.setTitle("Hubungi Kami")
                        .setIcon(R.drawable.logo)
                        .setMessage("Hubungi kami dengan :")
                        .setPositiveButton("Whatsapp", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                sendwa();
                            }
                        }) .setIcon(R.drawable.wa_icon);
                builder.setNegativeButton("Telepon", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Without the permission, the call is placed later by
                        // onRequestPermissionsResult if the user grants it.
                        if ((ActivityCompat.checkSelfPermission(TentangKami.this, CALL_PHONE) != PackageManager.PERMISSION_GRANTED)) {

                            ActivityCompat.requestPermissions(TentangKami.this, new String[]{CALL_PHONE}, CALL_REQ);

                        } else {
                            calling();
                        }
                    }
                }) .setIcon(R.drawable.ic_call);
                builder.show();


            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomRateMeDialog();
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity; MainActivity2 is then started explicitly.
        Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CALL_REQ:
                // A denial or an empty result only shows a toast. No new request is made, so the
                // user must tap Telepon again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    calling();
                } else {
                    Toast.makeText(getApplicationContext(), "Anda tidak mempunyai ijin untuk melakukan panggilan", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void calling() {
        // Checked again here because ACTION_CALL needs CALL_PHONE; without it the method returns
        // silently.
        if (ActivityCompat.checkSelfPermission(this, CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // The number comes from the string resource R.string.call.
        callIntent.setData(Uri.parse("tel:" + getResources().getString(R.string.call)));
        TentangKami.this.overridePendingTransition(R.anim.go_down, R.anim.go_up);
        startActivity(callIntent);
    }

    private void sendwa() {
        String text = "Dear Admin Contoh Bengkel\n";
        String toNumber = getResources().getString(R.string.wa);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Context context = getApplicationContext();
        PackageManager pm = context.getPackageManager();

        try {
            // The text is URL-encoded as UTF-8, so spaces become '+' and the newline becomes %0A.
            // For example, "Dear Admin" is sent as "Dear+Admin".
            String url = "https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + URLEncoder.encode(text, "UTF-8");
            // Restricting the intent to the com.whatsapp package makes resolveActivity return null
            // when that app is absent. In that case nothing starts and no message is shown.
            intent.setPackage("com.whatsapp");
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(pm) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure, such as an unsupported encoding, is only logged.
            e.printStackTrace();
        }
    }

    private void showCustomRateMeDialog() {
        // The dialog is keyed by this app's package name and labelled with R.string.app_name. All
        // its colours come from colour resources.
        RateMeDialog.Builder builder = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))

                .setHeaderBackgroundColor(getResources().getColor(R.color.dialog_primary))
                .setBodyBackgroundColor(getResources().getColor(R.color.dialog_primary_light))
                .setBodyTextColor(getResources().getColor(R.color.dialog_text_foreground))
                .enableFeedbackByEmail("feedback@mail.example")
                .showAppIcon(R.mipmap.ic_launcher)
                .setShowShareButton(true)
                .setRateButtonBackgroundColor(getResources().getColor(R.color.dialog_primary))
                .setRateButtonPressedBackgroundColor(getResources().getColor(R.color.dialog_primary_dark));

        // Every rating action gets the same thank-you toast, whatever the action or score.
        builder.setOnRatingListener(new OnRatingListener() {
            @Override
            public void onRating(OnRatingListener.RatingAction ratingAction, float v) {
                Toast.makeText(TentangKami.this, "Terimakasih telah memberikan merating kami", Toast.LENGTH_LONG).show();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {

            }
        });
        RateMeDialog dialog = builder.build();
        // Shown through the framework fragment manager under the tag "custom-dialog".
        dialog.show(getFragmentManager(), "custom-dialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the heading runnable from re-posting after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
