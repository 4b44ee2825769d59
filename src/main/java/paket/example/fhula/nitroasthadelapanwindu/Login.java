/*
 * Handles authentication. If "simpan" already holds "sudahlogin", the screen forwards to
 * MainActivity2 before any layout is set. Otherwise, a tap with both fields filled shows a
 * non-cancelable loading dialog and posts the e-mail and password to login_pelanggan.php. A reply
 * that parses as a JSON object with every expected field is copied into "simpan" and, together
 * with the typed password, into SharedPrefmanager, and the screen moves to MainActivity2. Any
 * other reply gives a wrong-credentials toast, and both callbacks close the loading dialog first.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened by Splash. A customer who is still logged in goes straight to MainActivity2; otherwise
 * the e-mail and password are checked by login_pelanggan.php.
 */
public class Login extends AppCompatActivity {
    EditText email, password;
    Button masuk;
    Dialog progress;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("simpan", Context.MODE_PRIVATE);
        // The return matters: without it, setContentView and the listener setup would still run on
        // an activity that is already finishing.
        if (sharedPreferences.getBoolean("sudahlogin", false)) {
            startActivity(new Intent(getApplicationContext(), MainActivity2.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        email = findViewById(R.id.et_email);
        password = findViewById(R.id.et_password);
        masuk = findViewById(R.id.btn_login);
        masuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (email.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Email dan password harus diisi", Toast.LENGTH_SHORT).show();
                } else {
                    // pbb must run before login, so that progress is set by the time either Volley
                    // callback cancels it.
                    pbb();
                    login();
                }
            }
        });
    }

    /**
     * Makes a fresh dialog for each attempt and replaces the field. Because it is not cancelable,
     * only the callbacks close it.
     */
    private void pbb() {
        progress = new Dialog(this);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.loading);
        progress.setCancelable(false);
        progress.show();
    }

    private void login() {
        StringRequest request = new StringRequest(Request.Method.POST, getResources().getString(R.string.url) + "login_pelanggan.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closed before parsing, so the dialog goes away whether or not the reply
                        // is a customer.
                        progress.cancel();
                        try {
                            // Throws for any reply that is not a JSON object; this is how a
                            // rejected login is recognised.
                            JSONObject pelanggan = new JSONObject(response);
                            // getString throws on a missing key, which jumps to the catch before
                            // apply() is reached, so a partial object writes nothing to "simpan".
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("email", pelanggan.getString("email"));
                            editor.putString("nama", pelanggan.getString("nama"));
                            editor.putString("tlp", pelanggan.getString("phone"));
                            editor.putString("kode_pelanggan", pelanggan.getString("kode_pelanggan"));
                            editor.putString("foto", pelanggan.getString("foto"));
                            editor.putString("saldo", pelanggan.getString("saldo"));
                            editor.putString("poin", pelanggan.getString("poin"));
                            // This is the flag onCreate checks on the next launch to skip this
                            // screen.
                            editor.putBoolean("sudahlogin", true);
                            editor.apply();
                            // The password is taken from the text field because none of the reply
                            // fields read here hold it; EditProfilPelanggan later reads it back
                            // from SharedPrefmanager.
                            SharedPrefmanager.getInstance(getApplicationContext()).userLogin(new datapelanggan(
                                    pelanggan.getString("nama"), pelanggan.getString("email"),
                                    pelanggan.getString("kode_pelanggan"), pelanggan.getString("phone"),
                                    password.getText().toString(), pelanggan.getString("foto")));
                            startActivity(new Intent(getApplicationContext(), MainActivity2.class));
                            // Finishing removes Login, so back from MainActivity2 does not land
                            // here.
                            finish();
                        } catch (JSONException e) {
                            // "gagal", or anything else that is not a customer
                            Toast.makeText(getApplicationContext(), "Email atau password salah", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.cancel();
                Toast.makeText(getApplicationContext(), "Silahkan Cek Koneksi Internet Anda", Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley sends these as the form body of the POST.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", email.getText().toString());
                params.put("password", password.getText().toString());
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }
}
