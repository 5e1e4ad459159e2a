package com.calririx.vigil.constant.video;

/**
 * getFacing is the camera id that CamcorderProfile and CameraManager take: 0 is the back camera
 * and 1 the front camera.
 */
public enum LensFacing {
    BACK(0), FRONT(1);

    private final int facing;

    LensFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }
}
