// Stand-in for the AppLovin MAX ad (com.applovin.mediation.MaxAd); JsonValue names it as a parameter type only.
package com.applovin.mediation;

public interface MaxAd {
}
