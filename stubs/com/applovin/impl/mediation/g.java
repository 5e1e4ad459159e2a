// Stand-in for AppLovin's mediation adapter wrapper (com.applovin.impl.mediation.g; AppLovin is not served):
// b describes the adapter it wraps.
package com.applovin.impl.mediation;

public class g {
    public final String adapterName;

    public g(String adapterName) {
        this.adapterName = adapterName;
    }

    public static String b(g wrapper) {
        return "MediationAdapterWrapper{adapterTag='" + wrapper.adapterName + "'}";
    }
}
