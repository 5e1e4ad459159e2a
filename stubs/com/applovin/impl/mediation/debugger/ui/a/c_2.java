// Stand-in for AppLovin's debugger waterfall screen (com.applovin.impl.mediation.debugger.ui.a.c_2; AppLovin is not served):
// c hands the ad unit, waterfall and SDK to the created keywords activity.
package com.applovin.impl.mediation.debugger.ui.a;

import com.applovin.impl.mediation.debugger.b.a.a_2;
import com.applovin.impl.sdk.o_2;
import com.applovin.mediation.MaxDebuggerWaterfallKeywordsActivity;

public class c_2 {
    public static void c(a_2 adUnit, com.applovin.impl.mediation.debugger.ui.d.a_2 waterfall, o_2 sdk, MaxDebuggerWaterfallKeywordsActivity activity) {
        activity.adUnit = adUnit;
        activity.waterfall = waterfall;
        activity.sdk = sdk;
    }
}
