// Stand-in for an AppLovin mediation debugger ad unit (com.applovin.impl.mediation.debugger.b.a.a_2; AppLovin is not served).
package com.applovin.impl.mediation.debugger.b.a;

public class a_2 {
    public final String adUnitId;

    public a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
