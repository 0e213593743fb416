/*
 * Encrypts text with AES under one fixed key and Base64-encodes the result with no line breaks;
 * decrypt undoes both steps. The package-private byte helpers are shared with DataCodec, which
 * skips the Base64 step.
 */
package hk.taldazo.common.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The reversible cipher of the stored account data: AES with the key of getKey, as Base64 text.
 */
public class CipherUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * The string's UTF-8 bytes are the raw key, so there must be 16, 24 or 32 of them for AES to
     * accept it.
     */
    private static final SecretKey KEY = new SecretKeySpec("hk.taldazo.store".getBytes(UTF8), "AES");

    public static SecretKey getKey() {
        return KEY;
    }

    public static String encrypt(SecretKey key, String plain) {
        // A cipher failure comes out as IllegalStateException from encryptBytes, and a null plain
        // text throws on getBytes.
        return Base64.encodeToString(encryptBytes(key, plain.getBytes(UTF8)), Base64.NO_WRAP);
    }

    /** The plain text, or null when the text is not what encrypt made with this key. */
    public static String decrypt(SecretKey key, String text) {
        try {
            byte[] plain = decryptBytes(key, Base64.decode(text, Base64.NO_WRAP));
            return plain == null ? null : new String(plain, UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static byte[] encryptBytes(SecretKey key, byte[] plain) {
        try {
            // Each call gets a new Cipher, so no cipher state is shared between calls or threads.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(plain);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] decryptBytes(SecretKey key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Any failure, such as a padding error from the wrong key, becomes null instead of an
            // exception.
            return null;
        }
    }
}
