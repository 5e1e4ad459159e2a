// Stand-in for the AppLovin SDK instance (com.applovin.impl.sdk.o_2; AppLovin is not served); named as a type only.
package com.applovin.impl.sdk;

public class o_2 {
}
