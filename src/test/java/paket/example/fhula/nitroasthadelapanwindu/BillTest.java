/*
 * Drives the service, checkout and bill-editing screens through Robolectric and checks what they
 * show and what lands in the Backend's JSON store. The helpers build shared setup. services opens
 * a service list for one kind, add walks the quantity and confirm dialogs for one service, and
 * openBill writes bill 1001 straight into the store with its two lines. Tests share state through
 * Backend.db() and the "simpan" preferences, whose "bon" key names the bill in progress. Before
 * waiting on a new alert dialog, a test calls ShadowAlertDialog.reset() so that the later check of
 * the latest alert dialog cannot match an old one.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Jobs 7 to 9: services and the bill, checkout, editing a bill. */
public class BillTest extends AppTestBase {

    /**
     * Opens the service screen with the kind as the "jenis" extra and calls item for row 0 before
     * returning. The result of that call is discarded, so the call is there only for its effect on
     * the list.
     */
    private service services(String jenis) throws Exception {
        service screen = open(service.class, new Intent(app, service.class).putExtra("jenis", jenis));
        item(screen.findViewById(R.id.recycler_view), 0);
        return screen;
    }

    /** Adds the service at a position with the given quantity; returns the NEXT dialog. */
    private AlertDialog add(service screen, int position, int quantity) throws Exception {
        // Pressing the row's add button opens the quantity dialog that the rest of this method
        // works on.
        click(item(screen.findViewById(R.id.recycler_view), position).findViewById(R.id.btn_tbh));
        Dialog jumlah = ShadowDialog.getLatestDialog();
        ViewGroup picker = jumlah.findViewById(R.id.number_picker);
        // The picker's child at index 2 raises the quantity by one, and the loop clicks it
        // quantity − 1 times. Quantity 1 makes no clicks and quantity 3 makes two, which means the
        // picker starts at 1.
        for (int i = 1; i < quantity; i++) {
            click(picker.getChildAt(2));
        }
        click(jumlah.findViewById(R.id.btn_masukan));
        // The wait ends only on the confirmation whose message is "Tambah Service ke Bon ?". That
        // dialog is kept and the shadow's record is reset, so the caller can press one of its
        // buttons and the next add cannot pick it up again.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Tambah Service ke Bon ?".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        return next;
    }

    /** An open bill 1001 of S02 x1 and S04 x2, as the service screen leaves it. */
    private void openBill() throws Exception {
        // Backend.db().put returns the same root object, so this one chain sets the next bill
        // number to 1002 and stores bill 1001, unpaid, under "bon". Its lines total 25000 + 2 ×
        // 10000 = 45000, the figure the checkout tests wait for. The JSON text uses single quotes
        // and bare keys, which the org.json parser accepts.
        Backend.db().put("bon_berikut", 1002).getJSONObject("bon").put("1001", new JSONObject("{lunas:false, lines:["
                + "{id_service:'S02', item:'MOBIL Isi baru nitrogen', harga:'25000', jumlah:'1', total:'25000'},"
                + "{id_service:'S04', item:'MOBIL Isi tambah nitrogen', harga:'10000', jumlah:'2', total:'20000'}]}"));
    }

