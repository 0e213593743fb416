/*
 * Returns the very key object CipherUtils holds, so the two classes always use the same key.
 */
package hk.taldazo.common.util;

import javax.crypto.SecretKey;

/** The key of DataCodec: the key of CipherUtils. */
public class CodecKeys {

    public static SecretKey getKey() {
        return CipherUtils.getKey();
    }
}
