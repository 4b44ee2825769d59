/*
 * Tests the survey notice flow and the survey screen against the HTTP server whose in-memory JSON
 * state Backend.db() exposes, so each test can seed rows before acting and read stored rows after.
 * A row queued in "notif" is picked up by PesanService, which starts PesanDialog and posts
 * notification 1508; accepting the dialog opens CustomerSurvey with the worker's id, and the queue
 * ends up empty. The survey tests check what reaches "survey" for high and low scores, and that
 * the send button works again after a refusal, after leaving the screen, or after the server
 * stops.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Jobs 16 and 17: the survey notice and the survey. */
public class SurveyTest extends AppTestBase {

    @Test
    public void aQueuedNoticeOpensTheDialogPostsTheNotificationAndIsCleared() throws Exception {
        loggedIn("budi@contoh.example", "C001");
        // The server's notif_pelanggan.php answers with the count of rows for the customer and the
        // bon, pekerja and jenis of the first one, so these fields become the notice.
        Backend.db().getJSONArray("notif").put(new JSONObject()
                .put("id_pelanggan", "C001").put("jenis", "bon").put("bon", "1000").put("pekerja", "K01"));
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(PesanService.class).create().startCommand(0, 1);
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(PesanDialog.class.getName(), notice.getComponent().getClassName());
        assertEquals("1000", notice.getStringExtra("bon"));
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1508);
        assertEquals("CARELIFENITRO", posted.getChannelId());

