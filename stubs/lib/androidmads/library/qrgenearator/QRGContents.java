// Stand-in for the unserved library QRGenerator (androidmads.library.qrgenearator): only the members soc_epod calls, written from its callers.
package androidmads.library.qrgenearator;

public class QRGContents {
    /** Kinds of content a QRGEncoder encodes. */
    public static final class Type {
        /** Plain text: the data is encoded as it is. */
        public static final String TEXT = "TEXT";
    }
}
