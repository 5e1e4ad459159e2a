// Stand-in for what follows the rate dialog on the main activity's back press (y3.p_2): the activity finishes.
package y3;

import android.app.Activity;

import com.zipoapps.premiumhelper.d;

public class p_2 implements Runnable {
    private final Activity activity;

    public p_2(Activity activity, d helper) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
