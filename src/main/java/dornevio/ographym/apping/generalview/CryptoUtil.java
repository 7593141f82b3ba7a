/*
 * Gives static access to ModelClass's static global field.
 */
package dornevio.ographym.apping.generalview;

import dornevio.ographym.apping.modelview.ModelClass;

public class CryptoUtil {

    public static String getGlobal() {
        return ModelClass.global;
    }
}
