// Stand-in for the Google Mobile Ads SDK, not the real library. Listener for interstitial
// events; only onAdClosed is used.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
