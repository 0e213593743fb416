/*
 * Uses the same cipher as CipherUtils, but keeps the result as raw bytes instead of Base64 text.
 */
package hk.taldazo.common.util;

import java.nio.charset.Charset;

import javax.crypto.SecretKey;

/** Text to cipher bytes and back, with the cipher of CipherUtils. */
public class DataCodec {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] encode(SecretKey key, String text) {
        // A cipher failure comes out as IllegalStateException, and a null text throws on getBytes.
        return CipherUtils.encryptBytes(key, text.getBytes(UTF8));
    }

    /** The text, or null when the bytes are not what encode made with this key. */
    public static Object decode(SecretKey key, byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] plain = CipherUtils.decryptBytes(key, data);
        // The declared type is Object, but the value is a String or null, so callers must cast it.
        return plain == null ? null : new String(plain, UTF8);
    }
}
