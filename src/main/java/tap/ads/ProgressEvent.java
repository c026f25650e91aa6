/*
 * Reports progress as a count against a total, both public and mutable.
 */
package tap.ads;

public class ProgressEvent {
    public int progress;
    public int total;

    public ProgressEvent(int progress, int total) {
        this.progress = progress;
        this.total = total;
    }
}
