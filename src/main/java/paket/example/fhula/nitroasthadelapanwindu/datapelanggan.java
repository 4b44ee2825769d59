/*
 * Immutable record of one customer: name, e-mail, id, phone, password and photo, set once in the
 * constructor and only read afterwards. Because no field can change, Login and EditProfilPelanggan
 * build a fresh instance whenever any value changes.
 */
package paket.example.fhula.nitroasthadelapanwindu;

/**
 * The logged-in customer as SharedPrefmanager stores it.
 */
public class datapelanggan {
    private String nama;
    private String email;
    private String id_pelanggan;
    private String phone;
    private String password;
    private String foto;

    /**
     * The argument order is nama, email, id_pelanggan, phone, password, foto. All six are Strings,
     * so swapping two of them still compiles.
     */
    public datapelanggan(String nama, String email, String id_pelanggan, String phone, String password, String foto) {
        this.nama = nama;
        this.email = email;
        this.id_pelanggan = id_pelanggan;
        this.phone = phone;
        this.password = password;
        this.foto = foto;
    }

    public String getNama() {
        return nama;
    }

    public String getEmail() {
        return email;
    }

    public String getId_pelanggan() {
        return id_pelanggan;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getFoto() {
        return foto;
    }
}
