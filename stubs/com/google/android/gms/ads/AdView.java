/*
 * Stand-in for the Google Mobile Ads banner, which is not rebuilt here: only the type that
 * SettindActivity declares.
 */
package com.google.android.gms.ads;

/**
 * A plain class here, not a view as in Google Mobile Ads.
 */
public class AdView {
}
