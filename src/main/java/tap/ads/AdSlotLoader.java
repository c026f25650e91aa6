/*
 * Turns an ad type into AdKey items. Slots come from RecordDao, falling back to the AdSlotFactory
 * defaults when none are stored, and each slot is copied into an AdKey with its network, slot and
 * ad id.
 */
package tap.ads;

import com.cyneria.lefft.eytes.agan.common.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class AdSlotLoader {
	
	/**
	 * Returns null rather than an empty list when the lookup throws, and loadItems then returns
	 * null as well.
	 */
	public static List<AdRequest> loadSlots(int type) {
		List<AdRequest> slots = null;
		
		try {
			RecordDao dao = RecordDao.getInstance();
			slots = dao.queryByValue(type);
			
			if (slots == null || slots.size() <= 0) {
				slots = AdSlotFactory.createSlots(type);
			}
		} catch (Exception e) {
			e.printStackTrace();
			slots = null;
		}
		return slots;
	}
	
	private static AdKey toItem(AdRequest request) {
		AdKey item = new AdKey();
		item.setNetwork(request.network);
		item.setSlot(request.slot);
		
		String adId = request.text;
		// The request's own text is kept unless TextHelper.isEmptyText flags it; in that case
		// AdTextResolver supplies one from the network and ad type.
		if (TextHelper.isEmptyText(adId)) {
			adId = AdTextResolver.resolveText(request);
		}
		item.setAdId(adId);
		
		return item;
	}
	
	public static ArrayList<AdKey> loadItems(int type) {
		ArrayList<AdKey> items = null;
		List<AdRequest> slots = loadSlots(type);
		
		if (slots != null) {
			items = new ArrayList<AdKey>();
			for (AdRequest request : slots) {
				AdKey item = toItem(request);
				items.add(item);
			}
		}
		
		return items;
	}
}
