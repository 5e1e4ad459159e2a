/*
 * Two-state autofocus setting; CameraConfig stores and parses it by constant name.
 */
package com.calririx.vigil.constant.video;

import java.io.Serializable;

public enum CameraAutofocus implements Serializable {
    ON,
    OFF
}
