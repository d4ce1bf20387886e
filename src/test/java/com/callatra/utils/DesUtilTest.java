/*
 * Checks that DesUtil.decode reads what the JDK produces with DES/ECB/PKCS5Padding, a UTF-8 key
 * and Base64 output, and that DesUtil.encode produces the same text.
 */
package com.callatra.utils;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesUtilTest {
    private static final String URL = "rtmp://live.example/app/room-42?token=a&b=中";

    /** The server's side of the convention, written with the JDK alone. */
    private static String serverEncrypt(String key, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses only the first eight bytes of the key, so every key longer than eight
        // characters is cut to eight here.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void decodesWhatTheServerEncryptsAndRoundTrips() throws Exception {
        for (String key : new String[] {"DES_KEY_PLACEHOLDER", "YOUR_DES_KEY", "o0o0oo00o0o0oo00", "DES_KEY_PLACEHO"}) {
            String cipher = serverEncrypt(key, URL);
            // Each key is checked both ways: decode gives back the URL, including its query and
            // its non-ASCII character, and encode gives the exact ciphertext.
            assertEquals(key, URL, DesUtil.decode(key, cipher));
            assertEquals(key, cipher, DesUtil.encode(key, URL));
        }
    }
}
