// Stand-in for Play in-app update's listener registry (com.google.android.play.core.appupdate.f); named as a type only.
package com.google.android.play.core.appupdate;

public class f {
}
