/*
 * Describes one whitelist entry by a type and three strings, a patch, a package name and a
 * description, all fixed at construction.
 */
package tap.ads;

public class WhitelistEvent {
    public static final int TYPE_PATCH = 1;
    public static final int TYPE_PACKAGE = 2;
    public static final int TYPE_TYPED = 3;
    private int type;
    private String patch;
    private String packageName;
    private String description;

    /**
     * The constructor does not check the type against the three constants; any int is stored as
     * given, and any string may be null.
     */
    public WhitelistEvent(int type, String patch, String packageName, String description) {
        this.type = type;
        this.patch = patch;
        this.packageName = packageName;
        this.description = description;
    }

    public int getType() {
        return this.type;
    }

    public String getPatch() {
        return this.patch;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getDescription() {
        return this.description;
    }
}
