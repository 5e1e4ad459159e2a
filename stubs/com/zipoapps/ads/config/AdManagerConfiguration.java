// Stand-in for the premium helper's ad configuration and its Builder: the ad unit ids.
package com.zipoapps.ads.config;

import java.util.List;

public class AdManagerConfiguration {
    private final Builder ids;

    private AdManagerConfiguration(Builder ids) {
        this.ids = ids;
    }

    public String getBanner() { return ids.banner; }
    public String getInterstitial() { return ids.interstitial; }
    public String getNative() { return ids.nativeAd; }
    public String getRewarded() { return ids.rewarded; }
    public String getExit_banner() { return ids.exitBanner; }
    public String getExit_native() { return ids.exitNative; }
    /** No test devices are configured through this builder. */
    public List<String> getTestAdvertisingIds() { return null; }

    public static final class Builder {
        private String banner, interstitial, nativeAd, rewarded, exitBanner, exitNative;

        public Builder bannerAd(String id) { banner = id; return this; }
        public Builder interstitialAd(String id) { interstitial = id; return this; }
        public Builder nativeAd(String id) { nativeAd = id; return this; }
        public Builder rewardedAd(String id) { rewarded = id; return this; }
        public Builder exitBannerAd(String id) { exitBanner = id; return this; }
        public Builder exitNativeAd(String id) { exitNative = id; return this; }

        public AdManagerConfiguration build() {
            return new AdManagerConfiguration(this);
        }
    }
}
