/*
 * Stores a base value from the constructor and a level set later through setLevel.
 */
package tap.ads;

public class Tracker2 {
    int base;
    int level;

    public Tracker2(int i) {
        this.base = i;
    }

    public final void setLevel(int num) {
        this.level = num;
    }
}
