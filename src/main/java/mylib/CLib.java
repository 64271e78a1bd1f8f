/*
 * Declares static native entry points with no Java bodies; calling one before a native library
 * providing it is loaded throws UnsatisfiedLinkError.
 */
package mylib;

public class CLib {
    public static native void clib_init(byte[] b);

    public static native String getUrl(int pos);

    public static native String getUrl2();

    public static native void set_is_paid(boolean isPaid, String storeUrl);

    /**
     * return image bytes.
     */
    public static native byte[] readImgFile(int type, int stype, String fn);

    public static native byte[] readYpFile(int type, byte[] decryptedBuffer, String fn);

    public static native void writeYpFile(int type, byte[] pcEntry, String fn);
}
