package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads banner sizes.
 */
public enum AdSize {
    SMART_BANNER
}
