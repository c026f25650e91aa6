/*
 * Holds the ad unit ids as static fields named by network and placement number. They are public
 * and not final, so they can be reassigned while the app runs, and every reader then sees the new
 * value.
 */
package tap.ads;

/** Built-in ad unit ids per network and placement; each is empty (no id). */
public class AdUnitIds {
    public static String net11Type1 = "";
    public static String net11Type3 = "";
    public static String net11Type4 = "";
    public static String net11Type6 = "";
    public static String net11Type8 = "";
    public static String net11Type9 = "";
    public static String net11Type10 = "";
    public static String net11Type11 = "";
    public static String net11Type12 = "";
    public static String net11Type13 = "";
    public static String net11Type28 = "";
    public static String net2Type1 = "";
    public static String net2Type3 = "";
    public static String net2Type4 = "";
    public static String net2Type6 = "";
    public static String net2Type7 = "";
    public static String net2Type8 = "";
    public static String net2Type9 = "";
    public static String net2Type10 = "";
    public static String net2Type11 = "";
    public static String net2Type12 = "";
    public static String net2Type14 = "";
    public static String net2Type28 = "";
}
