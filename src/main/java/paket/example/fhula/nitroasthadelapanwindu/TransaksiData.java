/*
 * Holds one transaction as eight strings, stored exactly as given with no parsing or checks. The
 * constructor sets every field, and each field has a getter and setter. TransaksiAdapter reads all
 * eight values to fill a row and the extras for Transaksi.
 */
package paket.example.fhula.nitroasthadelapanwindu;

public class TransaksiData {
    private String idbon;
    private String tanggal;
    private String total;
    private String lokasi;
    private  String diskon;
    private String bayar;
    private String epay;
    private String voucher;

    /**
     * All parameters are strings, so callers must keep this order (idbon, tanggal, total, lokasi,
     * diskon, bayar, epay, voucher). A swapped argument still compiles and silently lands in the
     * wrong field.
     */
    public TransaksiData(String idbon, String tanggal, String total, String lokasi, String diskon, String bayar, String epay, String voucher) {
        this.idbon = idbon;
        this.tanggal = tanggal;
        this.total = total;
        this.lokasi = lokasi;
        this.diskon = diskon;
        this.bayar = bayar;
        this.epay = epay;
        this.voucher = voucher;
    }

    public String getEpay() {
        return epay;
    }

    public void setEpay(String epay) {
        this.epay = epay;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getIdbon() {
        return idbon;
    }

    public void setIdbon(String idbon) {
        this.idbon = idbon;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getLokasi() {
        return lokasi;
    }

    public void setLokasi(String lokasi) {
        this.lokasi = lokasi;
    }

    public String getDiskon() {
        return diskon;
    }

    public String getBayar() {
        return bayar;
    }

    public void setDiskon(String diskon) {
        this.diskon = diskon;
    }

    public void setBayar(String bayar) {
        this.bayar = bayar;
    }
}
