// Stand-in for AppLovin's debugger activity listing an ad unit's waterfalls (AppLovin is not served): keeps the ad unit it was given.
package com.applovin.mediation;

import android.app.Activity;

import com.applovin.impl.mediation.debugger.b.a.a_2;
import com.applovin.impl.sdk.o_2;

public class MaxDebuggerAdUnitWaterfallsListActivity extends Activity {
    public a_2 adUnit;
    public o_2 sdk;
}
