/*
 * Robolectric tests for the splash, the service menus, the coming-soon screen, the web screen, the
 * cycling header titles and the boot receiver, each checking which activity, service or toast a
 * user action or system event produces. Screens are built through the AppTestBase helpers, and
 * results are read from the intents the shadows record. The header test is different: it tears
 * each screen down, then advances the main looper to show that nothing scheduled still rewrites
 * the title.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 19, 21, 22 and 23: the start, coming soon, the service menu, the web screen, the boot. */
public class StartTest extends AppTestBase {

    @Test
    public void splashShowsVersionAndOpensLoginAfterItsWait() throws Exception {
        // The permission is granted before the screen opens, so this test covers only the timed
        // path; the next test answers the permission request itself.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_BOOT_COMPLETED);
        Splash splash = open(Splash.class);
        assertEquals("VER : 2.5.3", ((TextView) splash.findViewById(R.id.txt_ver)).getText().toString());
        assertEquals("MY NITRO", ((TextView) splash.findViewById(R.id.htext)).getText().toString());
        // The time is taken before idling, so the assertion below shows that Login is started only
        // after more than four seconds have passed.
        long start = System.currentTimeMillis();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - start > 4000);
        assertEquals(Login.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void splashAsksAgainOnDenialAndTheTapOpensLogin() throws Exception {
        Splash splash = open(Splash.class);
        // Request code 99 is answered with a denial; the splash must show a toast and ask for the
        // same permission again.
        answer(splash, 99, Manifest.permission.RECEIVE_BOOT_COMPLETED, false);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Anda Harus Memberikan Ijin Booting"));
        assertEquals(Manifest.permission.RECEIVE_BOOT_COMPLETED, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // granted now: the wait starts, and a tap before its end opens Login once
        answer(splash, 99, Manifest.permission.RECEIVE_BOOT_COMPLETED, true);
        // Starts queued earlier are cleared, so next() returns what the tap starts and nothing
        // before it.
        shadowOf(splash).clearNextStartedActivities();
        splash.findViewById(R.id.poto_booth).performClick();
        assertEquals(Login.class.getName(), next(splash).getComponent().getClassName());
        // Idling past the end of the wait shows that the timer does not open Login a second time
        // after the tap already did.
        idleFor(5500);
        assertNull(next(splash));
    }

    /** Destroys the screen; its cycling header title then stands still. */
    private static void titleStopsWith(ActivityController<? extends Activity> screen, int title) {
        // The view is looked up while the screen is alive, because the controller tears it down on
        // the next line.
        TextView header = screen.get().findViewById(title);
        screen.pause().stop().destroy();
        // The text is recorded only after destroy; if any scheduled update were still running, the
        // 11 seconds of looper time would change it.
        String shown = header.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(shown, header.getText().toString());
    }

    @Test
    public void theCyclingHeaderTitlesStopWithTheirScreens() {
        loggedIn("budi@contoh.example", "C001");
        titleStopsWith(Robolectric.buildActivity(AkanDatang.class).setup(), R.id.ht_coming);
        titleStopsWith(Robolectric.buildActivity(TentangKami.class).setup(), R.id.ht_header3);
        titleStopsWith(Robolectric.buildActivity(DataAnda.class).setup(), R.id.ht_header2);
        // RubahBon is given an empty idbon extra; only its header is checked here.
        titleStopsWith(Robolectric.buildActivity(RubahBon.class,
                new Intent(app, RubahBon.class).putExtra("idbon", "")).setup(), R.id.ht_header6);
        titleStopsWith(Robolectric.buildActivity(MainActivity2.class).setup(), R.id.ht_header);
        titleStopsWith(Robolectric.buildActivity(Splash.class).setup(), R.id.htext);
    }

    @Test
    public void theServiceListsTopCardOpensComingSoonWhichGoesBackToTheServiceMenu() {
        service services = open(service.class, new Intent(app, service.class).putExtra("jenis", "isibaru"));
        // Idles the looper so the service list is in place before the card's position is read.
        shadowOf(Looper.getMainLooper()).idle();
        // a finger on the card's right end, beside its header text
        View card = services.findViewById(R.id.cv_online);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        // x sits 10 px in from the card's right edge and y at its vertical middle, so the touch
        // lands beside the header text rather than on it.
        float x = at[0] + card.getWidth() - 10, y = at[1] + card.getHeight() / 2f;
        // A raw down and up pair is sent to the decor view, so the hierarchy routes the touch the
        // way it routes a real tap; performClick on the card would skip that routing.
        View decor = services.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = next(services);
        assertEquals(comingsoon.class.getName(), opened.getComponent().getClassName());
        comingsoon screen = open(comingsoon.class, opened);
        // Back from the coming-soon screen leads to Layanan, not to the screen that opened it.
        screen.onBackPressed();
        assertEquals(Layanan.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void serviceMenuOpensEachScreenAndBackGoesHome() {
        Layanan menu = open(Layanan.class);
        menu.findViewById(R.id.btn_isibaru).performClick();
        Intent isibaru = next(menu);
        // For the first two buttons, only the jenis extra is checked.
        assertEquals("isibaru", isibaru.getStringExtra("jenis"));
        menu.findViewById(R.id.btn_isitambah).performClick();
        assertEquals("isitambah", next(menu).getStringExtra("jenis"));
        menu.findViewById(R.id.btn_tblBan).performClick();
        assertEquals(IsiBaru.class.getName(), next(menu).getComponent().getClassName());
        menu.findViewById(R.id.btn_online).performClick();
        assertEquals(comingsoon.class.getName(), next(menu).getComponent().getClassName());
        menu.onBackPressed();
        assertEquals(MainActivity2.class.getName(), next(menu).getComponent().getClassName());
    }

    @Test
    public void webScreenOpensWithItsLayout() {
        Web web = open(Web.class);
        // android.R.id.content is the window's root frame, so this checks only that the activity
        // was created with a window, not any view of its own layout.
        assertTrue(web.findViewById(android.R.id.content) != null);
    }

    @Test
    public void bootCompletedStartsTheBootService() {
        // The boot receiver runs on the main looper, so the idle is needed before the started
        // service can be read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AndroidServiceStartOnBoot.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is created by
        // hand to get its toast.
        Robolectric.buildService(AndroidServiceStartOnBoot.class, started).create();
        assertEquals("Sudah Start On Boot\nTAPI ACTIVITY TIDAK JALAN", ShadowToast.getTextOfLatestToast());
    }
}
