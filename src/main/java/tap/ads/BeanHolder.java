/*
 * Wraps one ProcessInfo; the constructor's argument replaces the default instance created in the
 * field.
 */
package tap.ads;

import com.cyneria.lefft.eytes.agan.inside.process.bean.ProcessInfo;

public class BeanHolder {
    private ProcessInfo bean = new ProcessInfo();

    public BeanHolder(ProcessInfo processInfoBean) {
        this.bean = processInfoBean;
    }

    public ProcessInfo getBean() {
        return this.bean;
    }
}
