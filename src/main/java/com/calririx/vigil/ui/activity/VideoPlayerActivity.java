/*
 * Sets up one ExoPlayer for the item named by the launching intent and starts playback at once in
 * onCreate, with the data source chosen by the Uri scheme of the url extra. The menu handler
 * rebuilds a shareable Uri from the same url and type extras. Lifecycle methods pause the player
 * on stop and release it on destroy, so player is created once and is not used after onDestroy.
 */
package com.calririx.vigil.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.OptIn;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.PlayerView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.R;
import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.ph.PhUtils;

import java.io.File;

/**
 * Plays the "url" extra (a file path, a content Uri or an http(s) URL, audio or video) under the
 * "title" extra; http(s) goes through the app's media cache. The menu shares the media or opens it
 * in another app.
 */
@OptIn(markerClass = UnstableApi.class)
public class VideoPlayerActivity extends BaseActivity {

    private ExoPlayer player;
    private String title, url, type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_video_player);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");

        Toolbar toolbar = findViewById(AppResources.id.settings_toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.inflateMenu(AppResources.menu.video_player_menu);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);

        Uri uri = Uri.parse(url);
        DataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(url));
        } else if (uri.getScheme().startsWith("http")) {
            dataSourceFactory = new CacheDataSource.Factory()
                    .setCache(AppApplication.getInstance().getSimpleCache())
                    .setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory());
        }
        player = new ExoPlayer.Builder(this).setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory)).build();
        PlayerView player_view = findViewById(AppResources.id.player_view);
        player_view.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
        player.play();
    }

    private boolean onMenuItemClick(MenuItem item) {
        // A bare path is handed out through the FileProvider; other Uris as they are.
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            // Other apps get a content Uri instead of a bare path: FileProvider serves the file
            // under the package name plus ".provider", and getUriForFile throws if no provider
            // with that authority covers the file.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(url));
        }
        // The share item sends the Uri as EXTRA_STREAM; every other menu item opens it with
        // ACTION_VIEW.
        Intent intent = item.getItemId() == R.id.share
                ? new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri).setType(type)
                : new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PhUtils.ignoreNextAppStart();
        startActivity(Intent.createChooser(intent, title));
        return true;
    }

    @Override
    public void onStop() {
        player.pause();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
