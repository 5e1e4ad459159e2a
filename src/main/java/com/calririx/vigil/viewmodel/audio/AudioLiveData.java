/*
 * Process-wide holder for the latest audio recording event, exposed to observers only as read-only
 * LiveData. getInstance creates the single instance lazily under the class lock, and
 * setRecordingEvent may be called from any thread.
 */
package com.calririx.vigil.viewmodel.audio;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calririx.vigil.callback.RecordingEvent;

/**
 * Holds the latest audio RecordingEvent; an observer that starts observing gets it at once.
 */
public class AudioLiveData {
    private static AudioLiveData instance;
    private final MutableLiveData<RecordingEvent> recordingEventLiveData = new MutableLiveData<>();

    public static synchronized AudioLiveData getInstance() {
        if (instance == null) {
            instance = new AudioLiveData();
        }
        return instance;
    }

    public LiveData<RecordingEvent> getRecordingEventLiveData() {
        return recordingEventLiveData;
    }

    public void setRecordingEvent(RecordingEvent recordingEvent) {
        // setValue is allowed only on the main thread and delivers at once; from other threads
        // postValue defers delivery to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            recordingEventLiveData.setValue(recordingEvent);
        } else {
            recordingEventLiveData.postValue(recordingEvent);
        }
    }
}
