/*
 * formatSize scales a byte count by 1.073742 for one manufacturer before passing it to
 * SystemInfo.formatSize, so 1,000,000 becomes 1,073,742. isEmptyText treats null, "" and one
 * constant as empty.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.content.Context;
import android.os.Build;

import tap.ads.StringDecoder;

public class TextHelper {

	public static String formatSize(Context context, long size) {
		if (Build.MANUFACTURER.equals(StringDecoder.decode(""))) {
			size = (long) (size * 1.073742);
		}

		return SystemInfo.formatSize(context, size);
	}

	public static boolean isEmptyText(CharSequence text) {
		return text == null || text.equals("") || text.equals(StringDecoder.decode(""));
	}

}
