/*
 * Describes one recording state change: a fragment tag plus a START, ONGOING or STOP type. The
 * type is fixed at construction, while the file, time and tag can be filled in afterwards through
 * setters.
 */
package com.calririx.vigil.callback;

import com.calririx.vigil.constant.RecordingEventType;

import java.io.File;

public class RecordingEvent {

    private final RecordingEventType eventType;
    /**
     * These stay null until setFile or setTime is called, because the constructor sets only the
     * tag and the type.
     */
    private File file;
    private String time;
    private String fragmentTag;

    public RecordingEvent(String fragmentTag, RecordingEventType eventType) {
        this.fragmentTag = fragmentTag;
        this.eventType = eventType;
    }

    public RecordingEventType getEventType() {
        return eventType;
    }

    public File getFile() {
        return file;
    }

    public String getFragmentTag() {
        return fragmentTag;
    }

    public String getTime() {
        return time;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
