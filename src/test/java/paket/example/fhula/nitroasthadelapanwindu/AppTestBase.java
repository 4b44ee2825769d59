package paket.example.fhula.nitroasthadelapanwindu;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Starts the backend stand-in on the port of the url string, back at its seed data for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Backend.start(Uri.parse(app.getString(R.string.url)).getPort());
        // SharedPrefmanager keeps its first context for good: give each test its own
        Field instance = SharedPrefmanager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** A customer who logged in before (seed customers C001 budi@..., C002 sari@...). */
    protected SharedPreferences loggedIn(String email, String kode) {
        SharedPreferences prefs = app.getSharedPreferences("simpan", 0);
        prefs.edit().putString("email", email).putString("kode_pelanggan", kode).putBoolean("sudahlogin", true)
                .putString("fronttutor", "sudah").putString("update", "sudah").commit();
        return prefs;
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app, screen));
    }

    /** Runs the main looper until the condition holds; Volley and Picasso deliver there. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for a while of real time; the app's own threads run meanwhile. */
    protected static void idleFor(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > until);
    }

    /** Waits until no loading dialog ("Mohon tunggu...") is left on the screen. */
    protected static void idleUntilNoLoading() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(shown -> shown.isShowing() && shows(shown.getWindow().getDecorView(), "Mohon tunggu...")));
    }

    /** Whether the view or one inside it shows the text. */
    protected static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The user's answer to the activity's pending permission request, as Android delivers it. */
    protected void answer(Activity activity, int requestCode, String permission, boolean granted) throws Exception {
        if (granted) {
            shadowOf(app).grantPermissions(permission);
        }
        Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
        pending.setAccessible(true);
        pending.set(activity, false);
        activity.onRequestPermissionsResult(requestCode, new String[]{permission},
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /** A tap; dialog buttons deliver it through the main looper. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The item view at a position, once the list has laid it out. */
    protected static View item(RecyclerView list, int position) throws InterruptedException {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }
}
