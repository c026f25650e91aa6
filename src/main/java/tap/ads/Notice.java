/*
 * Empty type with no fields or methods; only its class identity matters.
 */
package tap.ads;

public class Notice {
}
