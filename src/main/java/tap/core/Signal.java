/*
 * A marker class with no fields or methods of its own.
 */
package tap.core;

public class Signal {
}
