// Stand-in for a Lottie internal task (com.airbnb.lottie.H_2; lottie 6.7.1 has no such class): d runs its action.
package com.airbnb.lottie;

public class H_2 {
    public final Runnable action;

    public H_2(Runnable action) {
        this.action = action;
    }

    public void d() {
        action.run();
    }
}
