/*
 * Checks the home screen and what it starts, with customers logged in through preferences and
 * their data taken from the Backend store. home() opens the screen and hands it back only once the
 * MyPay balance text has loaded. Tests that must see the screen before that point open it
 * themselves. The tests cover the voucher card, the slides, the notification channel and service,
 * the first-run tutorial, the update check, the contact dialog and its call permission, the
 * customer QR dialog, and log-out on back press.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.github.amlcurran.showcaseview.ShowcaseView;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Jobs 3 to 6: home, contact, customer QR, log out. */
public class HomeTest extends AppTestBase {

    /**
     * The condition matches only a balance whose formatted text begins with 1, such as 1,500,000
     * for customer C001. A balance starting with another digit would never satisfy it.
     */
    private MainActivity2 home() throws Exception {
        MainActivity2 home = open(MainActivity2.class);
        TextView saldo = home.findViewById(R.id.tsal);
        idleUntil(() -> saldo.getText().toString().startsWith("Saldo MyPay: Rp. 1"));
        return home;
    }

    @Test
    public void homeShowsBalanceVouchersAndStartsTheNoticeService() throws Exception {
        loggedIn("budi@contoh.example", "C001");
        MainActivity2 home = home();
        assertEquals("Saldo MyPay: Rp. 1,500,000", ((TextView) home.findViewById(R.id.tsal)).getText().toString());
        TextView voucher = home.findViewById(R.id.txt_voucher);
        // The card reports C001's two vouchers and the slider shows two indicators. Either slide
        // may be current, hence a regular expression that accepts both descriptions.
        idleUntil(() -> voucher.getText().toString().startsWith("ANDA MEMPUNYAI 2 VOUCHER"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.cv_voucher).getVisibility());
        SliderLayout slider = home.findViewById(R.id.slider2);
        idleUntil(() -> slider.getPagerIndicator().getChildCount() == 2);
        assertTrue(slider.getCurrentSlider().getDescription().matches("Nitrogen untuk ban lebih awet|Tambal ban cepat"));
        // The "CARELIFENITRO" channel must exist, and the next service started must be
        // PesanService.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("CARELIFENITRO"));
        assertEquals(PesanService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        home.findViewById(R.id.cv_voucher).performClick();
        assertEquals(ListVoucher.class.getName(), next(home).getComponent().getClassName());
    }

    /**
     * Reads MainActivity2's private showcaseView field by reflection, so the test works on the
     * exact tutorial object the activity holds.
     */
    private static ShowcaseView tutorial(MainActivity2 home) throws Exception {
        Field showcase = MainActivity2.class.getDeclaredField("showcaseView");
        showcase.setAccessible(true);
        return (ShowcaseView) showcase.get(home);
    }

    @Test
    public void firstRunTutorialTakesSevenClicksAndIsStored() throws Exception {
        // An empty "fronttutor" makes the tutorial show. Seven onClick calls walk it to the end,
        // after which "sudah" is stored and the view hides.
        loggedIn("budi@contoh.example", "C001").edit().putString("fronttutor", "").commit();
        MainActivity2 home = open(MainActivity2.class);
        ShowcaseView showcase = tutorial(home);
        assertTrue(showcase.isShowing());
        for (int i = 0; i < 7; i++) {
            home.onClick(showcase);
        }
        assertEquals("sudah", app.getSharedPreferences("simpan", 0).getString("fronttutor", null));
        idleUntil(() -> !showcase.isShowing());
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialog() throws Exception {
        // With the server reporting version "24" and "update" still "belum", the update dialog
        // appears with the update_message string.
        Backend.db().put("versi", "24");
        loggedIn("budi@contoh.example", "C001").edit().putString("update", "belum").commit();
        MainActivity2 home = open(MainActivity2.class);
        idleUntil(() -> latestDialog() != null && latestDialog().isShowing());
        TextView message = latestDialog().findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.update_message), message.getText().toString());
    }

