/*
 * Data holder for one app row: its icon, package name, display label and lock flag, which starts
 * false.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import android.graphics.drawable.Drawable;

public class AppInfo {
	public Drawable icon;
	public String packageName;
	public String label;
	public boolean locked = false;
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
