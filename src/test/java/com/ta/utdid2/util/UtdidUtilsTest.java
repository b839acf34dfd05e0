/*
 * Checks the utdid helpers against fixed outputs: ids of 24 characters, byte order, day-based
 * expiry, property defaults, hashing, hex conversion and the cipher's answers.
 */
package com.ta.utdid2.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtdidUtilsTest {

    @Test
    public void deviceIdFallsBackToAGeneratedId() {
        assertEquals(24, DeviceIdUtils.generateId().length());
        assertFalse(DeviceIdUtils.getDeviceId2(RuntimeEnvironment.getApplication()).isEmpty());
        // Even with a null context, getSubscriberId2 answers an id of the same 24-character length
        // as generateId.
        assertEquals(24, DeviceIdUtils.getSubscriberId2(null).length());
    }

    @Test
    public void helpersAsWritten() {
        // The int is split most significant byte first, so 0x01020304 gives {1, 2, 3, 4}.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, ByteConverter.getBytes(0x01020304));
        long day = 86400000L;
        // With a limit of 3 days, the assertions pin down that a time 2 days back gives true and
        // one 3 days back gives false.
        assertTrue(ExpiryChecker.isExpired(System.currentTimeMillis() - 2 * day, 3));
        assertFalse(ExpiryChecker.isExpired(System.currentTimeMillis() - 3 * day, 3));
        assertEquals(7, SystemPropertyReader.getInt("no.such.property", 7));
        assertEquals("ab".hashCode(), StringUtils.stringHash("ab"));
        // hexToBytes accepts lowercase digits and bytesToHex writes uppercase, so "0aff" comes
        // back as "0AFF".
        assertEquals("0AFF", HexAesCipher.bytesToHex(HexAesCipher.hexToBytes("0aff")));
        // The AES key material is blank in this copy, so both directions answer null.
        assertNull(HexAesCipher.encryptToHex("k", "text"));
        assertNull(HexAesCipher.decryptFromHex("k", "0AFF"));
    }
}
