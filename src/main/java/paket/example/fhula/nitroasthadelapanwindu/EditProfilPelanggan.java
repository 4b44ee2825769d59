/*
 * Lets the customer edit name, phone and password, prefilled from the "simpan" preferences and
 * from the user that SharedPrefmanager holds, then posts them with the customer code to
 * edit_pelanggan.php. Only the exact reply "berhasil" counts as success. On success the new name
 * and phone go back into "simpan", SharedPrefmanager gets a rebuilt datapelanggan that keeps the
 * old email, id and photo, and the screen hands over to DataAnda. Any other reply, or a network
 * error, leaves the stored data unchanged and only shows a toast.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the customer's name, phone and password through edit_pelanggan.php.
 */
public class EditProfilPelanggan extends AppCompatActivity {
    EditText nama, phone, password;
    Button simpan;
    /**
     * The same "simpan" file that Login fills; its "kode_pelanggan" entry identifies the customer
     * to the server in getParams.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profil_pelanggan);
        sharedPreferences = getSharedPreferences("simpan", Context.MODE_PRIVATE);
        nama = findViewById(R.id.et_nama);
        phone = findViewById(R.id.et_phone);
        password = findViewById(R.id.et_password);
        simpan = findViewById(R.id.btn_simpan);
        nama.setText(sharedPreferences.getString("nama", ""));
        phone.setText(sharedPreferences.getString("tlp", ""));
        // The password comes from SharedPrefmanager, not from "simpan", because Login stores the
        // password only in the datapelanggan it hands to SharedPrefmanager.
        password.setText(SharedPrefmanager.getInstance(getApplicationContext()).getUser().getPassword());
        simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only name and phone must be non-empty; the password field may be blank and is
                // then posted as it is.
                if (nama.getText().toString().isEmpty() || phone.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Nama dan nomor telepon harus diisi", Toast.LENGTH_SHORT).show();
                } else {
                    kirim();
                }
            }
        });
    }

    private void kirim() {
        StringRequest request = new StringRequest(Request.Method.POST, getResources().getString(R.string.url) + "edit_pelanggan.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // String.equals, not contains: a reply with extra characters, such as
                        // trailing whitespace after "berhasil", counts as a failure.
                        if (response.equals("berhasil")) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("nama", nama.getText().toString());
                            editor.putString("tlp", phone.getText().toString());
                            editor.apply();
                            // datapelanggan has no setters, so the stored user is replaced whole:
                            // email, id and photo are copied from the previous instance and the
                            // rest from the fields.
                            SharedPrefmanager prefmanager = SharedPrefmanager.getInstance(getApplicationContext());
                            datapelanggan user = prefmanager.getUser();
                            prefmanager.userLogin(new datapelanggan(nama.getText().toString(), user.getEmail(),
                                    user.getId_pelanggan(), phone.getText().toString(),
                                    password.getText().toString(), user.getFoto()));
                            startActivity(new Intent(getApplicationContext(), DataAnda.class));
                            // Finishing keeps this screen from staying under DataAnda in the back
                            // stack.
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "Data gagal disimpan", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Silahkan Cek Koneksi Internet Anda", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("kode_pelanggan", sharedPreferences.getString("kode_pelanggan", ""));
                params.put("nama", nama.getText().toString());
                params.put("phone", phone.getText().toString());
                params.put("password", password.getText().toString());
                return params;
            }
        };
        // A new request queue is made per send. Volley delivers both listeners on the main thread,
        // which is why they can touch the views directly.
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen, and DataAnda is then started, so back always
        // leads to DataAnda.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), DataAnda.class));
        finish();
    }
}
