// Stand-in for CameraX's Futures (androidx.camera.core.impl.utils.futures; CameraX is not on the class path):
// a passes a future's outcome on to a completer, without passing a cancellation back.
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.ExecutionException;

public class Futures {
    public static Object a(ListenableFuture<?> future, CallbackToFutureAdapter.Completer<Object> completer) {
        future.addListener(() -> {
            try {
                completer.set(future.get());
            } catch (ExecutionException e) {
                completer.setException(e.getCause());
            } catch (InterruptedException | RuntimeException e) {
                completer.setException(e);
            }
        }, MoreExecutors.directExecutor());
        return "nonCancellationPropagating[" + future + "]";
    }
}
