/*
 * Keeps the logged-in customer's profile in the private "userpref" preferences through one
 * process-wide instance. userLogin writes every field of a datapelanggan, getUser rebuilds one
 * from the stored strings with null for any missing key, isLoggedIn treats a stored email as the
 * login flag, and logout clears all keys and then starts Splash.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class SharedPrefmanager {
    private static final String SHARED_PREF_NAME = "userpref";
    private static final String NAMA = "nama";
    private static final String EMAIL = "email";
    private static final String ID = "id_pelanggan";
    private static final String PHONE = "phone";
    private static final String PASS = "password";
    private static final String FOTO = "foto";
    private static final boolean SUDAHLOGIN = false;
    private static SharedPrefmanager mInstance;
    /**
     * Holds the context from the first getInstance call for the life of the process; contexts
     * passed on later calls are ignored.
     */
    private static Context mCtx;

    private SharedPrefmanager(Context context){
        mCtx = context;
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized SharedPrefmanager getInstance(Context context){
        if (mInstance == null){
            mInstance = new SharedPrefmanager(context);
        }
        return mInstance;
    }

    public void userLogin(datapelanggan user){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NAMA, user.getNama());
        editor.putString(EMAIL, user.getEmail());
        editor.putString(FOTO, user.getFoto());
        editor.putString(ID, user.getId_pelanggan());
        editor.putString(PASS, user.getPassword());
        editor.putString(PHONE, user.getPhone());
        editor.apply();
    }

    public boolean isLoggedIn(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        // Login state depends only on the email key, so a user saved without an email reads as
        // logged out.
        return  sharedPreferences.getString(EMAIL, null) != null;
    }

    public datapelanggan getUser(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        // Arguments follow the constructor's order: name, email, id, phone, password, photo.
        return new datapelanggan(
                sharedPreferences.getString(NAMA, null),
                sharedPreferences.getString(EMAIL, null),
                sharedPreferences.getString(ID, null),
                sharedPreferences.getString(PHONE, null),
                sharedPreferences.getString(PASS, null),
                sharedPreferences.getString(FOTO, null)

        );
    }

    public void logout(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in "userpref", so isLoggedIn returns false afterwards.
        editor.clear();
        editor.apply();
        // Starts Splash from the stored context; the current screen is left as it is.
        mCtx.startActivity(new Intent(mCtx, Splash.class));

    }
}
