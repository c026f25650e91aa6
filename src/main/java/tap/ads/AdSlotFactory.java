/*
 * Builds the default list of AdRequest entries for an ad type. createSlots switches on the type
 * and appends requests through small helpers. Each request carries the type, a network number and
 * a slot number. Unknown types produce an empty list, never null.
 */
package tap.ads;

import java.util.ArrayList;

public class AdSlotFactory {
	
	/**
	 * Example: type 10 gets four slot-4 requests from addFullSlots, then falls into the shared
	 * block and gains four more. That makes eight in total, with networks 2, 11, 15 and 14 each
	 * appearing twice.
	 */
	public static ArrayList<AdRequest> createSlots(int type) {
		ArrayList<AdRequest> slots = new ArrayList<AdRequest>();
		
		switch (type) {
		case 1:
		case 3:
		case 4:
		case 6:
		case 8:
		case 9:
			addDefaultSlots(slots, type);
			break;
			
		case 7: 
			addSlot(slots, new AdRequest(type, 0, 1));
			break;
			
		case 10:
		case 11:
		case 12:
		case 14:
			addFullSlots(slots, type);
			// falls through: these types also get the slots below
			
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
			addSlot(slots, new AdRequest(type, 2, 3));
			addSlot(slots, new AdRequest(type, 11, 2));
			addSlot(slots, new AdRequest(type, 15, 3));
			addSlot(slots, new AdRequest(type, 14, 3));
			break;
			
		case 13:
			addSimpleSlots(slots, type);
			break;
			
		case 20:
		case 21:
		case 22:
		case 23:
		case 40:
		case 42:
		case 44:
		case 46:
		case 2004:
			// These types get only two requests: network 11 with slot 1, then network 15 with slot
			// 3.
			slots.add(new AdRequest(type, 11, 1));
			addSlot(slots, new AdRequest(type, 15, 3));
			break;
			
		case 24:
		case 25:
		case 26:
		case 27:
		case 41:
		case 43:
		case 45:
		case 47:
		case 2003:
			slots.add(new AdRequest(type, 11, 4));
			addSlot(slots, new AdRequest(type, 15, 4));
			break;
			
		default:
			break;
		}
		
		return slots;
	}

	private static void addDefaultSlots(ArrayList<AdRequest> slots, int type) {
		addSlot(slots, new AdRequest(type, 2, 3));
		addSlot(slots, new AdRequest(type, 11, 1));
		addSlot(slots, new AdRequest(type, 15, 3));
		addSlot(slots, new AdRequest(type, 14, 3));
	}
	
	
	private static void addSlot(ArrayList<AdRequest> slots, AdRequest request) {
		slots.add(request);
	}
	
	private static void addFullSlots(ArrayList<AdRequest> slots, int type) {
		addSlot(slots, new AdRequest(type, 2, 4));
		addSlot(slots, new AdRequest(type, 11, 4));
		addSlot(slots, new AdRequest(type, 15, 4));
		addSlot(slots, new AdRequest(type, 14, 4));
	}
	
	private static void addSimpleSlots(ArrayList<AdRequest> slots, int type) {
		addSlot(slots, new AdRequest(type, 11, 1));
		addSlot(slots, new AdRequest(type, 15, 3));
		addSlot(slots, new AdRequest(type, 14, 3));
	}
}
