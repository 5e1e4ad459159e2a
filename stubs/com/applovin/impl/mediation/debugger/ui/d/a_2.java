// Stand-in for an AppLovin mediation debugger waterfall (com.applovin.impl.mediation.debugger.ui.d.a_2; AppLovin is not served); named as a type only.
package com.applovin.impl.mediation.debugger.ui.d;

public class a_2 {
}
