// Stand-in for the premium helper's happy-moment coroutine (y3.o_2): the stand-in shows no rate dialog or ad.
package y3;

import androidx.appcompat.app.AppCompatActivity;

import com.zipoapps.premiumhelper.d;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public class o_2 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final int eventsToPass;
    private final AppCompatActivity activity;

    public o_2(int eventsToPass, d helper, AppCompatActivity activity, int theme, Object unused5, Object unused6) {
        this.eventsToPass = eventsToPass;
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        u5.a_2.a("Happy moment: nothing to show in the stand-in (%s, %d)", activity.getClass().getSimpleName(), eventsToPass);
        return Unit.INSTANCE;
    }
}
