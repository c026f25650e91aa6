/*
 * Picks a fallback ad unit id string for an AdRequest from its network and ad type. resolveText
 * dispatches on the network to one private resolver per network. Each resolver switches on
 * request.adType and groups several types onto the same value. Networks 11 and 2 read constants
 * from AdUnitIds, while the other resolvers return string literals. A network or ad type with no
 * matching case returns null.
 */
package tap.ads;

public class AdTextResolver {
	
	/**
	 * Networks without a case here, such as 12 or 13, fall out of the switch and get null.
	 * AdSlotFactory's defaults only use networks 2, 11, 14 and 15.
	 */
	public static String resolveText(AdRequest request) {
		switch (request.network) {
		case 11:
			return resolveNetwork11(request);
			
		case 2:
			return resolveNetwork2(request);
			
		case 3:
			return resolveNetwork3(request);
			
		case 9:
			return resolveNetwork9(request);
			
		case 8:
			return resolveNetwork8(request);
			
		case 15:
			return resolveNetwork15(request);
			
		case 14:
			return resolveNetwork14(request);
		}
		
		return null;
	}
	
	private static String resolveNetwork14(AdRequest request) {
		if(request.slot == 4) {
		}
		
		return "";
	}
	
	/**
	 * Example: adType 22 returns AdUnitIds.net11Type6, adType 46 shares net11Type13 with type 13,
	 * and an adType such as 5 gets null.
	 */
	private static String resolveNetwork11(AdRequest request) {
		switch (request.adType) {
		case 1:
			return AdUnitIds.net11Type1;
			
		case 3:
		case 20:
		case 21:
		case 40:
		case 42:
		case 44:
		case 2004:
			return AdUnitIds.net11Type3;
			
		case 4:
			return AdUnitIds.net11Type4;
			
		case 6:
		case 22:
		case 23:
			return AdUnitIds.net11Type6;
			
		case 7:
			return "";
			
		case 8:
			return AdUnitIds.net11Type8;
			
		case 9:
			return AdUnitIds.net11Type9;
			
		case 10:
		case 24:
		case 25:
		case 26:
		case 27:
		case 41:
		case 43:
		case 45:
		case 47:
		case 2003:
			return AdUnitIds.net11Type10;
			
		case 11:
		case 14:
			return AdUnitIds.net11Type11;
			
		case 12:
			return AdUnitIds.net11Type12;
			
		case 13:
		case 46:
			return AdUnitIds.net11Type13;
			
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
			return AdUnitIds.net11Type28;
			
		default:
			break;
		}
		
		return null;
	}
	
	/**
	 * Covers fewer ad types than network 15, with none from 40 to 47, so those types return null
	 * here.
	 */
	private static String resolveNetwork3(AdRequest request) {
		switch (request.adType) {
		case 1:
			return "";
			
		case 3:
		case 20:
		case 21:
		case 22:
		case 23:
		case 2004:
			return "";
			
		case 4:
			return "";
			
		case 6:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
			return "";
			
		case 7:
			return "";
			
		case 8:
			return "";
			
		case 9:
			return "";
			
		case 10:
		case 11:
		case 12:
		case 14:
		case 24:
		case 25:
		case 26:
		case 27:
		case 2003:
			return "";
			
		case 13:
			return "";
		default:
			break;
		}
		
		return null;
	}
	
	private static String resolveNetwork9(AdRequest request) {
		switch (request.adType) {
		case 1:
		case 13:
			return "";
			
		case 3:
		case 20:
		case 21:
		case 2004:
			return "";
			
		case 4:
			return "";
			
		case 6:
			return "";
			
		case 7:
			return "";
			
		case 8:
			return "";
			
		case 9:
			return "";
			
		case 10:
		case 11:
		case 12:
		case 14:
		case 2003:
			return "";
	
		default:
			break;
		}
		
		return null;
	}
	
	/**
	 * Handles only types 1, 3, 4, 6 to 10, 20, 21 and 2003; every other type returns null.
	 */
	private static String resolveNetwork8(AdRequest request) {
		switch (request.adType) {
		case 1:
			return "";
			
		case 3:
		case 20:
		case 21:
			return "";
			
		case 4:
			return "";
			
		case 6:
			return "";
			
		case 7:
			return "";
			
		case 8:
			return "";
			
		case 9:
			return "";
			
		case 10:
		case 2003:
			return "";
			
		default:
			break;
		}
		
		return null;
	}
	
	/**
	 * Accepts exactly the ad types that resolveNetwork11 accepts, but maps each group to a literal
	 * instead of a constant.
	 */
	private static String resolveNetwork15(AdRequest request) {
		switch (request.adType) {
		case 1:
			return "";
			
		case 3:
		case 20:
		case 21:
		case 22:
		case 23:
		case 40:
		case 42:
		case 44:
		case 46:
		case 2004:
			return "";
			
		case 4:
			return "";
			
		case 6:
			return "";
			
		case 7:
			return "";
			
		case 8:
			return "";
			
		case 9:
			return "";
			
		case 10:
		case 24:
		case 25:
		case 26:
		case 27:
		case 41:
		case 43:
		case 45:
		case 47:
		case 2003:
			return "";
			
		case 11:
		case 14:
			return "";
			
		case 12:
			return "";
			
		case 13:
			return "";
			
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
			return "";
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Covers the same grouped types as network 11 except 40 to 47, so those ad types resolve to
	 * null here.
	 */
	private static String resolveNetwork2(AdRequest request) {
		switch (request.adType) {
		case 1:
			return AdUnitIds.net2Type1;
			
		case 3:
		case 20:
		case 21:
		case 22:
		case 23:
		case 2004:
			return AdUnitIds.net2Type3;
			
		case 4:
			return AdUnitIds.net2Type4;
			
		case 6:
			return AdUnitIds.net2Type6;
			
		case 7:
			return AdUnitIds.net2Type7;
			
		case 8:
			return AdUnitIds.net2Type8;
			
		case 9:
			return AdUnitIds.net2Type9;
			
		case 10:
		case 24:
		case 25:
		case 26:
		case 27:
		case 2003:
			return AdUnitIds.net2Type10;
			
		case 11:
			return AdUnitIds.net2Type11;
			
		case 12:
			return AdUnitIds.net2Type12;
			
		case 13:
			return "";
			
		case 14:
			return AdUnitIds.net2Type14;
			
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
			return AdUnitIds.net2Type28;
			
		default:
			break;
		}
		
		return null;
	}

}
