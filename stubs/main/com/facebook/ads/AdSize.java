// Stand-in for the Audience Network banner sizes.
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
