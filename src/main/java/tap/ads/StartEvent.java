/*
 * An event with no data; only its type carries meaning.
 */
package tap.ads;

public class StartEvent {
}
