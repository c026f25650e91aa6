/*
 * Exposes a static count that starts at zero, plus the mutable constants ONE and TWO.
 */
package tap.ads;

public class Counter {
    private static int count = 0;
    public static int ONE = 1;
    public static int TWO = 2;

    public static int getCount() {
        return count;
    }
}
