/*
 * Holds URL and key constants, each decoded once when the class is initialized; the API, share and
 * update URLs are the same string as PRIVACY_URL.
 */
package com.cyneria.lefft.eytes.agan.common;

import tap.ads.StringDecoder;

public class Urls {
	public static final String PRIVACY_URL = StringDecoder
			.decode("");
	
	public static final String API_URL = PRIVACY_URL;
	
	public static final String SHARE_URL = PRIVACY_URL;
	
	public static final String UPDATE_URL = PRIVACY_URL;
	
	
	public static final String CONFIG_KEY = StringDecoder.decode("");
	
	public static final String ACCOUNT_KEY = StringDecoder.decode("");
	
	public static final String TOKEN_KEY = StringDecoder.decode("");
}
