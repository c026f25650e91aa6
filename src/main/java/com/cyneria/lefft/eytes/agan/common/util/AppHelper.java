/*
 * Static helpers for typed SharedPreferences access, package and device queries, launcher shortcut
 * broadcasts, and small date and id utilities. Typed values go through putPreference and
 * getPreference, which pick the store or read call from the boxed type, and thin wrappers fix the
 * file and key. A separate store keeps a whole string-to-string map as one preference string:
 * getStoredValue, storeValueIfAbsent and removeStoredValue parse it with stringToMap, change it
 * and write it back with mapToString, and cacheInstalledAppLabels fills a map of package names to
 * labels the same way on a background thread. Methods that read AApplication.sContext need it set
 * before they run.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.WindowManager;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.PrefKeys;
import com.cyneria.lefft.eytes.agan.common.Urls;
import com.cyneria.lefft.eytes.agan.main.AApplication;
import com.cyneria.lefft.eytes.agan.main.ShortCutActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

import tap.ads.StringDecoder;

public class AppHelper {
	private static final String TAG = AppHelper.class.getSimpleName();

	public static int counter = 0;

	/**
	 * Formats the time with a pattern, splits the text on a separator and parses the second piece
	 * as an int. Any exception, including fewer than two pieces or a non-numeric piece, makes it
	 * return 0.
	 */
	public static int extractDatePart(long time) {
		int result = 0;
		try {
			Date date = new Date(time);
			SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder
					.decode(""), Locale
					.getDefault());
			String formattedDate = sdf.format(date);
			result = Integer.valueOf(formattedDate.split(StringDecoder
					.decode(""))[1]);

		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Returns null when defaultValue is null or the type matches no branch. A default of the wrong
	 * boxed type is swapped for false, 0 or null rather than rejected.
	 */
	public static Object getPreference(Context context, String prefsName,
			String key, Class<?> type, Object defaultValue) {
		Object result = null;

		if (defaultValue != null) {
			SharedPreferences preferences = context.getSharedPreferences(
					prefsName, Context.MODE_PRIVATE);
			// Drops the first 10 characters of the class name, so "java.lang.Boolean" becomes
			// "Boolean"; a class name shorter than 10 characters throws here.
			String typeName = type.getName().substring(10);
			if (typeName.equals(StringDecoder
					.decode(""))) {
				result = preferences.getBoolean(key,
						(defaultValue instanceof Boolean) ? (Boolean) defaultValue
								: false);
			} else if (typeName
					.equals(StringDecoder.decode(""))) {
				result = preferences.getFloat(key,
						(defaultValue instanceof Float) ? (Float) defaultValue
								: 0);
			} else if (typeName
					.equals(StringDecoder.decode(""))) {
				result = preferences.getInt(key,
						(defaultValue instanceof Integer) ? (Integer) defaultValue
								: 0);
			} else if (typeName.equals(StringDecoder
					.decode(""))) {
				result = preferences.getLong(key,
						(defaultValue instanceof Long) ? (Long) defaultValue : 0);
			} else if (typeName.equals(StringDecoder
					.decode(""))) {
				result = preferences.getString(key,
						(defaultValue instanceof String) ? (String) defaultValue
								: null);
			}
		}
		return result;
	}

	/**
	 * Returns an empty string when the package lookup fails.
	 */
	public static String getVersionName() {
		final PackageManager packageManager = AApplication.sContext
				.getPackageManager();
		String version = "";
		try {
			PackageInfo pinfo = packageManager.getPackageInfo(
					AApplication.sContext.getPackageName(), 0);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Returns null when no serialized map is stored or the key is absent, and also when the stored
	 * entry had no value.
	 */
	public static String getStoredValue(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				StringDecoder.decode(""),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		String response = preferences.getString(StringDecoder
				.decode(""), null);
		if (response != null) {
			HashMap map = (HashMap) stringToMap(response);
			return map.containsKey(key) ? (String) map.get(key) : null;
		}
		return null;
	}

	/**
	 * Writes key, pair separator and value for each entry, with an entry separator between entries
	 * but none after the last. A null value is written as an empty string, so {a=null} becomes "a"
	 * plus the pair separator, and stringToMap reads it back as a mapped to null. Entries come out
	 * in the map's iteration order.
	 */
	public static String mapToString(Map map) {
		StringBuffer mapAsString = new StringBuffer();

		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();

			mapAsString
					.append(pairs.getKey().toString())
					.append(StringDecoder
							.decode(""))
					.append(pairs.getValue() == null ? ""
							: pairs.getValue().toString()).append(
							it.hasNext() ? StringDecoder
									.decode("") : "");
		}

		return mapAsString.toString();
	}

	public static void saveLongPref(Context context, long time) {
		// The long autoboxes to Long, so putPreference stores it with putLong.
		putPreference(
				context,
				PrefKeys.MAIN_PREFS,
				StringDecoder.decode(""),
				time);
	}

	/**
	 * Writes only when a serialized map already exists; with nothing stored the value is dropped.
	 * A key already present keeps its old value.
	 */
	public static void storeValueIfAbsent(Context context, String key,
			String value) {
		SharedPreferences preferences = context.getSharedPreferences(
				StringDecoder.decode(""),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		String response = preferences.getString(StringDecoder
				.decode(""), null);
		if (response != null) {
			HashMap map = (HashMap) stringToMap(response);
			if (!map.containsKey(key)) {
				map.put(key, value);
				editor.putString(StringDecoder
						.decode(""), mapToString(map));
				editor.commit();
			}
		}
	}

	/**
	 * A value of any other type, or null, stores nothing, but commit still runs. commit writes
	 * synchronously on the calling thread.
	 */
	public static void putPreference(Context context, String prefsName,
			String key, Object value) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}

	/**
	 * Writes to the preference file named by Urls.TOKEN_KEY, the same file the other config
	 * getters and setters use.
	 */
	public static void putConfigBoolean(Context context, String key,
			boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(
				Urls.TOKEN_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		// No active network counts as unavailable.
		return (networkInfo != null) ? networkInfo.isAvailable() : false;
	}

	public static boolean hasPermission(String permission) {
		return AApplication.sContext.getPackageManager().checkPermission(
				permission, AApplication.sContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Returns the integer version code as a decimal string, or an empty string when the lookup
	 * fails.
	 */
	public static String getVersionCode() {
		final PackageManager packageManager = AApplication.sContext
				.getPackageManager();
		String version = "";
		try {
			PackageInfo pinfo = packageManager.getPackageInfo(
					AApplication.sContext.getPackageName(), 0);
			version = pinfo.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Scans the running processes for this process's pid; returns null when none matches.
	 */
	public static String getCurrentProcessName(Context context) {
		String currentProcName = null;
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo processInfo : manager
				.getRunningAppProcesses()) {
			try {
				if (processInfo.pid == pid) {
					currentProcName = processInfo.processName;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return currentProcName;
	}

	/**
	 * Returns the removed value, or null when there is no stored map or no such key; the map is
	 * rewritten only when the key was present.
	 */
	public static String removeStoredValue(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				StringDecoder.decode(""),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		String response = preferences.getString(StringDecoder
				.decode(""), null);
		String result = null;
		if (response != null) {

			HashMap map = (HashMap) stringToMap(response);
			if (map.containsKey(key)) {
				result = (String) map.get(key);
				map.remove(key);
				editor.putString(StringDecoder
						.decode(""), mapToString(map));
				editor.commit();
			}
		}

		return result;
	}

	public static void saveTimestamp(Context context, long time) {
		putPreference(
				context,
				PrefKeys.MAIN_PREFS,
				StringDecoder.decode(""),
				time);
	}

	public static void putConfigString(Context context, String key,
			String value) {
		SharedPreferences preferences = context.getSharedPreferences(
				Urls.TOKEN_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * The value argument is the default returned when the key is missing.
	 */
	public static boolean getConfigBoolean(Context context, String key,
			boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(
				Urls.TOKEN_KEY, Context.MODE_PRIVATE);
		return preferences.getBoolean(key, value);
	}

	/**
	 * Tests the FLAG_SYSTEM bit of the package's ApplicationInfo; a package that is not installed
	 * gives false.
	 */
	public static boolean isSystemApp(String pName) {
		boolean result = false;
		final PackageManager packageManager = AApplication.sContext
				.getPackageManager();
		try {
			ApplicationInfo info = packageManager.getPackageInfo(pName,
					PackageManager.GET_CONFIGURATIONS).applicationInfo;
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				result = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Compares a string resource with four constants to pick a URL; a resource matching none of
	 * them falls back to PRIVACY_URL.
	 */
	public static Uri getLocalizedUri(Context context) {
		String uriStr = context.getString(R.string.inter_nation_nal);
		if (StringDecoder.decode("").equals(uriStr)) {
			return Uri.parse(Urls.PRIVACY_URL);
		} else if (StringDecoder
				.decode("").equals(uriStr)) {
			return Uri.parse(Urls.API_URL);
		} else if (StringDecoder
				.decode("").equals(uriStr)) {
			return Uri.parse(Urls.SHARE_URL);
		} else if (StringDecoder
				.decode("").equals(uriStr)) {
			return Uri.parse(Urls.UPDATE_URL);
		} else {
			return Uri.parse(Urls.PRIVACY_URL);
		}
	}

	/**
	 * Prepends a constant prefix to the given text; null input returns null without parsing.
	 */
	public static Uri parseUri(String url) {
		if (url == null)
			return null;
		return Uri.parse(StringDecoder.decode("") + url);
	}

	public static boolean alwaysTrue() {
		return true;
	}

	/**
	 * Returns an empty string when the lookup fails.
	 */
	public static String getAppPackageName() {
		final PackageManager packageManager = AApplication.sContext
				.getPackageManager();
		String result = "";
		try {
			PackageInfo pinfo = packageManager.getPackageInfo(
					AApplication.sContext.getPackageName(), 0);
			result = pinfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Launchers match the shortcut to remove by the name and target intent extras sent here.
	 */
	public static void removeQuickShortcut(Context context) {
		Intent shortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.quick_clenk_name));
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(context, ShortCutActivity.class));
		context.sendBroadcast(shortcutIntent);
	}

	public static String getConfigString(Context context, String key,
			String value) {
		SharedPreferences preferences = context.getSharedPreferences(
				Urls.TOKEN_KEY, Context.MODE_PRIVATE);
		return preferences.getString(key, value);
	}

	public static void saveStringPref(Context context, String value) {
		putPreference(context, PrefKeys.ID_PREFS, StringDecoder
				.decode(""), value);
	}

	/**
	 * Reads one string from the application's manifest meta-data; an empty string is returned when
	 * the lookup fails.
	 */
	public static String getMetaDataString() {
		final PackageManager packageManager = AApplication.sContext
				.getPackageManager();
		String result = "";
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(
					getAppPackageName(), PackageManager.GET_META_DATA);
			result = appInfo.metaData.getString(StringDecoder
					.decode(""));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The outer tokenizer splits entries and the inner one splits each entry into key and value.
	 * An entry with no value maps to null, any pieces after the second are ignored, and a repeated
	 * key keeps the last value. StringTokenizer skips empty tokens, so empty input gives an empty
	 * map.
	 */
	public static Map stringToMap(String input) {
		Map map = new HashMap();
		StringTokenizer entries = new StringTokenizer(input,
				StringDecoder.decode(""));

		while (entries.hasMoreTokens()) {
			StringTokenizer pair = new StringTokenizer(entries.nextToken(),
					StringDecoder
							.decode(""));
			map.put(pair.nextToken(), pair.hasMoreTokens() ? pair.nextToken()
					: null);
		}

		return map;
	}

	/**
	 * Broadcasts a shortcut named after app_name whose target intent is built from constant action
	 * and category strings, then records false under a MAIN_PREFS key.
	 */
	public static void createShortcut(final Context context) {
		// the shortcut intent
		Intent shortcut = new Intent(
				StringDecoder.decode(""));

		// the shortcut name
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				context.getString(R.string.app_name));

		Intent intent = new Intent();

		intent.setAction(AApplication.getAppContext().getPackageName()
				+ StringDecoder
						.decode(""));
		intent.setAction(StringDecoder
				.decode(""));
		intent.addCategory(StringDecoder.decode(""));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		context.sendBroadcast(shortcut);
		AppHelper.putPreference(context, PrefKeys.MAIN_PREFS,
				StringDecoder.decode(""), false);
	}

	/**
	 * Returns null when formatting fails.
	 */
	public static String getCurrentDate() {
		String formattedDate = null;
		try {
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder
					.decode(""), Locale
					.getDefault());
			formattedDate = sdf.format(date);
		} catch (Exception e) {
			formattedDate = null;
		}
		return formattedDate;
	}

	/**
	 * Reads a boolean flag (default false) and, only while it is false, broadcasts the quick
	 * shortcut and stores true, so later calls skip the broadcast once true has been saved.
	 */
	public static void createShortcutOnce(Context context) {
		boolean isShortcutCreated = (Boolean) getPreference(context,
				PrefKeys.MAIN_PREFS, StringDecoder
						.decode(""), Boolean.class, false);
		if (!isShortcutCreated) {
			createQuickShortcut(context);
			AppHelper
					.putPreference(context, PrefKeys.MAIN_PREFS,
							StringDecoder
									.decode(""), true);
		}
	}

	/**
	 * Returns {width, height} of the default display in pixels.
	 */
	public static int[] getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int size[] = new int[2];
		size[0] = wm.getDefaultDisplay().getWidth();
		size[1] = wm.getDefaultDisplay().getHeight();
		return size;
	}

	/**
	 * Converts milliseconds to whole seconds and parses them as an int; a value above 2147483647
	 * seconds makes Integer.valueOf throw NumberFormatException.
	 */
	public static int getCurrentSeconds() {
		return Integer
				.valueOf(String.valueOf(new Date().getTime() / (long) 1000));

	}

	/**
	 * Runs on a new thread and does the work only when nothing is stored yet. Each installed
	 * package's name is mapped to its loaded label, and the map is saved as one serialized string.
	 */
	public static void cacheInstalledAppLabels(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences preferences = context.getSharedPreferences(
						StringDecoder.decode(""),
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				String values = preferences.getString(StringDecoder
						.decode(""), null);
				if (values == null) {
					Map<String, String> map = new HashMap<String, String>();
					List<PackageInfo> list = context.getPackageManager()
							.getInstalledPackages(0);
					for (int i = 0; i < list.size(); i++) {
						PackageInfo pi = list.get(i);
						map.put(pi.packageName, pi.applicationInfo.loadLabel(
								context.getPackageManager()).toString());
					}
					editor.putString(StringDecoder
							.decode(""), mapToString(map));
					editor.commit();
				}
			}
		}).start();

	}

	public static long getLongPref(Context context) {
		// The default 0 boxes as Integer, so getPreference's Long check fails and it falls back to
		// a long 0.
		return (Long) getPreference(context, PrefKeys.MAIN_PREFS, StringDecoder.decode(""), Long.class, 0);
	}

	/**
	 * The prefix is the absolute value of nanoTime mod Integer.MAX_VALUE minus one, plus one,
	 * squared and followed by the digits of a random long. For a remainder of 5 the prefix is 5,
	 * its square 25, and the id starts with "25". The prefix stays below about 2^31, so its square
	 * fits in a long.
	 */
	public static String generateRandomId() {
		String sufix = String.valueOf(Math.abs((new Random()).nextLong()));
		int prefix = Math.abs((int) (System.nanoTime() % Integer.MAX_VALUE - 1)) + 1;
		double power = Math.pow(prefix, 2);
		String result = String.valueOf((long) power) + sufix;
		return result;
	}

	public static long getSavedTimestamp(Context context) {
		return (Long) getPreference(context, PrefKeys.MAIN_PREFS,
				StringDecoder.decode(""), Long.class, 0);
	}

	public static String getStringPref(Context context) {
		return (String) getPreference(context, PrefKeys.ID_PREFS,
				StringDecoder.decode(""), String.class, "");
	}

	public static String getPlaceholder(Context context) {
		return "";
	}


	/**
	 * Creates an id on the first call, or whenever the stored one is empty, and stores it under
	 * "clean_random_appid" in ID_PREFS, so later calls return the same id.
	 */
	public static String getOrCreateAppId(Context context) {
		String randomId = getRandomAppId(context);
		if (TextHelper.isEmptyText(randomId)) {
			randomId = generateRandomId();
			putPreference(context, PrefKeys.ID_PREFS, "clean_random_appid", randomId);
		}
		return randomId;
	}

	private static String getRandomAppId(Context context) {
		return (String) getPreference(context, PrefKeys.ID_PREFS, "clean_random_appid", String.class, "");
	}

	/**
	 * Builds an install-shortcut broadcast with the quick-clean name, a bitmap icon and a launch
	 * intent built from constant action and category strings. createShortcutOnce calls it behind
	 * its flag.
	 */
	private static void createQuickShortcut(Context context) {
		Intent shortcutIntent = new Intent();
		
		//set launch intent and other info, e.g. name,icon.
		shortcutIntent.setAction(StringDecoder.decode(""));
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.quick_clenk_name));
		shortcutIntent.putExtra(StringDecoder.decode(""), false);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory.decodeResource(context.getResources(),
																			R.drawable.quickicon));

		Intent intent = new Intent();
		intent.setAction(AApplication.getAppContext().getPackageName()
					+ StringDecoder.decode(""));
		intent.setAction(StringDecoder.decode(""));
		intent.addCategory(StringDecoder.decode(""));

		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

		context.sendBroadcast(shortcutIntent);
	}	
}
