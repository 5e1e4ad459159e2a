/*
 * Display data for one video recording in the gallery: the local File, name, height and width,
 * type, date, an in-memory thumbnail Bitmap, duration and size as strings, whether it is local,
 * and its cloud upload state and URL. Only the upload flag can change after construction.
 */
package com.calririx.vigil.model.video;

import android.graphics.Bitmap;

import java.io.File;

/**
 * One video recording as its record describes it, with its resolution and thumbnail.
 * file is null for a record without a local path.
 */
public class VideoGalleryModel {
    private final File file;
    private final String name;
    /**
     * Height and width are strings, not ints, so a reader that compares or scales them must parse
     * them first.
     */
    private final String height;
    private final String width;
    private final String type;
    private final String date;
    /**
     * The model holds the Bitmap by reference, so its pixels stay in memory as long as the model
     * is reachable.
     */
    private final Bitmap thumbnail;
    private final String duration;
    private final String size;
    private final boolean isLocalFile;
    /**
     * Not final, so setCloudUploaded can flip it in place without rebuilding the row.
     */
    private boolean isCloudUploaded;
    private final String cloudUrl;

    public VideoGalleryModel(File file, String name, String height, String width, String type, String date, Bitmap thumbnail, String duration, String rotation, String location, String size, boolean isLocalFile, boolean isCloudUploaded, String cloudUrl) {
        this.file = file;
        this.name = name;
        this.height = height;
        this.width = width;
        this.type = type;
        this.date = date;
        this.thumbnail = thumbnail;
        this.duration = duration;
        this.size = size;
        this.isLocalFile = isLocalFile;
        this.isCloudUploaded = isCloudUploaded;
        this.cloudUrl = cloudUrl;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public boolean isLocalFile() {
        return isLocalFile;
    }

    public boolean isCloudUploaded() {
        return isCloudUploaded;
    }

    public void setCloudUploaded(boolean cloudUploaded) {
        isCloudUploaded = cloudUploaded;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }
}
