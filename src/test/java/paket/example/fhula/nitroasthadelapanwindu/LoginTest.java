/*
 * Exercises the login screen against the Backend store with a right pair, an empty field, a wrong
 * pair, and a session already marked in preferences. type fills both fields and presses the
 * button. The tests then read the "simpan" preferences and SharedPrefmanager to see what was
 * stored.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 2: log in. */
public class LoginTest extends AppTestBase {

    private void type(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPairStoresTheCustomerAndOpensHome() throws Exception {
        Login login = open(Login.class);
        // A successful login starts MainActivity2. It stores the login flag, email, customer code
        // and phone in preferences, plus a user object that keeps the typed password.
        type(login, "budi@contoh.example", "rahasia");
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity2.class.getName(), next(login).getComponent().getClassName());
        SharedPreferences prefs = app.getSharedPreferences("simpan", 0);
        assertTrue(prefs.getBoolean("sudahlogin", false));
        assertEquals("budi@contoh.example", prefs.getString("email", null));
        assertEquals("C001", prefs.getString("kode_pelanggan", null));
        assertEquals("0811000001", prefs.getString("tlp", null));
        datapelanggan user = SharedPrefmanager.getInstance(app).getUser();
        assertEquals("C001", user.getId_pelanggan());
        assertEquals("rahasia", user.getPassword());
    }

    @Test
    public void emptyFieldAndWrongPairAreRefused() throws Exception {
        Login login = open(Login.class);
        type(login, "budi@contoh.example", "");
        // The empty-password toast is checked with no wait, so it is raised on the click itself.
        // The wrong pair needs a wait for the server's refusal, after which no screen has started
        // and the login flag is still false.
        assertEquals("Email dan password harus diisi", ShadowToast.getTextOfLatestToast());
        type(login, "budi@contoh.example", "salah");
        idleUntil(() -> "Email atau password salah".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(login));
        assertTrue(!app.getSharedPreferences("simpan", 0).getBoolean("sudahlogin", false));
    }

    @Test
    public void stillLoggedInGoesStraightHome() {
        loggedIn("budi@contoh.example", "C001");
        Login login = open(Login.class);
        // With the flag already set, opening Login starts home and finishes itself without any
        // wait.
        assertEquals(MainActivity2.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
