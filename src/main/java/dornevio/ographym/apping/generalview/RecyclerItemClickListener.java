/*
 * Holds only one public, mutable static string and no listener code.
 */
package dornevio.ographym.apping.generalview;

public class RecyclerItemClickListener {

    public static String encodedKey = "ek";
}
