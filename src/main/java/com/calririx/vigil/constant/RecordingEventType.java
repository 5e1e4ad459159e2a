/*
 * Marks whether a recording event starts, continues or stops a recording.
 */
package com.calririx.vigil.constant;

public enum RecordingEventType {
    START, ONGOING, STOP
}
