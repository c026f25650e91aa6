/*
 * Holds one mutable flag, false until setEnabled is called.
 */
package tap.ads;

public class NotifyEvent {
    private boolean enabled;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
