/*
 * Device queries: a network check gated on two permissions, total and free bytes of the data
 * partition from StatFs, and a country code taken from a constant or the default locale. Each
 * method reads device state on demand and caches nothing.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.StatFs;

import com.cyneria.lefft.eytes.agan.main.AApplication;

import java.util.Locale;

import tap.ads.StringDecoder;

public class DeviceInfo {
	@SuppressWarnings("unused")
	private static final String TAG = DeviceInfo.class.getSimpleName();

	/**
	 * Returns false when either permission is missing or an exception occurs, and true when any
	 * active network exists, without checking whether it is connected.
	 */
	public static boolean isNetworkConnected() {
		boolean result = true;

		if (!AppHelper.hasPermission(StringDecoder
				.decode(""))) {
			result = false;
		} else if (!AppHelper.hasPermission(StringDecoder
				.decode(""))) {
			result = false;
		} else {
			try {
				final ConnectivityManager manager = (ConnectivityManager) AApplication.sContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (manager != null
						&& manager.getActiveNetworkInfo() != null) {
					result = true;
				} else {
					result = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	public static long getTotalStorageBytes() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Both factors are cast to long before multiplying, so a count such as 4096 × 1,000,000 =
		// 4,096,000,000 does not overflow int.
		long bytesTotal = (long) stat.getBlockSize()
				* (long) stat.getBlockCount();
		return bytesTotal;
	}

	@SuppressWarnings("deprecation")
	public static long getAvailableStorageBytes() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long bytesAvailable = (long) stat.getBlockSize()
				* (long) stat.getAvailableBlocks();
		return bytesAvailable;
	}

	/**
	 * Tries a constant first, then the default locale's country, which can be empty; a non-empty
	 * result is upper-cased and an empty one is replaced by a fallback constant.
	 */
	public static String getCountryCode() {
		String result = StringDecoder.decode("");
		if (TextHelper.isEmptyText(result)) {
			result = Locale.getDefault().getCountry();
		}

		if (!TextHelper.isEmptyText(result)) {
			result = result.toUpperCase();
		} else {
			result = StringDecoder.decode("");
		}
		return result;

	}

}
