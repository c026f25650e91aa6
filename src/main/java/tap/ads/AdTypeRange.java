/*
 * Tests whether an ad type is one of 28 to 32, filling the shared list on the first call.
 */
package tap.ads;

import java.util.ArrayList;

public class AdTypeRange {
	private static final ArrayList<Integer> values = new ArrayList<Integer>();
	
	public static boolean isInRange(int type) {
		if (values.size() == 0) {
			values.add(28);
			values.add(29);
			values.add(30);
			values.add(31);
			values.add(32);
		}
		
		return values.contains(type);
	}
}
