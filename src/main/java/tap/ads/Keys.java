/*
 * Two string constants produced by StringDecoder at class load.
 */
package tap.ads;

public class Keys {
    public static final String keyOne = StringDecoder.decode("");
    public static final String noFillEvent = StringDecoder.decode("");
}
