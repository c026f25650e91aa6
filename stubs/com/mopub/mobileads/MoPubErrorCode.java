// Stand-in for the MoPub SDK (not the real SDK): only the members this project calls.
package com.mopub.mobileads;

/**
 * Has no constants here, unlike the MoPub SDK's enum.
 */
public enum MoPubErrorCode {
}
