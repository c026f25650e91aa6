/*
 * Lists running processes with their private dirty memory and ends them by package name, reporting
 * the memory their records held. getRunningProcesses builds RunningProcessBean records: one per
 * running app process before Lollipop, and one per running service from Lollipop on. killProcesses
 * takes such a list, asks ActivityManager to kill each package's background processes and sums the
 * beans' memory into a readable size. The two methods share no state; the list passed from one to
 * the other is their only link.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.text.format.Formatter;

import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class ChannelUtil {

    /**
     * Returns a formatted size built from the memory stored in each bean, not from a measurement
     * taken after the kill, and every bean is counted. An empty list gives the formatted form of 0
     * bytes. For example, three beans of 1048576 bytes each add up to 3145728 bytes before
     * formatting.
     */
    public static String killProcesses(List<RunningProcessBean> processes, Context context) {

        List<String> killPackageName = new ArrayList<>();
        long freedMemory = 0;

        //获取ActivityManager
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (RunningProcessBean info : processes)
        {
            am.killBackgroundProcesses(info.getPackageName());
            long processMemory = info.getMemory();
            freedMemory = freedMemory + processMemory;
        }

        return Formatter.formatFileSize(context, freedMemory);
    }


    //获取后台进行
    public static List<RunningProcessBean> getRunningProcesses(Context context) {
        List<RunningProcessBean> list = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        // Before Lollipop the app-process list is read. From Lollipop on, up to ten running
        // services are read instead, so one process can appear once for each service it hosts.
        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                String pkgName = runningAppProcessInfo.processName;
                int ids[] = new int[1];
                ids[0] = runningAppProcessInfo.pid;
                // getTotalPrivateDirty reports kilobytes, and multiplying by 1024 stores bytes:
                // 2048 kB becomes 2097152.
                long memory = am.getProcessMemoryInfo(ids)[0].getTotalPrivateDirty() * 1024;
                try {
                    // The process name is used as a package name. A name that is not an installed
                    // package, such as one with a sub-process suffix, throws
                    // NameNotFoundException, and that process is left out of the list.
                    String label = pm.getApplicationInfo(pkgName, 0).loadLabel(pm).toString();
                    RunningProcessBean runningProcessBean = new RunningProcessBean();
                    runningProcessBean.setLabel(label);
                    runningProcessBean.setPackageName(pkgName);
                    runningProcessBean.setMemory(memory);
                    list.add(runningProcessBean);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }else {
            //遍历进程信息
            List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(10);
            for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
                // The service's process name is used as the package name, with the same label
                // lookup and the same skip rule as the branch above.
                String pkgName = runningServiceInfo.process;
                int[] ids = new int[1];
                ids[0] = runningServiceInfo.pid;
                Debug.MemoryInfo[] processMemoryInfo = am.getProcessMemoryInfo(ids);
                long memory = processMemoryInfo[0].getTotalPrivateDirty() * 1024;
                try {
                    //获取应用名称
                    String label = pm.getApplicationInfo(pkgName, 0).loadLabel(pm).toString();
                    RunningProcessBean runningProcessBean = new RunningProcessBean();
                    runningProcessBean.setLabel(label);
                    runningProcessBean.setPackageName(pkgName);
                    runningProcessBean.setMemory(memory);
                    list.add(runningProcessBean);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}
