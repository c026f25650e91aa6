/*
 * Event object carrying one integer level, read through getLevel.
 */
package tap.ads;

public class LevelEvent {
    int level;

    public LevelEvent(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return this.level;
    }
}
