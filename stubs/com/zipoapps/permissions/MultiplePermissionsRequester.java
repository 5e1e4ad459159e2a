// Stand-in for the permissions library's MultiplePermissionsRequester: asks for runtime permissions through the
// activity's result API; DispatchingCallback gets the result and calls f_3 or h.
package com.zipoapps.permissions;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.premium.callbacks.DispatchingCallback;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public class MultiplePermissionsRequester {
    public final AppCompatActivity c;
    /** True while a launched request waits for its result. */
    public boolean d;
    public final String[] e;
    /** Called when the permissions are granted. */
    public Function1<MultiplePermissionsRequester, Unit> f_3;
    /** Called on a refusal, with the result and whether no request was waiting. */
    public Function3<MultiplePermissionsRequester, Map<String, Boolean>, Boolean, Unit> h;
    private final ActivityResultLauncher<String[]> launcher;

    /** Call before the activity starts, as the result API requires. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public MultiplePermissionsRequester(AppCompatActivity c, String[] e) {
        this.c = c;
        this.e = e;
        launcher = c.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                (ActivityResultCallback) new DispatchingCallback(this, 1));
    }

    /** Requests the permissions; when all are granted already, calls f_3 at once. */
    public void b() {
        if (f.b(c, e)) {
            if (f_3 != null) f_3.invoke(this);
            return;
        }
        d = true;
        launcher.launch(e);
    }
}
