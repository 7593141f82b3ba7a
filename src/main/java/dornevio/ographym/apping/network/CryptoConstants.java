/*
 * Builds random strings from a character set stored in app resources, and exposes static getters
 * that return values held in ModelClass, AesCipher and AppConstants. The fragments call
 * generateRandomString once per request and pass the result to RequestSender as the per-request
 * key.
 */
package dornevio.ographym.apping.network;

import android.content.Context;

import java.security.SecureRandom;

import dornevio.ographym.apping.R;
import dornevio.ographym.apping.generalview.AppConstants;
import dornevio.ographym.apping.modelview.ModelClass;

public final class CryptoConstants {

    private final String keyAlias = "CryptClass";
    private final String transformation = "AES/CBC/PKCS7Padding";
    private final String charsetName = "UTF-8";
    private final String digestAlgorithm = "SHA-256";
    private final byte[] iv = { (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0 };
    private boolean initialized = false;
    public static String prefixPart = "mor";
    public static String suffixPart = "ingeo";

    public static String getModelKey() {
        return ModelClass.getFlavorKeyQ();
    }

    public static String getCryptKey() {
        return AesCipher.getRemoteKey();
    }

    /**
     * Picks each character uniformly with SecureRandom from the R.string.numbr characters,
     * repeated R.integer.hexa_num times, so characters can repeat. For example, a set "abc" and a
     * count of 4 could give "caab". AesCipher accepts only 16-byte keys, so the length matters.
     * Any exception, including an empty set where nextInt(0) throws, returns "".
     */
    public String generateRandomString(Context context) {
        try {
            String num = context.getResources().getString(R.string.numbr);
            char[] chars = num.toCharArray();
            StringBuilder sb = new StringBuilder();
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < (context.getResources().getInteger(R.integer.hexa_num)); i++) {
                char c = chars[random.nextInt(chars.length)];
                sb.append(c);
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBaseEndpoint() {
        return AppConstants.ownerName;
    }

    public static String getWorldName() {
        return ModelClass.wld;
    }

    public static String getAppKey() {
        return ModelClass.news;
    }
}
