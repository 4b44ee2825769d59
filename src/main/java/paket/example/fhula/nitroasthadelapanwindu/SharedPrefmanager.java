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
    private static Context mCtx;

    private SharedPrefmanager(Context context){
        mCtx = context;
    }

    public static synchronized SharedPrefmanager getInstance(Context context){
        if (mInstance == null){
            mInstance = new SharedPrefmanager(context);
        }
        return mInstance;
    }

    public void userLogin(datapelanggan user){
        SharedPreferences sforegroundukunnuntukdeteksidi = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sforegroundukunnuntukdeteksidi.edit();
        editor.putString(NAMA, user.getNama());
        editor.putString(EMAIL, user.getEmail());
        editor.putString(FOTO, user.getFoto());
        editor.putString(ID, user.getId_pelanggan());
        editor.putString(PASS, user.getPassword());
        editor.putString(PHONE, user.getPhone());
        editor.apply();
    }

    public boolean isLoggedIn(){
        SharedPreferences sforegroundukunnuntukdeteksidi = mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        return  sforegroundukunnuntukdeteksidi.getString(EMAIL, null) != null;
    }

    public datapelanggan getUser(){
        SharedPreferences sforegroundukunnuntukdeteksidi = mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        return new datapelanggan(
                sforegroundukunnuntukdeteksidi.getString(NAMA, null),
                sforegroundukunnuntukdeteksidi.getString(EMAIL, null),
                sforegroundukunnuntukdeteksidi.getString(ID, null),
                sforegroundukunnuntukdeteksidi.getString(PHONE, null),
                sforegroundukunnuntukdeteksidi.getString(PASS, null),
                sforegroundukunnuntukdeteksidi.getString(FOTO, null)

        );
    }

    public void logout(){
        SharedPreferences sforegroundukunnuntukdeteksidi = mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sforegroundukunnuntukdeteksidi.edit();
        editor.clear();
        editor.apply();
        mCtx.startActivity(new Intent(mCtx, Splash.class));

    }
}
