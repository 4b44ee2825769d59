/*
 * Loads the customer's messages from pesan_pelanggan.php using the stored "kode_pelanggan", and
 * lists each one as its subject above its date. The reply array is kept, so a tap can copy five
 * fields of that message into an intent for Berita; this screen then finishes. No messages, or a
 * failed request, shows the info dialog from ListVoucher. Back returns to MainActivity2.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's messages, subject and date; a tap opens one in Berita.
 */
public class MessageList extends AppCompatActivity {
    ListView lv;
    /**
     * Empty until the reply arrives. After that, row i shows entry i of this array, which the
     * click listener relies on.
     */
    JSONArray pesan = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        lv = findViewById(R.id.lv_pesan);
        String id_pelanggan = getSharedPreferences("simpan", Context.MODE_PRIVATE).getString("kode_pelanggan", null);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                getResources().getString(R.string.url) + "pesan_pelanggan.php?id_pelanggan=" + id_pelanggan, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<String> judul = new ArrayList<>();
                        try {
                            pesan = response.getJSONArray("service");
                            for (int i = 0; i < pesan.length(); i++) {
                                JSONObject satu = pesan.getJSONObject(i);
                                judul.add(satu.getString("subject") + "\n" + satu.getString("tanggal"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The list is also empty when the reply lacks "service" or its first entry
                        // lacks a field, because getJSONArray and getString throw into the catch.
                        if (judul.isEmpty()) {
                            ListVoucher.info(MessageList.this, "BELUM ADA PESAN\nUNTUK ANDA");
                        }
                        lv.setAdapter(new ArrayAdapter<>(MessageList.this, android.R.layout.simple_list_item_1, judul));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ListVoucher.info(MessageList.this, "KONEKSI BERMASALAH\nSILAHKAN CEK KEMBALI");
            }
        });
        Volley.newRequestQueue(this).add(request);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject satu = pesan.optJSONObject(position);
                Intent intent = new Intent(getApplicationContext(), Berita.class);
                // Each extra is named after its JSON key. optString gives "" for a missing key, so
                // Berita always receives all five extras.
                for (String key : new String[]{"pesan", "subject", "jam", "tanggal", "dari"}) {
                    intent.putExtra(key, satu.optString(key));
                }
                startActivity(intent);
                // Finished so that this list is not kept under Berita in the back stack.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default handling finishes this screen, MainActivity2 is started explicitly.
        startActivity(new Intent(getApplicationContext(), MainActivity2.class));
        finish();
    }
}
