// Stand-in for the premium helper's settings fragment: holds the arguments built by a_2 (c) and a launcher (d)
// for the permission its settings may ask for (c.D).
package com.zipoapps.premiumhelper.ui.settings;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

public class b extends Fragment {
    public a_2 c;
    public final ActivityResultLauncher<String> d = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> u5.a_2.a("Settings permission granted: %s", granted));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c = getArguments() == null ? null : (a_2) getArguments().getSerializable(a_2.KEY);
    }
}
