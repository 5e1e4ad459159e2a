// Stand-in for the permissions library's PermissionRequester: asks for one runtime permission through the
// activity's result API and hands the answer to its listener (f.a_2).
package com.zipoapps.permissions;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

public class PermissionRequester {
    public final AppCompatActivity c;
    public final String e;
    private final ActivityResultLauncher<String> launcher;

    /** Call before the activity starts (e.g. in onCreate), as the result API requires. */
    public PermissionRequester(AppCompatActivity c, String e, f.a_2<PermissionRequester, Boolean> listener) {
        this.c = c;
        this.e = e;
        launcher = c.registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                granted -> listener.a(this, granted));
    }

    public void b() {
        launcher.launch(e);
    }
}
