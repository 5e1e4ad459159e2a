// Stand-in for the AppLovin native ad loader (com.applovin.mediation.nativeAds.MaxNativeAdLoader); JsonValue names it as a parameter type only.
package com.applovin.mediation.nativeAds;

public class MaxNativeAdLoader {
}
