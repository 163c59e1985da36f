/*
 * Checks AesUtil with its default key. Both sample strings survive an encrypt and decrypt round
 * trip as one-line Base64, and a one-block input gives one block of ciphertext. Ciphertext that is
 * not whole blocks, and a key of the wrong length, give null.
 */
package vi.com.viproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vi.com.viproject.util.AesUtil;

/** The AES rules the signed MQTT messages rest on (AES/CBC, zero padding, one-line Base64). */
@RunWith(RobolectricTestRunner.class)
public class AesUtilTest {
    private static final AesUtil AES = AesUtil.INSTANCE;
    private static final String KEY = AES.getDefaultKey();

    @Test
    public void roundTripAndFailures() {
        String[] plain = {
            "{\"mType\": \"AHA\"}",                     // exactly one block (16 bytes)
            "{\"mType\":\"CUT_RESULT\",\"clientID\":\"860000000001021\",\"sn\":\"123\",\"name\":\"票券一张\"}", // several blocks, multi-byte
        };
        for (String p : plain) {
            String wire = AES.encrypt(p, KEY);
            assertFalse("one line on the wire", wire.contains("\n"));
            assertEquals(p, AES.decrypt(wire, KEY));
        }
        // The 16 plaintext bytes stay 16 cipher bytes. Base64 turns them into six 4-character
        // groups, 24 characters in all, with the last group padded.
        assertEquals("a block of 16 bytes is not padded", 24, AES.encrypt(plain[0], KEY).length());

        String wire = AES.encrypt(plain[1], KEY);
        assertNotEquals(plain[1], AES.decrypt(wire, "0123456789abcdef")); // no padding check: another key gives garbage
        // "AAAA" decodes to 3 bytes, which is not a multiple of the 16-byte block.
        assertNull("not whole blocks", AES.decrypt("AAAA", KEY));
        // "short" is 5 bytes, so AES rejects it as a key.
        assertNull("key not 16/24/32 bytes", AES.encrypt(plain[0], "short"));
    }
}
