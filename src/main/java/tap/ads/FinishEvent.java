/*
 * Stateless type; only its type carries meaning.
 */
package tap.ads;

public class FinishEvent {
}
