// Stand-in for Remote Config's ConfigContainer (Remote Config is not served); named as a type only.
package com.google.firebase.remoteconfig.internal;

public class ConfigContainer {
}
