/*
 * Holds a total size and an available size as mutable public longs.
 */
package tap.ads;

public class StorageStats {
    public long total;
    public long available;
}
