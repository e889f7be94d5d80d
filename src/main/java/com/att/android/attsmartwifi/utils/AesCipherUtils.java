package com.att.android.attsmartwifi.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 128-bit AES encryption class, which allows for custom key input.
 * The Base64-encoded encrypted string is always formatted in the following order:
 * <salt>[delimiter]<iv>[delimiter]<encryptedValue>
 */
public class AesCipherUtils {

    /**
     * The iteration count and key length feed key derivation in both encrypt and decrypt. Changing
     * either makes every string already encrypted undecryptable.
     */
    private static final int ITERATIONS = 1000;
    /**
     * 128 bits gives a 16-byte derived key, which selects AES-128.
     */
    private static final int KEY_LENGTH = 128; // bits

    /**
     * This character is not in the Base64 alphabet, so it can only mark a boundary between fields.
     * decrypt splits on a literal "]", so the two must stay equal.
     */
    private static final String DELIMITER = "]";
    /**
     * The salt is stored in the output, so decrypt reads it from the message rather than relying
     * on this length.
     */
    private static final int SALT_LENGTH = 16;

    /**
     * Decrypts a Base64-encoded, String encrypted message.
     *
     * @param key The key used to decrypt this encrypted message.
     * @param encryptedMsg A 128-bit AES-encrypted, Base64-encoded message to decrypt.
     * @return The original, unencrypted message, or null if the key or message is empty.
     */
    public static String decrypt(final String key, final String encryptedMsg)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException,
            InvalidKeySpecException, UnsupportedEncodingException {

        if (org.jsoup.internal.StringUtil.isBlank(key) || org.jsoup.internal.StringUtil.isBlank(encryptedMsg)) {
            return null;
        } else {
            // Split into salt, IV and ciphertext.
            final String[] parts = encryptedMsg.split("]");

            // The message must have exactly salt, IV and ciphertext; any other count is rejected
            // before decoding.
            if (parts.length != 3) {
                throw new IllegalArgumentException("Passed in encrypted value is in an invalid format. Please check if it has been encoded with an IV.");
            }

            // Base64.DEFAULT on decode skips the line breaks that encodeToString with DEFAULT
            // appends to each encoded part.
            final byte[] saltBytes = Base64.decode(parts[0], Base64.DEFAULT);
            final byte[] iv = Base64.decode(parts[1], Base64.DEFAULT);
            final byte[] ciphertextBytes = Base64.decode(parts[2], Base64.DEFAULT);

            // Generate key
            final PBEKeySpec keySpec = new PBEKeySpec(key.toCharArray(), saltBytes, ITERATIONS, KEY_LENGTH);
            // This must name the same derivation as encrypt, or the derived key differs and
            // decryption fails.
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            final byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();
            final SecretKeySpec keySecret = new SecretKeySpec(keyBytes, "AES");

            // Decrypt
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySecret, new IvParameterSpec(iv));
            // A wrong key or altered ciphertext usually surfaces here as BadPaddingException.
            final byte[] result = cipher.doFinal(ciphertextBytes);
            // UTF-8 matches the charset encrypt uses, so the original text round-trips.
            return new String(result, "UTF-8");
        }
    }

    /**
     * Encrypts an unencrypted message, using 128-bit AES encryption.
     *
     * @param key The key used to encrypt this given msg.
     * @param msg The unencrypted message.
     * @return The Base64-encoded encrypted string, formatted in the order: <salt>[delimiter]<iv>[delimiter]<encryptedValue>,
     *         or null if the key or message is empty.
     */
    public static String encrypt(final String key, final String msg)
            throws NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException,
            NoSuchAlgorithmException, UnsupportedEncodingException, InvalidKeySpecException,
            InvalidAlgorithmParameterException, InvalidKeyException {

        if (org.jsoup.internal.StringUtil.isBlank(key) || org.jsoup.internal.StringUtil.isBlank(msg)) {
            return null;
        } else {
            final SecureRandom random = new SecureRandom();

            // First, we need to generate a salt for the key.
            final byte[] saltBytes = new byte[SALT_LENGTH];
            // A fresh random salt per call gives a different key and output each time, even for
            // the same key and message.
            random.nextBytes(saltBytes);

            // Then create the key from the key, given salt, iterations, and key length.
            final PBEKeySpec keySpec = new PBEKeySpec(key.toCharArray(), saltBytes, ITERATIONS, KEY_LENGTH);
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            final byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();
            final SecretKeySpec keySecret = new SecretKeySpec(keyBytes, "AES");

            // Encrypt the message
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // CBC needs an IV of exactly one block, which is 16 bytes for AES.
            final byte[] iv = new byte[cipher.getBlockSize()];
            random.nextBytes(iv);
            final IvParameterSpec ivParams = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, keySecret, ivParams);
            // PKCS5 padding always adds 1 to 16 bytes. For example, a 5-byte message encrypts to
            // 16 bytes, and a 16-byte message encrypts to 32 bytes.
            final byte[] ciphertextBytes = cipher.doFinal(msg.getBytes("UTF-8"));

            // Generate the result string: salt, IV and ciphertext joined by the delimiter.
            final String ciphertext = Base64.encodeToString(ciphertextBytes, Base64.DEFAULT);
            final String encodedIv = Base64.encodeToString(iv, Base64.DEFAULT);
            final String encodedSalt = Base64.encodeToString(saltBytes, Base64.DEFAULT);
            // The order must match decrypt, which reads parts[0] as salt, parts[1] as IV and
            // parts[2] as ciphertext.
            return encodedSalt + DELIMITER + encodedIv + DELIMITER + ciphertext;
        }
    }
}
