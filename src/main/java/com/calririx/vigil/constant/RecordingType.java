/*
 * Names the two recording kinds; getValue returns the same text as name().
 */
package com.calririx.vigil.constant;

public enum RecordingType {
    AUDIO("AUDIO"), VIDEO("VIDEO");

    private final String value;

    RecordingType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