    @Test
    public void eachKindListsItsServicesAndTheSearchFilters() throws Exception {
        service screen = services("tambalbanmotor");
        assertEquals("TAMBAL BAN MOTOR", ((TextView) screen.findViewById(R.id.tambal_online)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The "tambalbanmotor" kind lists two services, the first priced at 15,000.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Harga : Rp. 15,000", ((TextView) item(list, 0).findViewById(R.id.tv_harga)).getText().toString());
        ((SearchView) screen.findViewById(R.id.txt_cari)).setQuery("2 lubang", false);
        // The condition given to idleUntil is that the count drops from 2 to 1, so the test
        // depends on what the filter returns, not on how long it takes.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Tambal ban 2 lubang", ((TextView) item(list, 0).findViewById(R.id.tv_diskripsi)).getText().toString());

        // The "lain" button opens a dialog for picking another kind. Choosing itbh reloads this
        // same list, and the reload counts as done once the list holds two rows again and the
        // first one describes the nitrogen top-up.
        click(screen.findViewById(R.id.lain));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.itbh));
        idleUntil(() -> list.getAdapter().getItemCount() == 2
                && "Isi tambah nitrogen".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_diskripsi)).getText().toString()));
    }

    @Test
    public void tambahKeepsTheBillAndSelesaiOpensCheckout() throws Exception {
        // An empty "bon" means no bill is in progress, so the first confirmed service has to start
        // one, and the assertion below expects it to be numbered 1001.
        app.getSharedPreferences("simpan", 0).edit().putString("bon", "").commit();
        service screen = services("isibaru");
        click(item(screen.findViewById(R.id.recycler_view), 1).findViewById(R.id.btn_tbh));
        Dialog jumlah = ShadowDialog.getLatestDialog();
        // One click raises the quantity from 1 to 2 and total_item shows 50000, so this service
        // costs 25000 a unit. The dialog is then dismissed without adding anything.
        click(((ViewGroup) jumlah.findViewById(R.id.number_picker)).getChildAt(2));
        assertEquals("50000", ((TextView) jumlah.findViewById(R.id.total_item)).getText().toString());
        jumlah.dismiss();

        // The positive button keeps the user on the list and records the bill number in
        // preferences. The negative button on the second add leaves for checkout with that bill.
        click(add(screen, 1, 2).getButton(Dialog.BUTTON_POSITIVE));
        assertEquals("1001", app.getSharedPreferences("simpan", 0).getString("bon", null));
        click(add(screen, 0, 1).getButton(Dialog.BUTTON_NEGATIVE));
        Intent kasir = next(screen);
        assertEquals(KasirFinal.class.getName(), kasir.getComponent().getClassName());
        assertEquals("1001", kasir.getStringExtra("id_bon"));
        // The bill's lines follow the order they were added: first position 1 at quantity 2 (total
        // 50000), then position 0, which is service S01.
        JSONArray lines = Backend.db().getJSONObject("bon").getJSONObject("1001").getJSONArray("lines");
        assertEquals(2, lines.length());
        assertEquals("50000", lines.getJSONObject(0).getString("total"));
        assertEquals("S01", lines.getJSONObject(1).getString("id_service"));

        // a touch on the card of a newly opened list adds to the same bill
        service again = services("isibaru");
        // Tapping the card instead of the add button opens the same quantity dialog. Confirming at
        // quantity 1 appends a third line to bill 1001.
        click(item(again.findViewById(R.id.recycler_view), 0).findViewById(R.id.card));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_masukan));
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(3, Backend.db().getJSONObject("bon").getJSONObject("1001").getJSONArray("lines").length());
    }

    @Test
    public void checkoutWithVoucherAndMyPayPaysTheBill() throws Exception {
        // Customer C001 is logged in with bill 1001 recorded as in progress, and the checkout must
        // clear that record once the bill is paid.
        SharedPreferences prefs = loggedIn("budi@contoh.example", "C001");
        prefs.edit().putString("nama", "Budi Santoso").putString("bon", "1001").commit();
        openBill();
        KasirFinal kasir = open(KasirFinal.class, new Intent(app, KasirFinal.class).putExtra("id_bon", "1001"));
        TextView total = kasir.findViewById(R.id.kasir_total);
        // 45,000 is the total of openBill's lines. The customer balance reads 1,500,000, and the
        // detail table is expected to reach three rows.
        idleUntil(() -> "45,000".equals(total.getText().toString()));
        assertEquals("1,500,000", ((TextView) kasir.findViewById(R.id.kasir_saldopelanggan)).getText().toString());
        TableLayout table = kasir.findViewById(R.id.table_lay);
        idleUntil(() -> table.getChildCount() == 3);

        RecyclerView vouchers = kasir.findViewById(R.id.rv_vc_kasir);
        View first = item(vouchers, 0);
        idleUntilNoLoading();
        assertEquals("Berlaku Sampai 31-Mar-2027", ((TextView) first.findViewById(R.id.txt_voucher1)).getText().toString());
        // The first voucher takes 10,000 off, so 45,000 − 10,000 = 35,000 is left to pay. Choosing
        // MyPay then covers all of it from the 1,500,000 balance, leaving 0.
        click(first.findViewById(R.id.cv_vc1));
        TextView bayar = kasir.findViewById(R.id.kasir_totalbayar);
        assertEquals("35,000", bayar.getText().toString());
        click(kasir.findViewById(R.id.rb_mypay));
        assertEquals("0", bayar.getText().toString());

        click(kasir.findViewById(R.id.kas_simpan));
        // Saving counts as finished once the voucher's "dipakai" flag is "1". The balance falls to
        // 1,500,000 − 35,000 = 1,465,000. The transaction at index 1 records 35000 from MyPay and
        // 10000 from the voucher, and "bon" in preferences is emptied.
        idleUntil(() -> Backend.db().optJSONArray("voucher").optJSONObject(0).optString("dipakai").equals("1"));
        JSONObject budi = Backend.db().getJSONArray("pelanggan").getJSONObject(0);
        assertEquals("1465000", budi.getString("saldo"));
        JSONObject paid = Backend.db().getJSONArray("transaksi").getJSONObject(1);
        assertEquals("1001", paid.getString("id_bon"));
        assertEquals("35000", paid.getString("mypay"));
        assertEquals("10000", paid.getString("voucher"));
        assertEquals("", prefs.getString("bon", null));
        // The receipt dialog names the paid bill as its transaction id.
        Dialog qr = latestDialog();
        assertEquals("ID TRANSAKSI :1001", ((TextView) qr.findViewById(R.id.txt_kdPelanggan)).getText().toString());
    }

    @Test
    public void cashPaysTheWholeBillAndMyPayIsTakenOnce() throws Exception {
        // Customer C002's balance is set to 20000, below the 45,000 bill, so MyPay can cover only
        // part of it.
        loggedIn("sari@contoh.example", "C002");
        Backend.db().getJSONArray("pelanggan").getJSONObject(1).put("saldo", "20000");
        openBill();
        Intent bill = new Intent(app, KasirFinal.class).putExtra("id_bon", "1001");
        KasirFinal kasir = open(KasirFinal.class, bill);
        idleUntil(() -> "45,000".equals(((TextView) kasir.findViewById(R.id.kasir_total)).getText().toString()));
        // Sari has no vouchers
        idleUntilNoLoading();
        TextView bayar = kasir.findViewById(R.id.kasir_totalbayar);
        // Each radio button is clicked twice. Taking MyPay once gives 45000 − 20000 = 25000 left
        // to pay, where a second deduction would show 5000. Going back to cash must restore the
        // full 45,000.
        click(kasir.findViewById(R.id.rb_mypay));
        click(kasir.findViewById(R.id.rb_mypay));
        assertEquals("25000", bayar.getText().toString());
        click(kasir.findViewById(R.id.rb_tunai));
        click(kasir.findViewById(R.id.rb_tunai));
        assertEquals("45,000", bayar.getText().toString());

        // A fresh checkout on the same bill is paid without touching the MyPay choice. The store
        // already holds one transaction, so the new one sits at index 1 and records 45000 paid and
        // 0 from MyPay.
        KasirFinal cash = open(KasirFinal.class, bill);
        idleUntil(() -> "45,000".equals(((TextView) cash.findViewById(R.id.kasir_total)).getText().toString()));
        click(cash.findViewById(R.id.kas_simpan));
        idleUntil(() -> Backend.db().optJSONArray("transaksi").length() == 2);
        JSONObject paid = Backend.db().getJSONArray("transaksi").getJSONObject(1);
        assertEquals("45000", paid.getString("bayar"));
        assertEquals("0", paid.getString("mypay"));
    }

    @Test
    public void withTheServerDownEveryBillScreenLetsTheUserGo() throws Exception {
        // Every screen and the row to edit are opened while the server runs, and only then is
        // Backend.stop() called, so each later action meets a failed request.
        loggedIn("budi@contoh.example", "C001");
        openBill();
        service screen = services("isibaru");
        RubahBon rubah = open(RubahBon.class, new Intent(app, RubahBon.class).putExtra("idbon", "1001"));
        View row = item(rubah.findViewById(R.id.rv_rubah), 0);
        Backend.stop();

        // Adding a service, by the button or by the card, must end in a toast asking to check the
        // connection. Reopening the list shows its own connection toast.
        click(item(screen.findViewById(R.id.recycler_view), 0).findViewById(R.id.btn_tbh));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_masukan));
        idleUntilNoLoading();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cek kembali koneksi"));
        click(item(screen.findViewById(R.id.recycler_view), 0).findViewById(R.id.card));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_masukan));
        idleUntilNoLoading();
        open(service.class, new Intent(app, service.class).putExtra("jenis", "isibaru"));
        idleUntilNoLoading();
        assertEquals("Silahkan Cek Koneksi Internet Anda", ShadowToast.getTextOfLatestToast());

        // Row 0 is S02 at quantity 1. It gets one click up and a save, then two clicks down to 0,
        // which asks to remove the line, and confirming that removal also hits the stopped server.
        ViewGroup picker = row.findViewById(R.id.jumlah_picker);
        click(picker.getChildAt(2));
        click(row.findViewById(R.id.btn_rubah));
        idleUntilNoLoading();
        click(picker.getChildAt(0));
        click(picker.getChildAt(0));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE));
        idleUntilNoLoading();
        open(RubahBon.class, new Intent(app, RubahBon.class).putExtra("idbon", "1001"));
        idleUntilNoLoading();

        // Checkout has no assertion here; the test passes as long as opening it and pressing save
        // with the server down throws nothing.
        KasirFinal kasir = open(KasirFinal.class, new Intent(app, KasirFinal.class).putExtra("id_bon", "1001"));
        idleUntilNoLoading();
        click(kasir.findViewById(R.id.kas_simpan));
        idleUntilNoLoading();
    }

    @Test
    public void editingABillChangesAQuantityAndDeletesAtZero() throws Exception {
        // Preferences name bill 999 while the screen is opened on 1001 through its "idbon" extra.
        // The saves checked below land on bill 1001.
        openBill();
        app.getSharedPreferences("simpan", 0).edit().putString("bon", "999").commit();
        RubahBon rubah = open(RubahBon.class, new Intent(app, RubahBon.class).putExtra("idbon", "1001"));
        RecyclerView list = rubah.findViewById(R.id.rv_rubah);
        View row = item(list, 1);
        // nothing changed yet: nothing is saved and nothing waits
        click(item(list, 0).findViewById(R.id.btn_rubah));
        idleUntilNoLoading();
        // Row 1 is S04 at 2 × 10000 = 20,000. One click up gives 3 × 10000 = 30,000 before
        // anything is saved.
        assertEquals("TOTAL : 20,000", ((TextView) row.findViewById(R.id.tv_rubahtotal)).getText().toString());
        click(((ViewGroup) row.findViewById(R.id.jumlah_picker)).getChildAt(2));
        assertEquals("TOTAL : 30,000", ((TextView) row.findViewById(R.id.tv_rubahtotal)).getText().toString());
        click(row.findViewById(R.id.btn_rubah));
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        JSONObject line = Backend.db().getJSONObject("bon").getJSONObject("1001").getJSONArray("lines").getJSONObject(1);
        assertEquals("3", line.getString("jumlah"));
        assertEquals("30000", line.getString("total"));
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        // the other row keeps its own total when it is saved next
        click(item(list, 0).findViewById(R.id.btn_rubah));
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("25000", Backend.db().getJSONObject("bon").getJSONObject("1001").getJSONArray("lines")
                .getJSONObject(0).getString("total"));
        // The negative button of the first save dialog goes to checkout with the bill passed as
        // "id_bon".
        click(saved.getButton(Dialog.BUTTON_NEGATIVE));
        assertEquals("1001", next(rubah).getStringExtra("id_bon"));
        ShadowAlertDialog.reset();

        // Lowering row 0 from 1 to 0 opens the delete question at once. Confirming it restarts the
        // edit screen with "idbon" 1001, and the bill keeps only its S04 line.
        click(((ViewGroup) item(list, 0).findViewById(R.id.jumlah_picker)).getChildAt(0));
        AlertDialog buang = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hapus Service Dari Bon ?", shadowOf(buang).getMessage().toString());
        click(buang.getButton(Dialog.BUTTON_POSITIVE));
        idleUntil(() -> shadowOf(rubah).peekNextStartedActivity() != null);
        assertEquals("1001", next(rubah).getStringExtra("idbon"));
        assertEquals(1, Backend.db().getJSONObject("bon").getJSONObject("1001").getJSONArray("lines").length());
    }

    @Test
    public void anEmptyBillAsksToPickAServiceAndBackToCheckout() {
        // With an empty "idbon", the screen opens straight onto a notice that no service has been
        // chosen. Its positive button leads to the kind picker, where ibar starts the list for
        // "isibaru". b_tutup goes to checkout carrying a non-null "id_bon".
        RubahBon rubah = open(RubahBon.class, new Intent(app, RubahBon.class).putExtra("idbon", ""));
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Anda belum memilih service", shadowOf(info).getMessage().toString());
        click(info.getButton(Dialog.BUTTON_POSITIVE));
        Dialog pilih = ShadowDialog.getLatestDialog();
        assertTrue(pilih.isShowing());
        click(pilih.findViewById(R.id.ibar));
        assertEquals("isibaru", next(rubah).getStringExtra("jenis"));
        click(rubah.findViewById(R.id.b_tutup));
        assertNotNull(next(rubah).getStringExtra("id_bon"));
    }
}
