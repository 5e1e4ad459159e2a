// Stand-in for AppLovin's debugger ad unit screen (com.applovin.impl.mediation.debugger.ui.a.d; AppLovin is not served):
// b hands the ad unit and SDK to the created waterfalls list activity.
package com.applovin.impl.mediation.debugger.ui.a;

import com.applovin.impl.mediation.debugger.b.a.a_2;
import com.applovin.impl.sdk.o_2;
import com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity;

public class d {
    public static void b(a_2 adUnit, o_2 sdk, MaxDebuggerAdUnitWaterfallsListActivity activity) {
        activity.adUnit = adUnit;
        activity.sdk = sdk;
    }
}
