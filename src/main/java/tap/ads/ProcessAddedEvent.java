/*
 * Carries the package name of an added process; it is set once at construction.
 */
package tap.ads;

public class ProcessAddedEvent {
    String packageName;

    public ProcessAddedEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
