/*
 * Carries one package name, fixed at construction and only read back afterwards, since no setter
 * exists.
 */
package tap.ads;

public class IgnorePackageEvent {
    private String packageName;

    public IgnorePackageEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
