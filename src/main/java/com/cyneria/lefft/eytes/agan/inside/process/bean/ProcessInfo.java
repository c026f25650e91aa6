/*
 * A serializable record of one scanned process or service, filled through setters by
 * ProcessManager and read back through getters. The defaults mark a record that has not been
 * filled: pid -1, empty strings and zero memory. cpu has no setter, so it keeps 0 unless code in
 * this package assigns the field directly.
 */
package com.cyneria.lefft.eytes.agan.inside.process.bean;

import java.io.Serializable;

public class ProcessInfo implements Serializable {

    /**
     * -1 means no pid has been set yet. ProcessManager copies the pid from the running process or
     * service.
     */
    int pid = -1;
    String appName = "";
    String packageName = "";
    /**
     * Holds the value from MemoryUtil.getProcessPss. ProcessManager stores it only for entries at
     * or above 1024.
     */
    long memory = 0L;
    float cpu = 0;
    boolean locked = false;
    boolean selected = false;

    public long startTime = 0L;
    public long endTime = 0L;
    boolean killed = false;

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setMemory(long memSize) {
        this.memory = memSize;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public float getCpu() {
        return this.cpu;
    }

    public long getMemory() {
        return this.memory;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getPid() {
        return this.pid;
    }

    @Override
    public String toString() {
        // Prints only the package name and cpu, for example
        // "packagename:com.example.app\nCpu:0.0".
        return "packagename:" + this.packageName + "\nCpu:" + this.cpu;
    }
}
