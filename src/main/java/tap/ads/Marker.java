/*
 * Empty class with no members; instances carry no data.
 */
package tap.ads;

public class Marker {
}
