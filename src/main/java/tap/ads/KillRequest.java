/*
 * Describes one kill job: either a single process id or a list of RunningProcessBean entries, plus
 * an int type chosen by the caller. Whichever constructor was not used leaves its field at 0 or
 * null. The package-name fields and the cancelled flag have no setters, so they can be written
 * only from inside tap.ads; cancelled starts false.
 */
package tap.ads;

import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.Collection;

public class KillRequest {
    int type;
    int processId;
    ArrayList<RunningProcessBean> processes;
    String packageName;
    Collection<String> packageNames;
    boolean cancelled = false;

    public KillRequest(int processId, int type) {
        this.processId = processId;
        this.type = type;
    }

    public KillRequest(ArrayList<RunningProcessBean> processes, int type) {
        this.processes = processes;
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public int getProcessId() {
        return this.processId;
    }

    public ArrayList<RunningProcessBean> getProcesses() {
        return this.processes;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public Collection<String> getPackageNames() {
        return this.packageNames;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }
}
