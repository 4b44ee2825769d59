package paket.example.fhula.nitroasthadelapanwindu;

/**
 * One unused voucher of the customer: its picture URL, nominal, name, the date it runs until and
 * its id. The fourth constructor value is passed as "" and not kept.
 */
public class voucher_data {
    private String voucher;
    private String nominal;
    private String nama_voucher;
    private String sampai;
    private String id;

    public voucher_data(String voucher, String nominal, String nama_voucher, String keterangan, String sampai, String id) {
        this.voucher = voucher;
        this.nominal = nominal;
        this.nama_voucher = nama_voucher;
        this.sampai = sampai;
        this.id = id;
    }

    public String getVoucher() {
        return voucher;
    }

    public String getNominal() {
        return nominal;
    }

    public String getNama_voucher() {
        return nama_voucher;
    }

    public String getSampai() {
        return sampai;
    }

    public String getId() {
        return id;
    }
}
