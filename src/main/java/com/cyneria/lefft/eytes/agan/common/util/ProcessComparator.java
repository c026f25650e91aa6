/*
 * Sorts RunningProcessBean values by memory in descending order, and compare delegates to
 * compareProcesses. For memories 300 and 100 it returns -1, so the 300 process sorts first; equal
 * memory returns 0.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;

import java.util.Comparator;

public class ProcessComparator implements Comparator<RunningProcessBean> {

	public int compareProcesses(RunningProcessBean processLeft,
			RunningProcessBean processRight) {
		int result = 0;
		if (processLeft.getMemory() > processRight.getMemory()) {
			result = -1;
		} else if (processLeft.getMemory() < processRight.getMemory()) {
			result = 1;
		}
		return result;
	}

	@Override
	public int compare(RunningProcessBean left, RunningProcessBean right) {
		return compareProcesses(left, right);
	}

}
