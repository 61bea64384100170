/*
 * Turns a string into the MD5 of its UTF-8 bytes as 32 lowercase hex digits, and wraps the checked
 * exceptions of the digest and encoding lookups in RuntimeException.
 */
package sdk.md.com.mdlibrary.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * 32 lowercase hex digits of the UTF-8 bytes' MD5; null gives null.
     */
    public static String md5(String string) {
        if (string == null) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // toHexString drops leading zeros, so a byte such as 0x0a alone would give "a";
                // the padded zero makes it "0a" and keeps two digits per byte.
                if ((b & 0xFF) < 0x10) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
