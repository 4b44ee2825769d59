/*
 * Immutable holder for one bill line: id, service name, photo, price, quantity and total. All six
 * are kept as strings exactly as given, and nothing here computes or checks the total from price
 * and quantity.
 */
package paket.example.fhula.nitroasthadelapanwindu;

/**
 * One line of a bill being edited in RubahBon.
 */
public class RubahData {
    private String id;
    private String service;
    private String foto;
    private String harga;
    private String jumlah;
    private String total;

    public RubahData(String id, String service, String foto, String harga, String jumlah, String total) {
        this.id = id;
        this.service = service;
        this.foto = foto;
        this.harga = harga;
        this.jumlah = jumlah;
        this.total = total;
    }

    public String getId() {
        return id;
    }

    public String getService() {
        return service;
    }

    public String getFoto() {
        return foto;
    }

    public String getHarga() {
        return harga;
    }

    public String getJumlah() {
        return jumlah;
    }

    public String getTotal() {
        return total;
    }
}