    @Test
    public void anUnreadableVersionAndNoSlidesLeaveHomeRunning() throws Exception {
        // A version that is not a number and an empty slide list must not stop the home screen.
        // The connection text shows, and after a further 1000 ms of idling no dialog is up.
        Backend.db().put("versi", "dua empat").put("slide", new JSONArray());
        loggedIn("budi@contoh.example", "C001").edit().putString("update", "belum").commit();
        MainActivity2 home = open(MainActivity2.class);
        idleUntil(() -> shows(home.getWindow().getDecorView(), "Koneksi Tidak Ada"));
        idleFor(1000);
        assertFalse(latestDialog() != null && latestDialog().isShowing());
    }

    @Test
    public void contactOpensWhatsAppAndCallsOnlyOnceAllowed() throws Exception {
        loggedIn("budi@contoh.example", "C001");
        // Registers an activity in the com.whatsapp package that handles https VIEW intents, so
        // the chat intent sent from the contact dialog has something to resolve to.
        ComponentName wa = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wa);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wa, filter);
        MainActivity2 home = home();

        home.findViewById(R.id.kontak).performClick();
        click(((android.support.v7.app.AlertDialog) latestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        Intent whatsapp = next(home);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getDataString().startsWith("https://api.whatsapp.com/send?phone=620000000003"));

        home.findViewById(R.id.kontak).performClick();
        // The negative button asks for CALL_PHONE under request code 929. A refusal shows a toast
        // and starts no call, while a later grant starts ACTION_CALL with a tel: URI.
        click(((android.support.v7.app.AlertDialog) latestDialog()).getButton(Dialog.BUTTON_NEGATIVE));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        answer(home, 929, Manifest.permission.CALL_PHONE, false);
        assertEquals("Anda tidak mempunyai ijin untuk melakukan panggilan", ShadowToast.getTextOfLatestToast());
        answer(home, 929, Manifest.permission.CALL_PHONE, true);
        Intent call = next(home);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+620000000001", call.getDataString());
    }

    @Test
    public void customerQrShowsTheCodeOrSaysItIsMissing() throws Exception {
        // A login with an empty customer code makes the QR tab show a "not found" toast instead of
        // the dialog.
        loggedIn("nobody@contoh.example", "");
        MainActivity2 stranger = open(MainActivity2.class);
        BottomNavigationView nav = stranger.findViewById(R.id.navigation);
        nav.setSelectedItemId(R.id.nav_contact);
        assertEquals("Kode Pelanggan Tidak Ditemukan", ShadowToast.getTextOfLatestToast());

        loggedIn("budi@contoh.example", "C001");
        MainActivity2 home = home();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_contact);
        Dialog qr = latestDialog();
        assertEquals("Kode Pelanggan :C001", ((TextView) qr.findViewById(R.id.txt_kdPelanggan)).getText().toString());
        // The code image must be square, and its middle pixel row must hold some black pixels but
        // not only black ones, so a blank or solid image fails.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        assertEquals(code.getWidth(), code.getHeight());
        int dark = 0;
        for (int x = 0; x < code.getWidth(); x++) {
            dark += code.getPixel(x, code.getHeight() / 2) == Color.BLACK ? 1 : 0;
        }
        assertTrue(dark > 0 && dark < code.getWidth());
    }

    @Test
    public void logoutReturnsToTheLoginFormAndLeavingGoesHome() throws Exception {
        loggedIn("budi@contoh.example", "C001");
        MainActivity2 home = home();
        // Back asks before leaving. The negative button goes to the launcher home and keeps
        // "sudahlogin" true. The positive button clears it and restarts from Splash, after which
        // Login shows its form.
        home.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        click(ask.getButton(Dialog.BUTTON_NEGATIVE));
        Intent launcher = next(home);
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(app.getSharedPreferences("simpan", 0).getBoolean("sudahlogin", false));

        home.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE));
        assertFalse(app.getSharedPreferences("simpan", 0).getBoolean("sudahlogin", true));
        assertEquals(Splash.class.getName(), next(home).getComponent().getClassName());
        Login login = open(Login.class);
        assertNotNull(login.findViewById(R.id.et_email));
    }
}
