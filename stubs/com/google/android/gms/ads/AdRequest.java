// Stand-in for the Google Mobile Ads SDK, not the real library. An ad request that carries
// nothing; the builder ignores test devices.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
