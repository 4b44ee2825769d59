/*
 * Holds one row of the service list as plain strings, with a getter and a setter per field; the
 * service activity fills one per parsed JSON row.
 */
package paket.example.fhula.nitroasthadelapanwindu;

/**
 * Data class holding one service entry shown in the service list.
 */
public class service_data {
    private String service;
    private String harga;
    private String foto;
    private String jenis;
    /**
     * Raw price text as received, e.g. 15000, kept apart from harga, which the service activity
     * passes as display text such as Harga : Rp. 15,000.
     */
    private String inthrg;
    private String id_service;

    /**
     * id_service comes first in the parameters but is assigned last; callers must pass arguments
     * in this parameter order.
     */
    public service_data(String id_service, String service, String harga, String foto, String jenis, String inthrg) {
        this.service = service;
        this.harga = harga;
        this.foto = foto;
        this.jenis = jenis;
        this.inthrg = inthrg;
        this.id_service = id_service;
    }

    public String getInthrg() {
        return inthrg;
    }

    public void setInthrg(String inthrg) {
        this.inthrg = inthrg;
    }

    public String getId_service() {
        return id_service;
    }

    public void setId_service(String id_service) {
        this.id_service = id_service;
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
    public String getJenis() {
        return jenis;
    }

    public void setJenis(String jenis) {
        this.jenis = jenis;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public void setHarga(String harga) {
        this.harga = harga;
    }

}
