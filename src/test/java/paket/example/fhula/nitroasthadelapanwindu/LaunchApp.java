/*
 * Boots the app from its manifest launcher entry, follows Splash to the next screen, and reports
 * that screen as text and as a PNG. launch builds the launcher activity and waits for it to ask
 * for a next activity. It then builds that activity from the same intent, walks its views with
 * printTexts, and draws its decor view into a bitmap. The fixed qualifiers give the window a known
 * size, and native graphics mode makes the draw produce real pixels.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way Android does, with Robolectric as the host: the manifest's launcher
 * activity, with the backend stand-in running. It lets Splash's wait run out, then prints the
 * screen in front with its visible texts and writes it to target/screen.png. Run by the README's
 * start command; `mvn test` leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_BOOT_COMPLETED);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // resolveActivity returns the activity whose filter matches MAIN and LAUNCHER in this
        // package, so the test follows whatever the manifest names rather than a fixed class.
        ResolveInfo main = app.getPackageManager().resolveActivity(launcher, 0);
        Activity front = Robolectric.buildActivity(Class.forName(main.activityInfo.name).asSubclass(Activity.class),
                launcher).setup().get();
        System.out.println("Started " + front.getLocalClassName() + ", waiting for it to move on...");
        // A separate final variable is needed because the lambda passed to idleUntil cannot
        // capture front, which is reassigned below.
        Activity splash = front;
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                next).setup().get();

        View root = front.getWindow().getDecorView();
        System.out.println("Screen in front: " + front.getLocalClassName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. Under 360 × 640 dp at xhdpi, a window
        // filling the screen gives 720 × 1280 pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE returns before its children are read, so nothing inside a
        // hidden group is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView prints its hint in brackets instead, and a null hint prints as
            // "[null]". Newlines become spaces, so each view takes one output line.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + shown.replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
