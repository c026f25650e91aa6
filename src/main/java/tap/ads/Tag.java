/*
 * Empty class with no members; only its type can be used.
 */
package tap.ads;

public class Tag {
}
