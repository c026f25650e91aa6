package tap.ads;

public class ValueEvent {
    int value;

    public ValueEvent(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }
}
