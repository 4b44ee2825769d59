/*
 * Stand-in for the app's PHP backend, which is not part of this project: one small HTTP server
 * (the JDK's com.sun.net.httpserver) serving every path the app calls under /android/. Its state
 * lives in memory, seeded from stubs/backend/seed.json; every answer is computed from that state
 * and the request, and bills, transactions, saldo, vouchers, notices and surveys change as the
 * calls say. It listens on the port of the app's `url` string resource.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Backend {
    private static final String SEED = "stubs/backend/seed.json";
    private static HttpServer server;
    private static JSONObject db;

    private Backend() {
    }

    /** Runs the stand-in alone on the port of the app's url string. */
    public static void main(String[] args) throws Exception {
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        Matcher url = Pattern.compile("name=\"url\">http://127\\.0\\.0\\.1:(\\d+)/").matcher(strings);
        if (!url.find()) {
            throw new IllegalStateException("no url string with a port on 127.0.0.1");
        }
        start(Integer.parseInt(url.group(1)));
        System.out.println("Backend stand-in on http://127.0.0.1:" + url.group(1) + "/android/ (Ctrl-C stops it)");
    }

    public static synchronized void start(int port) throws IOException {
        reset();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/android/", Backend::handle);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Back to the seed data. */
    public static synchronized void reset() {
        try {
            db = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }

    /** The live state, for tests that change it. */
    public static synchronized JSONObject db() {
        return db;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), p);
        form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String path = exchange.getRequestURI().getPath().substring("/android/".length());
        Object answer;
        try {
            synchronized (Backend.class) {
                answer = answer(path, p);
            }
        } catch (JSONException e) {
            answer = e.toString();
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type",
                (answer instanceof JSONObject ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void form(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static Object answer(String path, Map<String, String> p) throws JSONException {
        String pelanggan = p.getOrDefault("id_pelanggan", "");
        switch (path) {
            case "login_pelanggan.php": {
                JSONObject c = first(db.getJSONArray("pelanggan"), "email", p.get("email"));
                return c != null && c.getString("password").equals(p.get("password")) ? profil(c).toString() : "gagal";
            }
            case "data_pelanggan.php": {
                JSONObject c = first(db.getJSONArray("pelanggan"), "email", p.get("email"));
                return c == null ? new JSONObject() : profil(c);
            }
            case "versi_pelanggan.php":
                return new JSONObject().put("versi", db.getString("versi"));
            case "slide.php":
                return list(db.getJSONArray("slide"), false);
            case "lokasi.php":
                return list(db.getJSONArray("lokasi"), false);
            case "layanan_isibaru.php":
            case "layanan_isitambah.php":
            case "layanan_tambal.php":
            case "layanan_tambalmotor.php":
                return list(db.getJSONObject("layanan").getJSONArray(path.substring(8, path.length() - 4)), false);
            case "data_voucher_konsumen.php": {
                JSONArray unused = new JSONArray();
                for (JSONObject v : rows(where(db.getJSONArray("voucher"), "id_pelanggan", pelanggan))) {
                    if (v.getString("dipakai").equals("0")) {
                        unused.put(pick(v, "id_voucher", "voucher", "nominal", "berlaku", "nama_voucher"));
                    }
                }
                return list(unused, true);
            }
            case "pakai_voucher.php": {
                JSONObject v = first(where(db.getJSONArray("voucher"), "id_pelanggan", pelanggan), "id_voucher", p.get("id_voucher"));
                if (v == null) {
                    return "Voucher tidak ditemukan";
                }
                if (!v.getString("dipakai").equals("0")) {
                    return "Voucher sudah dipakai";
                }
                v.put("dipakai", "1");
                return "berhasil";
            }
            case "input_bon.php":
                return inputBon(p);
            case "hapus_rubahbon.php": {
                JSONObject bon = db.getJSONObject("bon").optJSONObject(p.getOrDefault("idbon", ""));
                if (bon == null || bon.getBoolean("lunas")) {
                    return "GAGAL";
                }
                JSONArray lines = bon.getJSONArray("lines");
                JSONArray kept = new JSONArray();
                for (JSONObject line : rows(lines)) {
                    if (!line.getString("id_service").equals(p.get("id_service"))) {
                        kept.put(line);
                    }
                }
                bon.put("lines", kept);
                return kept.length() < lines.length() ? "BERHASIL" : "GAGAL";
            }
            case "rubah_bon.php": {
                JSONArray rows = new JSONArray();
                for (JSONObject line : rows(lines(p.get("idbon")))) {
                    rows.put(pick(line, "harga", "jumlah", "total").put("id", line.getString("id_service"))
                            .put("service", line.getString("item")).put("foto", foto(line.getString("id_service"))));
                }
                return list(rows, false);
            }
            case "isi_table_kasir.php": {
                JSONArray rows = new JSONArray();
                for (JSONObject line : rows(lines(p.get("id_transaksi")))) {
                    rows.put(pick(line, "item", "harga", "jumlah", "total"));
                }
                return list(rows, false);
            }
            case "pelanggan_hitung.php": {
                JSONObject c = first(db.getJSONArray("pelanggan"), "kode_pelanggan", pelanggan);
                JSONArray rows = new JSONArray();
                if (c != null && db.getJSONObject("bon").has(p.getOrDefault("id_bon", ""))) {
                    rows.put(new JSONObject().put("nama_pelanggan", c.getString("nama")).put("saldo", c.getString("saldo"))
                            .put("total", String.valueOf(total(p.get("id_bon")))));
                }
                return list(rows, false);
            }
            case "pelanggan_simpan.php":
                return bayar(p);
            case "data_transaksi_konsumen.php": {
                JSONArray rows = new JSONArray();
                for (JSONObject t : rows(where(db.getJSONArray("transaksi"), "id_pelanggan", pelanggan))) {
                    rows.put(pick(t, "id_bon", "tanggal", "lokasi", "total", "diskon", "bayar", "voucher", "mypay"));
                }
                return list(rows, true);
            }
            case "notif_pelanggan.php": {
                JSONArray queued = where(db.getJSONArray("notif"), "id_pelanggan", pelanggan);
                JSONObject head = queued.length() > 0 ? queued.getJSONObject(0) : new JSONObject();
                return new JSONObject().put("jumlah", String.valueOf(queued.length())).put("bon", head.optString("bon"))
                        .put("pekerja", head.optString("pekerja")).put("jenis", head.optString("jenis"));
            }
            case "hapus_pesan.php": {
                JSONArray kept = new JSONArray();
                for (JSONObject n : rows(db.getJSONArray("notif"))) {
                    if (!n.getString("id_pelanggan").equals(pelanggan)) {
                        kept.put(n);
                    }
                }
                db.put("notif", kept);
                return "berhasil";
            }
            case "survey.php": {
                if (p.getOrDefault("nilai", "").isEmpty() || !db.getJSONObject("bon").has(p.getOrDefault("id_bon", ""))) {
                    return "Gagal";
                }
                db.getJSONArray("survey").put(new JSONObject(p));
                return "Terimakasih atas penilaian anda";
            }
            case "pesan_pelanggan.php": {
                JSONArray rows = new JSONArray();
                for (JSONObject m : rows(where(db.getJSONArray("pesan"), "id_pelanggan", pelanggan))) {
                    rows.put(pick(m, "subject", "pesan", "tanggal", "jam", "dari"));
                }
                return list(rows, false);
            }
            case "edit_pelanggan.php": {
                JSONObject c = first(db.getJSONArray("pelanggan"), "kode_pelanggan", p.get("kode_pelanggan"));
                if (c == null || p.getOrDefault("nama", "").isEmpty() || p.getOrDefault("phone", "").isEmpty()) {
                    return "gagal";
                }
                c.put("nama", p.get("nama")).put("phone", p.get("phone"));
                if (!p.getOrDefault("password", "").isEmpty()) {
                    c.put("password", p.get("password"));
                }
                return "berhasil";
            }
            default:
                return null;
        }
    }

    /** Opens a bill when id_bon is empty; adds a line, or with rubah sets that service's line. */
    private static String inputBon(Map<String, String> p) throws JSONException {
        try {
            Integer.parseInt(p.get("harga"));
            Integer.parseInt(p.get("jumlah"));
            Integer.parseInt(p.get("total"));
        } catch (NumberFormatException e) {
            return "gagal";
        }
        JSONObject bills = db.getJSONObject("bon");
        String id = p.getOrDefault("id_bon", "");
        boolean rubah = p.containsKey("rubah");
        if (id.isEmpty() && !rubah) {
            id = String.valueOf(db.getInt("bon_berikut"));
            db.put("bon_berikut", db.getInt("bon_berikut") + 1);
            bills.put(id, new JSONObject().put("lunas", false).put("lines", new JSONArray()));
        }
        JSONObject bon = bills.optJSONObject(id);
        if (bon == null || bon.getBoolean("lunas")) {
            return "gagal";
        }
        if (rubah) {
            JSONObject line = first(bon.getJSONArray("lines"), "id_service", p.get("id_service"));
            if (line == null) {
                return "gagal";
            }
            line.put("jumlah", p.get("jumlah")).put("total", p.get("total"));
        } else {
            bon.getJSONArray("lines").put(new JSONObject().put("id_service", p.get("id_service")).put("item", p.get("item"))
                    .put("harga", p.get("harga")).put("jumlah", p.get("jumlah")).put("total", p.get("total")));
        }
        return id;
    }

    /** Pays a bill: records the transaction, takes emoney off the saldo, queues the survey notice. */
    private static String bayar(Map<String, String> p) throws JSONException {
        String id = p.getOrDefault("bon", "");
        JSONObject bon = db.getJSONObject("bon").optJSONObject(id);
        JSONObject c = first(db.getJSONArray("pelanggan"), "kode_pelanggan", p.get("id_pelanggan"));
        if (bon == null) {
            return "Bon tidak ditemukan";
        }
        if (bon.getBoolean("lunas")) {
            return "Bon sudah dibayar";
        }
        if (c == null) {
            return "Pelanggan tidak ditemukan";
        }
        int emoney;
        try {
            emoney = Integer.parseInt(p.get("emoney"));
            Integer.parseInt(p.get("grandtotal"));
            Integer.parseInt(p.get("voucher"));
        } catch (NumberFormatException e) {
            return "Angka tidak sah";
        }
        int saldo = Integer.parseInt(c.getString("saldo"));
        if (emoney > saldo) {
            return "Saldo MyPay tidak cukup";
        }
        c.put("saldo", String.valueOf(saldo - emoney));
        bon.put("lunas", true);
        db.getJSONArray("transaksi").put(new JSONObject().put("id_bon", id).put("id_pelanggan", p.get("id_pelanggan"))
                .put("tanggal", p.get("tanggal")).put("lokasi", db.getJSONArray("lokasi").getJSONObject(0).getString("lokasi"))
                .put("total", String.valueOf(total(id))).put("diskon", "0").put("bayar", p.get("grandtotal"))
                .put("voucher", p.get("voucher")).put("mypay", String.valueOf(emoney)));
        db.getJSONArray("notif").put(new JSONObject().put("id_pelanggan", p.get("id_pelanggan")).put("jenis", "bon")
                .put("bon", id).put("pekerja", db.getString("pekerja")));
        return "berhasil";
    }

    private static JSONObject profil(JSONObject c) throws JSONException {
        return pick(c, "nama", "email", "phone", "kode_pelanggan", "foto", "saldo", "poin");
    }

    private static JSONArray lines(String bon) throws JSONException {
        JSONObject b = db.getJSONObject("bon").optJSONObject(bon == null ? "" : bon);
        return b == null ? new JSONArray() : b.getJSONArray("lines");
    }

    private static int total(String bon) throws JSONException {
        int sum = 0;
        for (JSONObject line : rows(lines(bon))) {
            sum += Integer.parseInt(line.getString("total"));
        }
        return sum;
    }

    private static String foto(String idService) throws JSONException {
        JSONObject layanan = db.getJSONObject("layanan");
        for (Iterator<String> kinds = layanan.keys(); kinds.hasNext(); ) {
            JSONObject s = first(layanan.getJSONArray(kinds.next()), "id", idService);
            if (s != null) {
                return s.getString("foto");
            }
        }
        return "";
    }

    /** {"service": rows}; with emptyWithoutKey, no rows give an object without that key. */
    private static JSONObject list(JSONArray rows, boolean emptyWithoutKey) throws JSONException {
        return rows.length() == 0 && emptyWithoutKey ? new JSONObject() : new JSONObject().put("service", rows);
    }

    private static JSONArray where(JSONArray rows, String key, String value) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject row : rows(rows)) {
            if (row.optString(key).equals(value)) {
                found.put(row);
            }
        }
        return found;
    }

    private static JSONObject first(JSONArray rows, String key, String value) throws JSONException {
        JSONArray found = where(rows, key, value);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    private static List<JSONObject> rows(JSONArray array) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            to.put(key, from.getString(key));
        }
        return to;
    }
}
