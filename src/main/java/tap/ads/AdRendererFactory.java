/*
 * Maps an AdKey to an AdLoadRequest by switching first on its slot and then on its network number.
 * createRenderer picks one of four private builders for slots 1 to 4. Each builder then switches
 * on the network to choose a concrete renderer class. An unmatched slot or network yields null, so
 * callers must check the result.
 */
package tap.ads;

import com.google.android.gms.ads.AdSize;

public class AdRendererFactory {
	
	/**
	 * Example: slot 2 with network 13 goes to createBannerRenderer and returns an AdSizeRenderer
	 * sized AdSize.BANNER, while slot 5 returns null.
	 */
	public static AdLoadRequest createRenderer(AdKey item) {
		AdLoadRequest holder = null;
		
		switch (item.getSlot()) {
		case 1:
			holder = createTextRenderer(item);
			break;
			
		case 2:
			holder = createBannerRenderer(item);
			break;
			
		case 3:
			holder = createStyleARenderer(item);
			break;
			
		case 4:
			holder = createStyleBRenderer(item);
			break;
			
		default:
			break;
		}
		
		return holder;
	}
	
	private static AdLoadRequest createStyleARenderer(AdKey item) {
		AdLoadRequest holder = null;
		
		switch (item.getNetwork()) {
		case 3:
		case 9:
			holder = new NativeRenderer(item);
			break;
			
		case 15:
			holder = new InterstitialRenderer(item);
			break;
			
		case 8:
		case 12:
		case 2:
			holder = new BannerRenderer(item);
			break;
			
		case 14:
			holder = new VideoRenderer(item);
			break;
			
		default:
			break;
		}
		
		return holder;
	}
	
	private static AdLoadRequest createStyleBRenderer(AdKey item) {
		AdLoadRequest holder = null;
		
		switch (item.getNetwork()) {
		case 3:
		case 9:
		case 11:
			holder = new NativeStyleRenderer(item);
			break;
			
		case 15:
			holder = new InterstitialStyleRenderer(item);
			break;
			
		case 8:
		case 12:
		case 2:
			holder = new BannerStyleRenderer(item);
			break;
			
		case 14:
			holder = new VideoStyleRenderer(item);
			
		default:
			break;
		}
		
		return holder;
	}
	
	/**
	 * Only networks 13 and 11 get a renderer here, and the size is fixed at the standard banner.
	 */
	private static AdLoadRequest createBannerRenderer(AdKey item) {
		AdLoadRequest holder = null;
		AdSize adSize = AdSize.BANNER;
		
		switch (item.getNetwork()) {
		case 13:
		case 11:
			holder = new AdSizeRenderer(item, adSize);
			break;
			
		default:
			break;
		}
		
		return holder;
	}
	
	/**
	 * Unlike the banner builder, this one builds AdSizeRenderer without an explicit size.
	 */
	private static AdLoadRequest createTextRenderer(AdKey item) {
		AdLoadRequest holder = null;
		
		switch (item.getNetwork()) {
		case 8:
		case 12:
		case 2:
			holder = new TextRenderer(item);
			break;
			
		case 13:
		case 11:
		case 3:
		case 9:
			holder = new AdSizeRenderer(item);
			break;
			
		default:
			break;
		}
		
		return holder;
	}
}
