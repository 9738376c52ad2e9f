/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: ads load at once,
 * without a network, and show sample words.
 */
package com.facebook.ads;

public enum AdSize {
    /**
     * The only size here; the SDK defines others.
     */
    BANNER_320_50
}
