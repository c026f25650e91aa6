// Stand-in for the Facebook Audience Network SDK (not the real SDK): only the members this project calls.
package com.facebook.ads;

public class AdError {
    /**
     * Always empty here; the Facebook SDK returns the failure's text.
     */
    public String getErrorMessage() {
        return "";
    }
}
