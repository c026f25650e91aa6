package com.cyneria.lefft.eytes.agan.common;

import tap.ads.StringDecoder;

public class PrefKeys {
	public static final String KEY_01 = StringDecoder.decode("");
	public static final String KEY_02 = StringDecoder.decode("");
	public static final String KEY_03 = StringDecoder.decode("");
	public static final String KEY_04 = StringDecoder.decode("");
	public static final String KEY_05 = StringDecoder.decode("");
	public static final String KEY_06 = StringDecoder.decode("");
	public static final String KEY_07 = StringDecoder.decode("");
	public static final String KEY_08 = StringDecoder.decode("");
	public static final String KEY_09 = StringDecoder.decode("");
	public static final String KEY_10 = StringDecoder.decode("");
	public static final String KEY_11 = StringDecoder.decode("");
	public static final String KEY_12 = StringDecoder.decode("");
	public static final String KEY_13 = StringDecoder.decode("");
	public static final String KEY_14 = StringDecoder.decode("");
	public static final String KEY_15 = StringDecoder.decode("");
	public static final String KEY_16 = StringDecoder.decode("");
	public static final String KEY_17 = StringDecoder.decode("");
	public static final String KEY_18 = StringDecoder.decode("");
	public static final String KEY_19 = StringDecoder.decode("");
	public static final String KEY_20 = StringDecoder.decode("");
	public static final String KEY_21 = StringDecoder.decode("");
	public static final String KEY_22 = StringDecoder.decode("");
	public static final String KEY_23 = StringDecoder.decode("");
	public static final String KEY_24 = StringDecoder.decode("");
	public static final String KEY_25 = StringDecoder.decode("");
	public static final String KEY_26 = StringDecoder.decode("");
	public static final String KEY_27 = StringDecoder.decode("");
	public static final String KEY_28 = StringDecoder.decode("");
	public static final String KEY_29 = StringDecoder.decode("");
	public static final String KEY_30 = StringDecoder.decode("");
	public static final String KEY_31 = StringDecoder.decode("");
	public static final String KEY_32 = StringDecoder.decode("");
	public static final String KEY_33 = StringDecoder.decode("");
	public static final String KEY_34 = StringDecoder.decode("");
	public static final String KEY_35 = StringDecoder.decode("");
	public static final String KEY_36 = StringDecoder.decode("");
	public static final String KEY_37 = StringDecoder.decode("");
	public static final String KEY_38 = StringDecoder.decode("");
	
	public static final String KEY_39 = StringDecoder.decode("");
	public static final String KEY_40 = StringDecoder.decode("");
	public static final String KEY_41 = StringDecoder.decode("");
	public static final String KEY_42 = StringDecoder.decode("");
	public static final String KEY_43 = StringDecoder.decode("");
	public static final String KEY_44 = StringDecoder.decode("");
	public static final String KEY_45 = StringDecoder.decode("");
	public static final String KEY_46 = StringDecoder.decode("");
	public static final String KEY_47 = StringDecoder.decode("");
	public static final String KEY_48 = StringDecoder.decode("");	
	public static String KEY_49 = StringDecoder.decode("");

	
}
