// Stand-in for Play in-app update's registry module (com.google.android.play.core.appupdate.h_2): holds the context holder c.
package com.google.android.play.core.appupdate;

public class h_2 {
    /** Holds the context in its own field c. */
    public static class Holder {
        public final Object c;

        public Holder(Object c) {
            this.c = c;
        }
    }

    public final Holder c;

    public h_2(Holder c) {
        this.c = c;
    }
}
