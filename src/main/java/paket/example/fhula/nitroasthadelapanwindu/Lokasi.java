/*
 * Lists the outlets returned by lokasi.php, one row per entry showing its "lokasi" and "alamat"
 * fields. A tap hands that outlet's coordinates to whichever app handles geo: URIs. The parsed
 * JSON array is kept in a field, so the click listener can look up the entry at the tapped
 * position. Back returns to MainActivity2.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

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
 * The outlets from lokasi.php; a tap opens one in a maps app.
 */
public class Lokasi extends AppCompatActivity {
    ListView lv;
    /**
     * Starts empty and is replaced whole by the reply's "service" array. Row i of the list always
     * shows entry i of this array, which the click listener relies on.
     */
    JSONArray outlet = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lokasi);
        lv = findViewById(R.id.lv_lokasi);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                getResources().getString(R.string.url) + "lokasi.php", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<String> nama = new ArrayList<>();
                        try {
                            outlet = response.getJSONArray("service");
                            for (int i = 0; i < outlet.length(); i++) {
                                JSONObject satu = outlet.getJSONObject(i);
                                nama.add(satu.getString("lokasi") + "\n" + satu.getString("alamat"));
                            }
                        } catch (JSONException e) {
                            // If an entry lacks a field, the rows built so far are still shown,
                            // while outlet already holds the full array.
                            e.printStackTrace();
                        }
                        // The adapter is set even after a parse failure, so the list shows
                        // whatever rows were built.
                        lv.setAdapter(new ArrayAdapter<>(Lokasi.this, android.R.layout.simple_list_item_1, nama));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Silahkan Cek Koneksi Internet Anda", Toast.LENGTH_LONG).show();
            }
        });
        Volley.newRequestQueue(this).add(request);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes directly into outlet, and optString yields "" for a
                // missing field instead of throwing.
                JSONObject satu = outlet.optJSONObject(position);
                // For example, latitude 1.5 and longitude 2.5 give "1.5,2.5", so the URI reads
                // geo:1.5,2.5?q=1.5,2.5(name), which centres the map and labels the pin.
                String titik = satu.optString("latitude") + "," + satu.optString("longitude");
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:" + titik + "?q=" + titik + "(" + Uri.encode(satu.optString("lokasi")) + ")")));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MainActivity2.class));
        finish();
    }
}
