package com.calririx.vigil.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaRecorder;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;

import com.calririx.vigil.constant.video.CameraConfig;
import com.calririx.vigil.custom.AutoFitTextureView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera2 helpers for the video recorder. The orientation tables map a Surface.ROTATION_* value to
 * the recorder's orientation hint, for sensors mounted at 90 (DEFAULT) and 270 (INVERSE) degrees.
 */
public class CameraHelper {
    public static final SparseIntArray DEFAULT_ORIENTATIONS = new SparseIntArray();
    public static final SparseIntArray INVERSE_ORIENTATIONS = new SparseIntArray();

    static {
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_0, 90);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_90, 0);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_180, 270);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_270, 180);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_0, 270);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_90, 180);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_180, 90);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_270, 0);
    }

    /**
     * Fits the preview buffer into the view for the given rotation.
     */
    public static void configureTransform(int viewWidth, int viewHeight, AutoFitTextureView textureView, Size previewSize, int rotation) {
        if (textureView == null || previewSize == null) return;
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            float scale = Math.max((float) viewHeight / previewSize.getHeight(), (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        }
        textureView.setTransform(matrix);
    }

    /**
     * Video file path under directory, named by the video config's file-name pattern.
     */
    public static String getOutputFilePath(Context context, String directory, int outputFormat) {
        return getOutputFilePath(context, directory, CameraConfig.getInstance(context).fileFormat, outputFormat);
    }

    /**
     * directory/<date by fileFormat>_HH_mm_ss.<ext>; the time keeps names unique and 'Y' is read as
     * the calendar year. The directory is created when missing.
     */
    public static String getOutputFilePath(Context context, String directory, String fileFormat, int outputFormat) {
        File folder = new File(directory);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String name = new SimpleDateFormat(fileFormat.replace('Y', 'y') + "_HH_mm_ss", Locale.US).format(new Date());
        String extension;
        switch (outputFormat) {
            case MediaRecorder.OutputFormat.THREE_GPP:
                extension = "3gp";
                break;
            case MediaRecorder.OutputFormat.WEBM:
                extension = "webm";
                break;
            default:
                extension = "mp4";
                break;
        }
        return new File(folder, name + "." + extension).getAbsolutePath();
    }

    public static void setUpCaptureRequestBuilder(CaptureRequest.Builder builder) {
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
    }
}
