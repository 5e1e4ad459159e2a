/*
 * Process-wide holder for the latest video recording event, handed out as read-only LiveData.
 * getInstance builds the one instance lazily under the class lock, and any thread may publish
 * through setRecordingEvent.
 */
package com.calririx.vigil.viewmodel.video;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calririx.vigil.callback.RecordingEvent;

/**
 * Holds the latest video RecordingEvent; an observer that starts observing gets it at once.
 */
public class VideoLiveData {
    private static VideoLiveData instance;
    private final MutableLiveData<RecordingEvent> recordingEventLiveData = new MutableLiveData<>();

    public static synchronized VideoLiveData getInstance() {
        if (instance == null) {
            instance = new VideoLiveData();
        }
        return instance;
    }

    public LiveData<RecordingEvent> getRecordingEventLiveData() {
        return recordingEventLiveData;
    }

    public void setRecordingEvent(RecordingEvent recordingEvent) {
        // On the main thread the value is set directly. Elsewhere postValue hands it over, and if
        // several posts arrive before the main thread runs, only the last is delivered.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            recordingEventLiveData.setValue(recordingEvent);
        } else {
            recordingEventLiveData.postValue(recordingEvent);
        }
    }
}
