// Stand-in for Firebase common's registrar (firebase-common is not served): d reports the app's target SDK version.
package com.google.firebase;

import android.content.Context;

public class FirebaseCommonRegistrar {
    public static String d(Context context) {
        return String.valueOf(context.getApplicationInfo().targetSdkVersion);
    }
}
