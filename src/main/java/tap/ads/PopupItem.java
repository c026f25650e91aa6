/*
 * A title holder whose title starts empty rather than null.
 */
package tap.ads;

public class PopupItem {
    private String title = "";

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }
}
