// Stand-in for the premium helper's next-activity happy moment (y3.r_2): the stand-in shows nothing there.
package y3;

import android.app.Activity;

import com.zipoapps.premiumhelper.d;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class r_2 implements Function1<Activity, Unit> {
    private final int eventsToPass;

    public r_2(d helper, int eventsToPass) {
        this.eventsToPass = eventsToPass;
    }

    @Override
    public Unit invoke(Activity activity) {
        u5.a_2.a("Happy moment: nothing to show in the stand-in (%s, %d)", activity.getClass().getSimpleName(), eventsToPass);
        return Unit.INSTANCE;
    }
}
