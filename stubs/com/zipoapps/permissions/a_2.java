// Stand-in for the permissions library's adapter from a one-argument action (f.c_2) to a requester's callback.
package com.zipoapps.permissions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class a_2 implements Function1<MultiplePermissionsRequester, Unit> {
    private final f.c_2<? super MultiplePermissionsRequester> action;

    public a_2(f.c_2<? super MultiplePermissionsRequester> action) {
        this.action = action;
    }

    @Override
    public Unit invoke(MultiplePermissionsRequester requester) {
        action.b(requester);
        return Unit.INSTANCE;
    }
}
