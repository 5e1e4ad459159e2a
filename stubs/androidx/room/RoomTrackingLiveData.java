// Stand-in for Room's RoomTrackingLiveData (Room is not on the class path): a refreshes its value from the computation.
package androidx.room;

import java.util.concurrent.Callable;

import androidx.lifecycle.MutableLiveData;

public class RoomTrackingLiveData<T> extends MutableLiveData<T> {
    public Callable<T> computeFunction;

    public static <T> void a(RoomTrackingLiveData<T> data) {
        try {
            data.postValue(data.computeFunction.call());
        } catch (Exception e) {
            throw new RuntimeException("Exception while computing database live data.", e);
        }
    }
}
