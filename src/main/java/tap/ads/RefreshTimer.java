/*
 * Limits refreshes to one per interval: 30 seconds, or a positive stored number of seconds. last
 * starts at zero, so the first shouldRefresh call passes.
 */
package tap.ads;

import android.content.Context;

public class RefreshTimer {
	private long interval = 30 * 1000L;
	private long now;
	private long last;
	private Context context;
	
	public RefreshTimer(Context context, int index) {
		long duration = SettingsStore.getLongByIndex(context, index);
		
		if(duration > 0) {
			interval = duration * 1000L;
		}
		
		this.context = context;
	}
	
	public boolean shouldRefresh() {
		now = System.currentTimeMillis();
		boolean ok = now - last >= interval;
		
		if(ok) {
			last = now;
		}
		
		return ok;
	}
}
