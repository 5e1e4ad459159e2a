// Stand-in for AdMob's AdValue (AdMob is not served): the revenue of a paid ad event, which nothing reads.
package com.google.android.gms.ads;

public class AdValue {
    public AdValue(long valueMicros, String currencyCode) {
    }
}
