/*
 * Holds a fixed text and a public hits counter that starts at zero.
 */
package tap.ads;

public class Label {
    private String text = "";
    public int hits = 0;

    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
