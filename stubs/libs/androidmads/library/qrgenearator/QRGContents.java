/*
 * Stand-in for the QRGenerator library (androidmads.library.qrgenearator): the content type
 * names the app passes to QRGEncoder.
 */
package androidmads.library.qrgenearator;

public final class QRGContents {

    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";
    }
}
