// Stand-in for a disposable that runs a cancellable once (j4.a_2).
package j4;

import java.util.concurrent.atomic.AtomicBoolean;

public class a_2 {
    private final Y4.a_2 cancellable;
    private final AtomicBoolean disposed = new AtomicBoolean();

    public a_2(Y4.a_2 cancellable) {
        this.cancellable = cancellable;
    }

    public void dispose() {
        if (disposed.compareAndSet(false, true)) cancellable.cancel();
    }
}
