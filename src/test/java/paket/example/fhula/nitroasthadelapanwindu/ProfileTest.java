/*
 * Covers the profile screen and the screens it leads to (transactions, vouchers, messages, profile
 * editing), plus the outlet list behind the location permission. Each is checked with server data
 * and in its empty or failed case. text casts a view to TextView and reads its text. infoText
 * waits for the dialog holding tinfo, the notice these lists show when they are empty or the
 * request fails. Customer C001 has transactions, vouchers and messages in the store while C002 has
 * none, which the empty cases rely on.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Jobs 10 to 15: profile, transactions, vouchers, messages, edit profile, outlets. */
public class ProfileTest extends AppTestBase {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The condition needs both a dialog and its tinfo view, so a dialog of another kind does not
     * end the wait.
     */
    private static String infoText() throws Exception {
        idleUntil(() -> latestDialog() != null && latestDialog().findViewById(R.id.tinfo) != null);
        return text(latestDialog().findViewById(R.id.tinfo));
    }

    @Test
    public void profileRefreshesFromTheServerAndItsCardsOpenTheirScreens() throws Exception {
        // "poin" is preset to 7, which shows before the server replies. Once the MyPay balance
        // arrives, the stored points have been replaced by the server's 120.
        loggedIn("budi@contoh.example", "C001").edit().putString("poin", "7").commit();
        DataAnda data = open(DataAnda.class);
        assertEquals("7", text(data.findViewById(R.id.tpoin)));
        idleUntil(() -> text(data.findViewById(R.id.tmypay)).equals("Rp. 1,500,000"));
        assertEquals("Budi Santoso", text(data.findViewById(R.id.tnama)));
        assertEquals("120", app.getSharedPreferences("simpan", 0).getString("poin", null));
        // The two arrays pair up by index: clicking each card must start the screen at the same
        // position in screens.
        int[] cards = {R.id.cv_pesan_anda, R.id.cv_voucher, R.id.cv_tran, R.id.cv_editdata};
        Class<?>[] screens = {MessageList.class, ListVoucher.class, ListTransaksi.class, EditProfilPelanggan.class};
        for (int i = 0; i < cards.length; i++) {
            click(data.findViewById(cards[i]));
            assertEquals(screens[i].getName(), next(data).getComponent().getClassName());
        }
    }

    @Test
    public void transactionsListOpenOneAndShowItsLines() throws Exception {
        loggedIn("budi@contoh.example", "C001");
        ListTransaksi list = open(ListTransaksi.class);
        View card = item(list.findViewById(R.id.rv_transaksi), 0);
        // The first card shows the transaction's date, and tapping it starts the detail screen
        // with the total already formatted as an extra. Opened as Transaksi, that intent shows
        // bill 1000 and loads its lines into a table that reaches three rows.
        assertEquals("02-Nov-2026", text(card.findViewById(R.id.t_tgl)));
        click(card.findViewById(R.id.cv_transaksi));
        Intent opened = next(list);
        assertEquals("Rp. 35,000,-", opened.getStringExtra("total"));
        Transaksi transaksi = open(Transaksi.class, opened);
        assertEquals("1000", text(transaksi.findViewById(R.id.transaksi_idbon)));
        click(transaksi.findViewById(R.id.liat_detailbon));
        TableLayout table = transaksi.findViewById(R.id.table_lay);
        idleUntil(() -> table.getChildCount() == 3);
    }

    @Test
    public void noTransactionsShowsTheDialog() throws Exception {
        loggedIn("sari@contoh.example", "C002");
        open(ListTransaksi.class);
        assertEquals("MAAF ANDA\nBELUM ADA TRANSAKSI", infoText());

        // With the server stopped, the same screen shows the connection notice instead of the
        // empty one.
        Backend.stop();
        open(ListTransaksi.class);
        idleUntilNoLoading();
        assertEquals("KONEKSI BERMASALAH\nSILAHKAN CEK KEMBALI", infoText());
    }

    @Test
    public void vouchersListTheUnusedOnesWithTheirDates() throws Exception {
        loggedIn("budi@contoh.example", "C001");
        ListVoucher vouchers = open(ListVoucher.class);
        RecyclerView list = vouchers.findViewById(R.id.rv_voucher);
        // C001 has two unused vouchers, and the first shows its expiry line. For C002 the list
        // shows its empty notice.
        assertEquals("Berlaku Sampai 31-Mar-2027", text(item(list, 0).findViewById(R.id.txt_voucher)));
        assertEquals(2, list.getAdapter().getItemCount());
        loggedIn("sari@contoh.example", "C002");
        open(ListVoucher.class);
        assertEquals("ANDA BELUM\nMEMPUNYAI VOUCHER", infoText());
    }

