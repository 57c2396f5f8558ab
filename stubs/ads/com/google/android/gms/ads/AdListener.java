// Stand-in for Google Mobile Ads' ad listener (an ad service, not rebuilt): the stand-in never
// calls it, since no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
