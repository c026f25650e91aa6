/*
 * decode returns its argument unchanged, null included.
 */
package tap.ads;

public class StringDecoder {

    public static String decode(String s) {
        return s;
    }
}
