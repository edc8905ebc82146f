// Stand-in for Google Play services ads: ad events (never called, since no ad loads).
package com.google.android.gms.ads;

/**
 * Only onAdLoaded here; the real class has more callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