    @Test
    public void messagesOpenOneWithTheIconOfItsSender() throws Exception {
        loggedIn("budi@contoh.example", "C001");
        MessageList messages = open(MessageList.class);
        ListView list = messages.findViewById(R.id.lv_pesan);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Each list entry is a subject and a date on two lines. Clicking entry 1 starts Berita,
        // which shows the full time, uses the mypayicon drawable for this sender and loads the
        // message body into its WebView.
        assertEquals("Saldo MyPay\n2026-11-05", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        Intent opened = next(messages);
        Berita berita = open(Berita.class, opened);
        assertEquals("Subject : Saldo MyPay", text(berita.findViewById(R.id.ms_sub)));
        assertEquals("2026-11-05 14:30:00", text(berita.findViewById(R.id.ms_tgl)));
        assertEquals(R.drawable.mypayicon, shadowOf(((ImageView) berita.findViewById(R.id.im_ms)).getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf((WebView) berita.findViewById(R.id.isiberitaweb)).getLastLoadDataWithBaseURL().data
                .contains("Saldo MyPay anda telah ditambahkan"));
        // The close card goes back to MessageList.
        click(berita.findViewById(R.id.cv_tutup));
        assertEquals(MessageList.class.getName(), next(berita).getComponent().getClassName());

        loggedIn("sari@contoh.example", "C002");
        open(MessageList.class);
        assertEquals("BELUM ADA PESAN\nUNTUK ANDA", infoText());
    }

    @Test
    public void editProfileSavesToTheServer() throws Exception {
        // The preferences and the stored user are set to agree before the form opens. The password
        // field is filled from the user object, as the next assertion shows.
        loggedIn("budi@contoh.example", "C001").edit().putString("nama", "Budi Santoso").putString("tlp", "0811000001").commit();
        SharedPrefmanager.getInstance(app).userLogin(new datapelanggan("Budi Santoso", "budi@contoh.example", "C001",
                "0811000001", "rahasia", "kosong"));
        EditProfilPelanggan edit = open(EditProfilPelanggan.class);
        EditText nama = edit.findViewById(R.id.et_nama);
        assertEquals("rahasia", ((EditText) edit.findViewById(R.id.et_password)).getText().toString());
        // An empty name is refused with a toast. After that, name and password are changed and
        // saved, which returns to DataAnda and writes the new name to the store and to
        // preferences.
        nama.setText("");
        click(edit.findViewById(R.id.btn_simpan));
        assertEquals("Nama dan nomor telepon harus diisi", ShadowToast.getTextOfLatestToast());
        nama.setText("Budi S.");
        ((EditText) edit.findViewById(R.id.et_password)).setText("baru123");
        click(edit.findViewById(R.id.btn_simpan));
        idleUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(DataAnda.class.getName(), next(edit).getComponent().getClassName());
        assertEquals("Budi S.", Backend.db().getJSONArray("pelanggan").getJSONObject(0).getString("nama"));
        assertEquals("Budi S.", app.getSharedPreferences("simpan", 0).getString("nama", null));

        // opened again, only the phone changes: the password the form offers is the new one
        EditProfilPelanggan again = open(EditProfilPelanggan.class);
        ((EditText) again.findViewById(R.id.et_phone)).setText("0811999999");
        click(again.findViewById(R.id.btn_simpan));
        idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        // The store still holds "baru123" after a phone-only save, so the first save must have
        // updated the user object that fills the form.
        JSONObject budi = Backend.db().getJSONArray("pelanggan").getJSONObject(0);
        assertEquals("0811999999", budi.getString("phone"));
        assertEquals("baru123", budi.getString("password"));
        assertEquals("Budi S.", SharedPrefmanager.getInstance(app).getUser().getNama());
    }

    @Test
    public void outletsOpenAfterTheLocationPermissionAndShowInMaps() throws Exception {
        loggedIn("budi@contoh.example", "C001");
        MainActivity2 home = open(MainActivity2.class);
        click(home.findViewById(R.id.iv_location));
        // a refusal asks again, one with "don't ask again" does not
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // The rationale flag decides what a refusal of request 908 does. When it is true, the
        // screen asks again, seen as a new last-request object. When it is false, the last request
        // stays the same one.
        Object asked = shadowOf(home).getLastRequestedPermission();
        answer(home, 908, Manifest.permission.ACCESS_FINE_LOCATION, false);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Silahkan berikan ijin lokasi"));
        assertNotSame(asked, shadowOf(home).getLastRequestedPermission());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        asked = shadowOf(home).getLastRequestedPermission();
        answer(home, 908, Manifest.permission.ACCESS_FINE_LOCATION, false);
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
        // A grant starts Lokasi, whose list shows each outlet as a name and an address on two
        // lines. Clicking entry 0 opens a geo: URI with the outlet's coordinates and its name,
        // with spaces encoded as %20.
        answer(home, 908, Manifest.permission.ACCESS_FINE_LOCATION, true);
        Intent lokasi = next(home);
        assertEquals(Lokasi.class.getName(), lokasi.getComponent().getClassName());

        Lokasi outlets = open(Lokasi.class, lokasi);
        ListView list = outlets.findViewById(R.id.lv_lokasi);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("Outlet Arifin Ahmad\nJl. Arifin Ahmad No. 2, Pekanbaru", list.getAdapter().getItem(1));
        list.performItemClick(null, 0, 0);
        Intent maps = next(outlets);
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("geo:0.5071,101.4478?q=0.5071,101.4478(Outlet%20Sudirman)", maps.getDataString());
    }
}
