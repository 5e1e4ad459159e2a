// Stand-in for the premium helper's consent dialog coroutine (y3.q_2): the stand-in has no consent form to show.
package y3;

import androidx.appcompat.app.AppCompatActivity;

import com.zipoapps.premiumhelper.d;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public class q_2 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final AppCompatActivity activity;

    public q_2(d helper, AppCompatActivity activity, Object unused3, Object unused4) {
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        u5.a_2.a("Consent: no form in the stand-in (%s)", activity.getClass().getSimpleName());
        return Unit.INSTANCE;
    }
}
