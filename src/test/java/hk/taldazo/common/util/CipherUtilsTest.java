/*
 * Round-trips one JSON string through CipherUtils and through DataCodec, each with its own key
 * getter. Input they did not produce must come back as null rather than throw.
 */
package hk.taldazo.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CipherUtilsTest {

    @Test
    public void cipherAndCodecRoundTripAndRefuseBadInput() {
        String json = "{\"phone\":\"13800000000\",\"password\":\"secret1\"}";
        String stored = CipherUtils.encrypt(CipherUtils.getKey(), json);
        // The stored form must differ from the plain text.
        assertNotEquals(json, stored);
        assertEquals(json, CipherUtils.decrypt(CipherUtils.getKey(), stored));
        // Text not produced by encrypt decodes to null.
        assertNull(CipherUtils.decrypt(CipherUtils.getKey(), "not-cipher-text"));

        byte[] blob = DataCodec.encode(CodecKeys.getKey(), json);
        assertEquals(json, DataCodec.decode(CodecKeys.getKey(), blob));
        // Three arbitrary bytes decode to null as well.
        assertNull(DataCodec.decode(CodecKeys.getKey(), new byte[] {1, 2, 3}));
    }
}
