/*
 * Immutable carrier for an activity class and two flags. The constructor sets all three values, no
 * setters change them, and readers use the getters.
 */
package com.cyneria.lefft.eytes.agan.inside.junk;

public class OpenNextEvent {
    private Class<?> activityClass;
    private boolean auto;
    private boolean fromNotification;

    public OpenNextEvent(Class<?> activityClass, boolean auto, boolean fromNotification) {
        this.activityClass = activityClass;
        this.auto = auto;
        this.fromNotification = fromNotification;
    }

    public Class<?> getActivityClass() {
        return this.activityClass;
    }

    public boolean isAuto() {
        return this.auto;
    }

    public boolean isFromNotification() {
        return this.fromNotification;
    }
}
