/*
 * Holds one running process's identity, memory figures and selection and display state. copy
 * returns a shallow field-by-field duplicate, and clone delegates to it.
 */
package com.cyneria.lefft.eytes.agan.common.bean;

import java.io.Serializable;
import java.util.Map;

import tap.ads.StringDecoder;

public class RunningProcessBean implements Serializable,Cloneable {
	private int textColor;
	/**
	 * packageName, memory and the other package-private fields can be read and set directly by
	 * code in this package, without going through the final accessors.
	 */
	String packageName;
	long memory;
	private float cpuLoad;
	public int pid;
	public String name;
	public String label = "";
	public int rank;
	public boolean selected = false;
	boolean locked = false;
	boolean system = false;
	public boolean foreground = false;
	public boolean hidden = false;
	public String user = null;
	public int level = 0;
	/**
	 * extras is a raw Map, and copy shares it with the original instead of duplicating it.
	 */
	public Map extras = null;
	public int count = 0;
	String cmdline = StringDecoder.decode("");
	String sourceDir = StringDecoder.decode("");
	String dataDir = StringDecoder.decode("");
	long memoryBefore = 0;
	long memoryAfter = 0;
	boolean killed = false;
	int adjust = 0;
	long lastSeen = 0;
	long cacheSize = 0;
	long dirtySize = 0;
	boolean cached = false;
	public String title = "";
	boolean checked = false;
	boolean hasCache = false;
	boolean ignored = false;
	boolean whitelisted = false;
	public long totalMemory = 0;
	public long freeMemory = 0;
	public long availableMemory = 0;
	public long usedMemory = 0;
	public long swapUsed = 0;
	public long sharedMemory = 0;
	public long privateMemory = 0;
	public long pssMemory = 0;
	public long uptime = 0;
	public int oomScore = 0;
	public boolean active = false;
	public String summary = "";
	public int threadCount = 0;

	public final RunningProcessBean copy() {
		RunningProcessBean copy;
		try {
			// Object.clone copies each field value, so the copy and the original share extras and
			// every other referenced object. The class implements Cloneable, so the catch is not
			// expected to run, but if it does, the method returns null.
			copy = (RunningProcessBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			copy = null;
		}
		return copy;
	}

	public final void setCpuLoad(float cpuLoad) {
		this.cpuLoad = cpuLoad;
	}

	public final void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public final void setMemory(long memory) {
		this.memory = memory;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @return the processId
	 */
	public final int getPid() {
		return pid;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the memory
	 */
	public final long getMemory() {
		return memory;
	}

	@Override
	public Object clone() {
		// clone delegates to copy, so it also returns a shallow duplicate, or null if cloning
		// fails.
		return this.copy();
	}

	/**
	 * @return the packageName
	 */
	public final String getPackageName() {
		return packageName;
	}

	/**
	 * @return the processName
	 */
	public final String getName() {
		return name;
	}

	public final String getLabel() {
		return label;
	}

	/**
	 * @return the textColor
	 */
	public final int getTextColor() {
		return textColor;
	}
}
