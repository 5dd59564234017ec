// Stand-in for the Google Mobile Ads listener: the ads stand-ins load nothing, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
