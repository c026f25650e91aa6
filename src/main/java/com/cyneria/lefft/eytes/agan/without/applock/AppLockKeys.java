/*
 * Constant keys shared across the lock feature. lockEnabledKey, passwordKey and firstLaunchKey
 * serve as config keys through AppHelper. All but firstUseKey are computed by StringDecoder when
 * the class loads.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import tap.ads.StringDecoder;

public class AppLockKeys {
	public static final String unlockAction = StringDecoder.decode("");
	public static final String packageKey = StringDecoder.decode("");
	public static final String lockEnabledKey = StringDecoder.decode("");
	public static final String passwordKey = StringDecoder.decode("");
	public static final String firstLaunchKey = StringDecoder.decode("");
	public static final String tipKey = StringDecoder.decode("");
	public static final String firstUseKey = "app_lock_first_use";
}
