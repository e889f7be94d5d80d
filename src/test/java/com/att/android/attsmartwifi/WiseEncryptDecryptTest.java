/*
 * Checks that WiseEncryptDecrypt turns a secret into lowercase hex under an AES key, and that the
 * same key turns it back.
 */
package com.att.android.attsmartwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import javax.crypto.spec.SecretKeySpec;

/** ScanResults stores a hotspot's secret as the hex of its AES encryption. */
public class WiseEncryptDecryptTest {

    @Test
    public void encryptedValueIsHexAndDecryptsBack() throws Exception {
        final SecretKeySpec key = new SecretKeySpec("0123456789abcdef".getBytes(), "AES");

        final String hex = WiseEncryptDecrypt.getEncryptedValue("s3cret pass", key);

        // 32 hex digits are 16 bytes, one AES block, which the 11-character secret fits within.
        assertTrue(hex.matches("[0-9a-f]{32}"));
        assertEquals("s3cret pass", WiseEncryptDecrypt.getDecryptedValue(hex, key));
    }
}
