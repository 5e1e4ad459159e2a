package com.calririx.vigil.helper;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.calririx.vigil.app.AppException;

/**
 * Reads the device's cameras once the dashboard starts and logs each id with its lens facing.
 */
public class CameraDetails {

    public static void setupCamera(Activity activity) {
        try {
            CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
            for (String cameraId : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
                AppHelper.log("Camera " + cameraId + " facing " + facing);
            }
        } catch (Exception e) {
            AppException.getInstance().catchException(e);
        }
    }
}
