// Stand-in for the premium helper's SafeClickPreference: a Preference with the time of its last allowed click (c).
package com.zipoapps.premiumhelper.ui.preferences.common;

import android.content.Context;

import androidx.preference.Preference;

public class SafeClickPreference extends Preference {
    public long c;

    public SafeClickPreference(Context context) {
        super(context);
    }
}
