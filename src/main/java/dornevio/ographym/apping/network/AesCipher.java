/*
 * Static helpers for AES in CBC mode with PKCS5 padding, with Base64 text on the encrypted side,
 * plus getters that pass through values held in RequestSender and CryptoConstants. encrypt and
 * decrypt use the key's bytes as both the AES key and the IV. The IV must be 16 bytes, so only
 * keys that encode to exactly 16 bytes work. Any other length makes init throw, which comes out as
 * IllegalArgumentException.
 */
package dornevio.ographym.apping.network;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static String dataPart = "dt";

    public static String encrypt(String raw, String key){
        Cipher cipher;
        String encrypted;
        byte[] encryptedBytes = null;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");

            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey,new IvParameterSpec(key.getBytes()));

            // getBytes() uses the platform default charset. Decrypting with new String(bytes)
            // relies on that same default.
            encryptedBytes = cipher.doFinal(raw.getBytes());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        // Base64.DEFAULT wraps lines every 76 characters and ends with a newline, so the output
        // can contain line breaks.
        encrypted = Base64.encodeToString(encryptedBytes,Base64.DEFAULT);
        return encrypted;
    }

    public static String getRemoteKey() {
        return RequestSender.getApiKey();
    }

    public static String getRemoteIv() {
        return RequestSender.getModelId();
    }

    /**
     * Decodes Base64 text to a UTF-8 string. Malformed Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static String decodeBase64(String baseString){
        String text = null;
        byte[] data = Base64.decode(baseString, Base64.DEFAULT);
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    public static String getConfigKey() {
        return RequestSender.getWorldName();
    }

    /**
     * Reverses encrypt with the same key. A wrong key, bad padding or bad Base64 is wrapped in
     * IllegalArgumentException.
     */
    public static String decrypt(String encrypted, String key){
        Cipher cipher;
        String decrypted;
        byte[] decrypt = null;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(key.getBytes()));

            byte[] encryptedBytes = Base64.decode(encrypted.getBytes(), Base64.DEFAULT);
            decrypt = cipher.doFinal(encryptedBytes);
        } catch (Exception e){
            throw new IllegalArgumentException(e);
        }
        decrypted = new String(decrypt);
        return decrypted;
    }

    public static String getBaseUrl() {
        return CryptoConstants.getBaseEndpoint();
    }
}
