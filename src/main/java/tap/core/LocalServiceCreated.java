/*
 * A marker with no fields; only its type is meaningful.
 */
package tap.core;

public class LocalServiceCreated {
}
