/*
 * Checks that a password encrypted with the BSSID held in a WifiConfig's password slot decrypts to
 * the same text through WifiConfig and through AesCipherUtils, and only with that BSSID. It also
 * checks how blank, malformed and keyless input is handled: the static decrypt throws on a value
 * it cannot split, while the WifiConfig wrapper gives null for it.
 */
package com.att.android.attsmartwifi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.att.android.attsmartwifi.common.WifiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saved passwords are AES-encrypted under the hotspot's BSSID, which WifiConfig keeps in its password slot. */
@RunWith(RobolectricTestRunner.class)
public class AesCipherUtilsTest {

    private static final String BSSID = "00:11:22:33:44:55";

    /**
     * A null bssid gives a config with no key, which the last assertion of the second test relies
     * on.
     */
    private static WifiConfig configFor(final String bssid) {
        final WifiConfig config = new WifiConfig();
        config.setPassword(bssid);
        return config;
    }

    @Test
    public void passwordEncryptedUnderTheBssidDecryptsOnlyWithThatBssid() throws Exception {
        final String encrypted = configFor(BSSID).encryptValue("s3cret pass");

        assertNotEquals("s3cret pass", encrypted);
        assertEquals("s3cret pass", configFor(BSSID).decryptValue(encrypted));
        // the same format MySpot reads with AesCipherUtils.decrypt(bssid, value)
        assertEquals("s3cret pass", AesCipherUtils.decrypt(BSSID, encrypted));
        // A different BSSID gives a different key. The assertion passes whether the result is null
        // or garbled text.
        assertNotEquals("s3cret pass", configFor("66:77:88:99:aa:bb").decryptValue(encrypted));
    }

    @Test
    public void blankOrMalformedInputGivesNoValue() throws Exception {
        assertNull(AesCipherUtils.encrypt(BSSID, ""));
        // "abc]def]ghi" has the "]"-separated shape, so this null is caused by the blank key and
        // not by the value.
        assertNull(AesCipherUtils.decrypt(" ", "abc]def]ghi"));
        assertThrows(IllegalArgumentException.class, () -> AesCipherUtils.decrypt(BSSID, "no-delimiters"));
        // The same undelimited value that makes the static call throw at the line above comes back
        // as null through WifiConfig.
        assertNull(configFor(BSSID).decryptValue("no-delimiters"));
        assertNull(configFor(null).encryptValue("s3cret pass"));
    }
}