        PesanDialog dialog = open(PesanDialog.class, notice);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE));
        Intent survey = next(dialog);
        assertEquals(CustomerSurvey.class.getName(), survey.getComponent().getClassName());
        assertEquals("K01", survey.getStringExtra("pekerja"));
        idleUntil(() -> "Terimakasih".equals(ShadowToast.getTextOfLatestToast()));
        // An empty "notif" array shows the queued row was removed through the server, whose
        // hapus_pesan.php drops every row for that id_pelanggan.
        assertEquals(0, Backend.db().getJSONArray("notif").length());
    }

    @Test
    public void theServiceAsksEachTimeItPolls() throws Exception {
        loggedIn("budi@contoh.example", "C001");
        PesanService service = Robolectric.buildService(PesanService.class).create().get();
        // A null intent is passed, as the system does when it restarts a service.
        service.onStartCommand(null, 0, 1);
        Method isi = PesanService.class.getDeclaredMethod("isi");
        isi.setAccessible(true);
        Field mes = PesanService.class.getDeclaredField("mes");
        mes.setAccessible(true);
        // Each round clears mes and waits until it reads "0", the count the server sends when
        // nothing is queued, so three rounds prove three separate requests rather than one cached
        // answer.
        for (int poll = 0; poll < 3; poll++) {
            mes.set(service, null);
            isi.invoke(service);
            idleUntil(() -> {
                try {
                    return "0".equals(mes.get(service));
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        }
    }

    @Test
    public void aDestroyedServiceStopsPolling() throws Exception {
        loggedIn("budi@contoh.example", "C001");
        // The queued row would start PesanDialog if polling went on, so the empty check after 2000
        // ms shows that destroy stopped it.
        Backend.db().getJSONArray("notif").put(new JSONObject()
                .put("id_pelanggan", "C001").put("jenis", "bon").put("bon", "1000").put("pekerja", "K01"));
        Robolectric.buildService(PesanService.class).create().startCommand(0, 1).destroy();
        idleFor(2000);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aHighScoreIsSentAtOnceAndALowOneWithASuggestion() throws Exception {
        loggedIn("budi@contoh.example", "C001");
        Intent start = new Intent(app, CustomerSurvey.class).putExtra("pekerja", "K01").putExtra("bon", "1000");
        CustomerSurvey survey = open(CustomerSurvey.class, start);
        ViewGroup smile = survey.findViewById(R.id.smile);
        // Child 4 of the smiley row scores 100, as the toast shows; child 1 below scores 25.
        click(smile.getChildAt(4));
        assertEquals("Nilai: 100", ShadowToast.getTextOfLatestToast());
        click(survey.findViewById(R.id.sub_smiley));
        idleUntil(() -> "Terimakasih atas penilaian anda".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity2.class.getName(), next(survey).getComponent().getClassName());
        JSONObject stored = Backend.db().getJSONArray("survey").getJSONObject(0);
        assertEquals("100", stored.getString("nilai"));
        // A high score is sent at once, with "Sudah OKE" as its suggestion and no suggestion box.
        assertEquals("Sudah OKE", stored.getString("saran"));

        CustomerSurvey low = open(CustomerSurvey.class, start);
        click(((ViewGroup) low.findViewById(R.id.smile)).getChildAt(1));
        click(low.findViewById(R.id.sub_smiley));
        // A low score opens the suggestion box instead of sending.
        assertEquals(View.VISIBLE, low.findViewById(R.id.ln_kotaksaran).getVisibility());
        ((EditText) low.findViewById(R.id.txt_saran)).setText("Antri lama");
        click(low.findViewById(R.id.sub_saran));
        // survey.php stores the whole posted form as a row, so the second row holds the typed
        // suggestion and the score of 25.
        idleUntil(() -> Backend.db().optJSONArray("survey").length() == 2);
        assertEquals("Antri lama", Backend.db().getJSONArray("survey").getJSONObject(1).getString("saran"));
        assertEquals("25", Backend.db().getJSONArray("survey").getJSONObject(1).getString("nilai"));
    }

    @Test
    public void aFailedOrStoppedSendLetsTheUserSendAgain() throws Exception {
        loggedIn("budi@contoh.example", "C001");
        Intent start = new Intent(app, CustomerSurvey.class).putExtra("pekerja", "K01").putExtra("bon", "1000");
        // no smiley picked: the server refuses, and once one is picked the suggestion goes
        CustomerSurvey none = open(CustomerSurvey.class, start);
        // With no smiley picked, nilai is empty and survey.php answers "Gagal", which the screen
        // reports with the "Masalah menyimpan" toast.
        click(none.findViewById(R.id.sub_smiley));
        click(none.findViewById(R.id.sub_saran));
        idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Masalah menyimpan saran anda"));
        idleUntilNoLoading();
        click(((ViewGroup) none.findViewById(R.id.smile)).getChildAt(0));
        click(none.findViewById(R.id.sub_saran));
        idleUntil(() -> Backend.db().optJSONArray("survey").length() == 1);

        // left while sending: back on the screen it can be sent again
        ActivityController<CustomerSurvey> left = Robolectric.buildActivity(CustomerSurvey.class, start).setup();
        click(((ViewGroup) left.get().findViewById(R.id.smile)).getChildAt(4));
        // performClick sends the survey, and the screen cycles through stop and restart before the
        // answer arrives; after that, the send button must be enabled again.
        left.get().findViewById(R.id.sub_smiley).performClick();
        left.pause().stop().restart().start().resume();
        idleUntilNoLoading();
        assertTrue(left.get().findViewById(R.id.sub_smiley).isEnabled());

        // With the server stopped, the request fails: the screen must show the connection toast
        // and enable the button again.
        Backend.stop();
        CustomerSurvey down = open(CustomerSurvey.class, start);
        click(((ViewGroup) down.findViewById(R.id.smile)).getChildAt(4));
        click(down.findViewById(R.id.sub_smiley));
        idleUntilNoLoading();
        assertEquals("Cek kembali koneksi Internet anda...", ShadowToast.getTextOfLatestToast());
        assertTrue(down.findViewById(R.id.sub_smiley).isEnabled());
    }

    @Test
    public void aSurveyForAnUnknownBillIsRefused() throws Exception {
        loggedIn("budi@contoh.example", "C001");
        // The test relies on "777" not being a key of the seeded "bon" object; survey.php refuses
        // any id_bon that is not a key there, so nothing is stored.
        CustomerSurvey survey = open(CustomerSurvey.class,
                new Intent(app, CustomerSurvey.class).putExtra("pekerja", "K01").putExtra("bon", "777"));
        click(((ViewGroup) survey.findViewById(R.id.smile)).getChildAt(3));
        click(survey.findViewById(R.id.sub_smiley));
        idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Masalah menyimpan saran anda"));
        assertEquals(0, Backend.db().getJSONArray("survey").length());
    }
}
