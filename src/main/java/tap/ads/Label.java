package tap.ads;

public class Label {
    private String text = "";
    public int hits = 0;

    public Label(String str) {
        this.text = str;
    }

    public String getText() {
        return this.text;
    }
}
