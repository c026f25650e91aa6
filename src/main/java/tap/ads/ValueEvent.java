/*
 * Event carrying one integer value; e.g. JunkCleaner posts 2 on a cancel with no scanner.
 */
package tap.ads;

public class ValueEvent {
    int value;

    public ValueEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
