/*
 * An immutable holder for one path string, set at construction.
 */
package tap.ads;

public final class PathEvent {
    private String path;

    public PathEvent(String path) {
        this.path = path;
    }

    public final String getPath() {
        return this.path;
    }
}
