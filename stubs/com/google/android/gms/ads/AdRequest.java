// Stand-in for the Google Mobile Ads request: it carries nothing, as the ads stand-ins load nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
