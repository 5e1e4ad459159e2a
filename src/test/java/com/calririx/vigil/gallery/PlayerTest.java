/*
 * Tests VideoPlayerActivity and supplies the play and share checks the gallery tests reuse.
 * assertPlays builds the activity from a started intent and polls its Media3 player until it is
 * ready, has ended or has failed. assertShares unpacks a chooser and reads the shared Uri back
 * through the content resolver. The two tests cover streaming an http URL from a local server into
 * the app's SimpleCache, and the toolbar's share and open-in-another-app actions.
 */
package com.calririx.vigil.gallery;

import static com.calririx.vigil.AppResources.id.*;
import static com.calririx.vigil.TestSupport.*;
import static com.calririx.vigil.gallery.Media.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import com.calririx.vigil.*;
import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.ui.activity.VideoPlayerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

/** The player, and the checks the gallery tests share for playing and sharing. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /** Opens the player the intent asks for; it shows the title and plays the media (a short one may have ended). */
    static VideoPlayerActivity assertPlays(Intent intent, String title, Uri media) {
        assertStarted(VideoPlayerActivity.class, intent);
        // The player is built from the very intent the caller's code started, so its extras decide
        // title, media and type.
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals(title, ((Toolbar) activity.findViewById(settings_toolbar)).getTitle().toString());
        Player player = ((PlayerView) activity.findViewById(player_view)).getPlayer();
        // Up to 2000 rounds, each advancing the fake clock 10 ms and sleeping 2 ms so loading
        // threads progress; it stops at STATE_READY or later (STATE_ENDED counts, for short media)
        // or at the first error.
        for (int i = 0; i < 2000 && player.getPlaybackState() < Player.STATE_READY && player.getPlayerError() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            LockSupport.parkNanos(2_000_000);
        }
        assertNull(player.getPlayerError());
        assertTrue(player.getPlaybackState() >= Player.STATE_READY);
        assertTrue(player.getPlayWhenReady());
        assertEquals(media, player.getCurrentMediaItem().localConfiguration.uri);
        // A type extra starting with video needs a video track; any other type needs an audio one.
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
        // Without the read grant the receiving app could not open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(AUTHORITY, uri.getAuthority());
        // Reading goes through the installed FileProvider, so the bytes must equal the file on
        // disk.
        try (InputStream in = app().getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    private static Intent player(String title, String url, String type) {
        return new Intent(app(), VideoPlayerActivity.class).putExtra("title", title).putExtra("url", url).putExtra("type", type);
    }

    /** Local paths and content Uris play from the gallery tests; an http(s) URL streams through the app's cache. */
    @Test
    public void streamsAUrlThroughTheCache() throws Exception {
        readyUser();
        byte[] body = wav(1000);
        // Port 0 lets the system pick a free loopback port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with the same WAV body and a 200 status carrying its exact length.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/stored.wav";
            assertPlays(player("stored.wav", url, "audio/*"), "stored.wav", Uri.parse(url));
            // The cache is keyed by the URL, and every byte of the body from offset 0 must be
            // cached.
            assertTrue(AppApplication.getInstance().getSimpleCache().getKeys().contains(url));
            assertEquals(body.length, AppApplication.getInstance().getSimpleCache().getCachedBytes(url, 0, Long.MAX_VALUE));
        } finally {
            // Stopped even when an assertion fails, so the port is freed.
            server.stop(0);
        }
    }

    @Test
    public void menuSharesTheFileOrOpensItInAnotherApp() throws Exception {
        readyUser();
        // Installed so the share's content Uri resolves and can be read back.
        provider();
        File audio = make(AUDIO, "talk");
        // A plain path plays as a file Uri, while sharing and viewing use the FileProvider Uri.
        VideoPlayerActivity activity = assertPlays(player("talk.wav", audio.getAbsolutePath(), "audio/*"), "talk.wav", Uri.fromFile(audio));
        Toolbar toolbar = activity.findViewById(settings_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertShares(chooser, "audio/*", audio);
        assertEquals("talk.wav", chooser.getStringExtra(Intent.EXTRA_TITLE));

        toolbar.getMenu().performIdentifierAction(R.id.open_other, 0);
        // open_other also starts a chooser; the VIEW intent is its wrapped extra, carrying the Uri
        // content() gives.
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(content(audio), view.getData());
        assertEquals("audio/*", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
