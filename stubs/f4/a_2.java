// Stand-in for the Rx-like main-thread scheduler (f4.a_2.a): runs work on the main looper.
package f4;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class a_2 {
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
