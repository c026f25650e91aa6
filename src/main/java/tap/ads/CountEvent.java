package tap.ads;

public final class CountEvent {
    private int count;
    private int kind;

    public CountEvent(int count, int kind) {
        this.count = count;
        this.kind = kind;
    }
}
