/*
 * Application subclass that installs MultiDex, then in onCreate stores itself in static holders,
 * seeds two flags from whether the video and audio recorder services are already running, and
 * initializes PhUtils. Other code reaches it through getInstance and reads or updates those flags.
 * getSimpleCache lazily builds one disk cache for video in the camera cache directory, with a
 * least-recently-used evictor that caps its size.
 */
package com.calririx.vigil.app;

import android.content.Context;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.calririx.vigil.constant.video.CameraConfig;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.ph.PhUtils;
import com.calririx.vigil.service.audio.AudioRecorderService;
import com.calririx.vigil.service.video.VideoRecorderService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppApplication extends MultiDexApplication {
    private static AppApplication instance;
    public static AppApplication getInstance() {
        // Returns the object stored by onCreate. If none is stored yet, or onTerminate cleared it,
        // a new object is constructed here, and the system has attached no base context to it.
        if (instance == null) {
            instance = new AppApplication();
        }
        return instance;
    }
    private void init() {
        PhUtils.initialize(AppApplication.this);
    }
    public static void setInstance(AppApplication instance) {
        AppApplication.instance = instance;
    }
    private SimpleCache simpleCache;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean isVideoServiceRunning = false;
    private boolean isAudioServiceRunning = false;

    public AppApplication() {
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run in attachBaseContext, before classes from secondary dex
        // files are loaded.
        MultiDex.install(this);
    }

    @OptIn(markerClass = UnstableApi.class)
    public Cache getSimpleCache() {
        // Built on the first call and then reused, so every caller shares the same SimpleCache
        // over the video cache directory.
        if (simpleCache == null){
            // 1024 * 1024 * 1000 = 1,048,576,000 bytes, about 1000 MiB. Once the cache grows past
            // that, the least recently used spans are evicted.
            LeastRecentlyUsedCacheEvictor leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(1024 * 1024 * 1000);
            simpleCache = new SimpleCache(CameraConfig.getVideoCacheDirectory(this), leastRecentlyUsedCacheEvictor, new StandaloneDatabaseProvider(this));
        }
        return simpleCache;
    }

    public boolean isAudioServiceRunning() {
        return isAudioServiceRunning;
    }

    public boolean isVideoServiceRunning() {
        return isVideoServiceRunning;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static context holder is set first, so any later call that goes through
        // ELContext.getContext() gets this application.
        ELContext.setContext(this);
        AppApplication.setInstance(this);
        // Both flags are seeded from the system's list of running services rather than left false.
        // A recorder service that is still running when the process starts is therefore reported
        // as running.
        setVideoServiceRunning(AppHelper.isMyServiceRunning(this, VideoRecorderService.class));
        setAudioServiceRunning(AppHelper.isMyServiceRunning(this, AudioRecorderService.class));
        init();
    }

    @Override
    public void onTerminate() {
        // The static reference is cleared before the framework teardown, so getInstance no longer
        // hands out this object.
        AppApplication.setInstance(null);
        super.onTerminate();
    }

    public void setAudioServiceRunning(boolean audioServiceRunning) {
        isAudioServiceRunning = audioServiceRunning;
    }

    public void setVideoServiceRunning(boolean videoServiceRunning) {
        isVideoServiceRunning = videoServiceRunning;
    }
}
