/*
 * Empty event type; JunkCleaner posts one when a cancel arrives with no scanner.
 */
package tap.ads;

public final class StopEvent {
}
