// Stand-in for an AppLovin mediation debugger ad unit (com.applovin.impl.mediation.debugger.b.a.a_2; AppLovin is not served); named as a type only.
package com.applovin.impl.mediation.debugger.b.a;

public class a_2 {
}
