/*
 * Callback with a single method that receives one boolean result through onGetResponse.
 */
package paket.example.fhula.nitroasthadelapanwindu;

public interface WSCallerVersionListener {
    void onGetResponse(boolean isNextVersion);
}
