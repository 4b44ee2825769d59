/*
 * Robolectric tests that drive TentangKami, About, AkanDatang and IsiBaru through real clicks.
 * They check the intents those screens start, the rating dialog they show and the price tables
 * they fill. find walks a view tree to reach widgets inside dialogs that are looked up here
 * without ids. Each test relies on AppTestBase restarting the backend and clearing
 * SharedPrefmanager first, and on next returning started intents in the order they were started.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Jobs 18 to 20: about us and rating, coming soon, tyre-patch price tables. */
public class AboutTest extends AppTestBase {

    /**
     * Returns the first view of that type, with no further condition.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, view -> true);
    }

    /**
     * Pre-order search: the root is tested before its children, and children are visited in index
     * order, so the first match in layout order wins. Returns null when nothing matches.
     */
    private static <T extends View> T find(View root, Class<T> type, Predicate<T> matches) {
        if (type.isInstance(root) && matches.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aboutUsShowsTheWebsiteAndTheFabGoesBack() {
        TentangKami tentang = open(TentangKami.class);
        click(tentang.findViewById(R.id.cv_web));
        About about = open(About.class, next(tentang));
        // The WebView shadow records the last URL passed to loadUrl, so this checks what About
        // loaded without any network access.
        assertEquals("https://shop.example", shadowOf((WebView) about.findViewById(R.id.web)).getLastLoadedUrl());
        click(about.findViewById(R.id.fbOut));
        assertEquals(TentangKami.class.getName(), next(about).getComponent().getClassName());
    }

    @Test
    public void aHighRatingOpensTheStoreAndThanks() {
        TentangKami tentang = open(TentangKami.class);
        click(tentang.findViewById(R.id.cv_rate));
        // The rating dialog is reached through the tag it was shown with.
        DialogFragment rate = (DialogFragment) tentang.getFragmentManager().findFragmentByTag("custom-dialog");
        Dialog dialog = rate.getDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(find(root, TextView.class, name -> name.getText().toString().equals("My Nitro")));
        // Five stars; the test then expects a Play store intent for this package and a thank-you
        // toast.
        find(root, RatingBar.class).setRating(5);
        click(find(root, Button.class));
        Intent store = next(tentang);
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertEquals("Terimakasih telah memberikan merating kami", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comingSoonCyclesSlogansAndCallsOnceAllowed() throws Exception {
        AkanDatang akan = open(AkanDatang.class);
        assertEquals("MOBIL ANDA KOTOR", ((TextView) akan.findViewById(R.id.ht_coming)).getText().toString());
        click(akan.findViewById(R.id.coming_call));
        // Grants CALL_PHONE for request code 977 the way Android delivers the answer to a
        // permission prompt; the call intent is only expected after this.
        answer(akan, 977, Manifest.permission.CALL_PHONE, true);
        Intent call = next(akan);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+620000000002", call.getDataString());
    }

    @Test
    public void priceTablesListMotorAndCarPatches() throws Exception {
        IsiBaru tables = open(IsiBaru.class);
        TableLayout motor = tables.findViewById(R.id.tbl_tblmotor);
        TableLayout mobil = tables.findViewById(R.id.tbl_tblmobil);
        // Waits for three child rows per table. The assertions read rows 1 and 2, whose third cell
        // holds the price with a thousands comma, such as 50,000.
        idleUntil(() -> motor.getChildCount() == 3 && mobil.getChildCount() == 3);
        TableRow second = (TableRow) mobil.getChildAt(2);
        assertEquals("2 Lubang", ((TextView) second.getChildAt(1)).getText().toString());
        assertEquals("50,000", ((TextView) second.getChildAt(2)).getText().toString());
        assertEquals("15,000", ((TextView) ((TableRow) motor.getChildAt(1)).getChildAt(2)).getText().toString());

        // With the backend stopped, a freshly opened IsiBaru must still close its "Mohon
        // tunggu..." dialog, so the failure path has to dismiss the loading dialog.
        Backend.stop();
        open(IsiBaru.class);
        idleUntilNoLoading();
    }
}
