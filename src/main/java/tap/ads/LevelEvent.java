package tap.ads;

public class LevelEvent {
    int level;

    public LevelEvent(int i) {
        this.level = i;
    }

    public final int getLevel() {
        return this.level;
    }
}
