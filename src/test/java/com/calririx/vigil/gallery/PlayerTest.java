package com.calririx.vigil.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.R;
import com.calririx.vigil.TestSupport;
import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.constant.RecordingType;
import com.calririx.vigil.ui.activity.VideoPlayerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

/** Job 8: the player, and the checks the gallery tests share for playing and sharing. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /** Opens the player the intent asks for; it shows the title and plays the media (a short one may have ended). */
    static VideoPlayerActivity assertPlays(Intent intent, String title, Uri media) {
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals(title, ((Toolbar) activity.findViewById(AppResources.id.settings_toolbar)).getTitle().toString());
        Player player = ((PlayerView) activity.findViewById(AppResources.id.player_view)).getPlayer();
        for (int i = 0; i < 2000 && player.getPlaybackState() < Player.STATE_READY && player.getPlayerError() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            LockSupport.parkNanos(2_000_000);
        }
        assertNull(player.getPlayerError());
        assertTrue(player.getPlaybackState() >= Player.STATE_READY);
        assertTrue(player.getPlayWhenReady());
        assertEquals(media, player.getCurrentMediaItem().localConfiguration.uri);
        int type = intent.getStringExtra("type").startsWith("video") ? C.TRACK_TYPE_VIDEO : C.TRACK_TYPE_AUDIO;
        assertTrue(player.getCurrentTracks().containsType(type));
        return activity;
    }

    /** A chooser for ACTION_SEND of the file through the app's FileProvider, readable by the app chosen. */
    static void assertShares(Intent chooser, String type, File file) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Media.AUTHORITY, uri.getAuthority());
        try (InputStream in = Media.app().getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    private static Intent player(String title, String url, String type) {
        return new Intent(Media.app(), VideoPlayerActivity.class).putExtra("title", title).putExtra("url", url).putExtra("type", type);
    }

    @Test
    public void playsALocalPathAContentUriAndAStreamedUrlThroughTheCache() throws Exception {
        TestSupport.readyUser();
        Media.provider();
        File audio = Media.make(RecordingType.AUDIO, "talk");
        assertPlays(player("talk.wav", audio.getAbsolutePath(), "audio/*"), "talk.wav", Uri.fromFile(audio));

        File video = Media.make(RecordingType.VIDEO, "clip");
        Uri content = Media.content(video);
        assertPlays(player("clip.webm", content.toString(), "video/webm"), "clip.webm", content);

        byte[] body = Media.wav(1000);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/stored.wav";
            assertPlays(player("stored.wav", url, "audio/*"), "stored.wav", Uri.parse(url));
            assertTrue(AppApplication.getInstance().getSimpleCache().getKeys().contains(url));
            assertEquals(body.length, AppApplication.getInstance().getSimpleCache().getCachedBytes(url, 0, Long.MAX_VALUE));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void menuSharesTheFileOrOpensItInAnotherApp() throws Exception {
        TestSupport.readyUser();
        Media.provider();
        File audio = Media.make(RecordingType.AUDIO, "talk");
        VideoPlayerActivity activity = assertPlays(player("talk.wav", audio.getAbsolutePath(), "audio/*"), "talk.wav", Uri.fromFile(audio));
        Toolbar toolbar = activity.findViewById(AppResources.id.settings_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertShares(chooser, "audio/*", audio);
        assertEquals("talk.wav", chooser.getStringExtra(Intent.EXTRA_TITLE));

        toolbar.getMenu().performIdentifierAction(R.id.open_other, 0);
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Media.content(audio), view.getData());
        assertEquals("audio/*", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
