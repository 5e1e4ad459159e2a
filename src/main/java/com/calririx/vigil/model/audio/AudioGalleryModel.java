/*
 * Display data for one audio recording in the gallery: the local File, its name, type, date,
 * duration and size as strings, whether it is local, and its cloud upload state and URL. Only the
 * upload flag can change after construction.
 */
package com.calririx.vigil.model.audio;

import java.io.File;

/**
 * One audio recording as its record describes it. file is null for a record without a local path.
 */
public class AudioGalleryModel {
    private final File file;
    private final String name;
    private final String type;
    private final String date;
    private final String duration;
    private final String size;
    private final boolean isLocalFile;
    /**
     * Not final, unlike the other fields, so setCloudUploaded can flip it in place without
     * building a new model.
     */
    private boolean isCloudUploaded;
    private final String cloudUrl;

    public AudioGalleryModel(File file, String name, String type, String date, String duration, String location, String size, boolean isLocalFile, boolean isCloudUploaded, String cloudUrl) {
        this.file = file;
        this.name = name;
        this.type = type;
        this.date = date;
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

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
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
