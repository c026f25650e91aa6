/*
 * Provides static info, error and debug logging methods whose bodies do nothing.
 */
package tap.ads;

public class AdLog {
	
	public static void logInfo(String source, String info) {
	}
	
	public static void logError(String source, String info) {
	}
	
	public static void logDebug(String source, String info) {
	}
	
}
