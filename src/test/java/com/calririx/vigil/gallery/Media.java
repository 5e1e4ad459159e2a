/*
 * Builds the fixtures the gallery tests share: it writes tiny WAV and WebM recordings into the
 * folders the app's audio and camera configs name, registers their metadata with Robolectric's
 * MediaMetadataRetriever shadow, and saves their records through AppHelper. The same records and
 * stored files are then reached through Firestore paths and FileProvider Uris, and provider() sets
 * the storage roots that content() resolves against. The remaining helpers drive a gallery
 * activity: they switch ViewPager2 pages, lay out the RecyclerView so rows are bound, pick row
 * options, answer confirmations and watch the progress dialog. Most steps idle the main looper so
 * posted work has landed before the next assertion.
 */
package com.calririx.vigil.gallery;

import static android.media.MediaMetadataRetriever.*;
import static com.calririx.vigil.AppResources.id.*;
import static com.calririx.vigil.TestSupport.*;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.text.*;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.*;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calririx.vigil.app.AppState;
import com.calririx.vigil.constant.RecordingType;
import com.calririx.vigil.constant.audio.AudioConfig;
import com.calririx.vigil.constant.video.CameraConfig;
import com.calririx.vigil.helper.*;
import com.calririx.vigil.ui.activity.audio.AudioGalleryActivity;
import com.calririx.vigil.ui.activity.video.VideoGalleryActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.*;

import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;

/** Recordings with their records, tiny media files, and the steps the gallery tests share. */
final class Media {
    /**
     * Authority content() asks FileProvider for, and the one assertShares expects on shared Uris.
     */
    static final String AUTHORITY = "com.calririx.vigil.pro.provider";
    static final RecordingType AUDIO = RecordingType.AUDIO, VIDEO = RecordingType.VIDEO;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Installs the manifest's FileProvider (Robolectric installs none) over this test's storage: external-path is the
     * folder of the public Music and DCIM folders, as on a device; FileProvider's cache of old roots is dropped.
     */
    static void provider() {
        // Set before the cache is cleared and the provider created, so the next path strategy
        // FileProvider builds uses this root.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getParentFile().toPath());
        try {
            // FileProvider keeps its path strategies per authority in a static map; clearing it
            // makes the roots be rebuilt from the directory set above rather than reused from an
            // earlier test.
            java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once instead of leaving old roots in
            // place.
            throw new AssertionError(e);
        }
        Robolectric.buildContentProvider(FileProvider.class).create();
    }

    /**
     * A file outside every configured root makes getUriForFile throw IllegalArgumentException.
     */
    static Uri content(File file) {
        return FileProvider.getUriForFile(app(), AUTHORITY, file);
    }

    /** A tiny valid WAV: 8 kHz mono 16-bit silence. */
    static byte[] wav(int millis) {
        // Eight samples per millisecond at 8000 Hz, two bytes each: wav(200) has 1600 samples,
        // 3200 data bytes and 3244 bytes in all.
        int samples = 8 * millis;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is the file length minus 8 (36 + data), then a 16-byte fmt chunk: PCM format
        // 1, 1 channel, 8000 Hz, 16000 bytes per second, block align 2, 16 bits.
        b.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        // Only the data size is written; the sample area keeps the buffer's zero fill, which is
        // the silence.
        b.put("data".getBytes()).putInt(2 * samples);
        return b.array();
    }

    /** A tiny valid WebM: a one-second 16x16 VP8 track with one key frame, after padding. */
    static byte[] webm(int padding) {
        // Built inside out: each el() call wraps its already encoded children, so the byte layout
        // follows the nesting written here, and the padding element of zeros moves the frame later
        // without changing the track.
        byte[] track = el(0xAE, el(0xD7, 1), el(0x73C5, 1), el(0x83, 1), el(0x86, "V_VP8".getBytes()),
                el(0xE0, el(0xB0, 16), el(0xBA, 16)));
        byte[] info = el(0x1549A966, el(0x2AD7B1, 1_000_000), el(0x4489, ByteBuffer.allocate(4).putFloat(1000f).array()));
        byte[] frame = {(byte) 0x81, 0, 0, (byte) 0x80, 0x10, 0x02, 0, (byte) 0x9d, 0x01, 0x2a, 16, 0, 16, 0};
        return concat(el(0x1A45DFA3, el(0x4286, 1), el(0x42F7, 1), el(0x42F2, 4), el(0x42F3, 8), el(0x4282, "webm".getBytes())),
                el(0x18538067, info, el(0x1654AE6B, track), el(0xEC, new byte[padding]), el(0x1F43B675, el(0xE7, 0), el(0xA3, frame))));
    }

    /**
     * Numbers always take four big-endian bytes; the cast keeps only the low 32 bits of the long.
     */
    private static byte[] el(int id, long value) {
        return el(id, ByteBuffer.allocate(4).putInt((int) value).array());
    }

    /** An EBML element: id, size as an 8-byte number, body. */
    private static byte[] el(int id, byte[]... body) {
        // Room for up to four id bytes plus the eight-byte size; copyOf trims the id bytes that
        // were not used.
        byte[] content = concat(body);
        ByteBuffer b = ByteBuffer.allocate(12 + content.length);
        // Leading zero bytes of the id are skipped, so 0xAE writes one byte and 0x4286 writes 0x42
        // 0x86; once a byte is written every lower one is too, because the test looks at all bits
        // above the shift.
        for (int shift = 24; shift >= 0; shift -= 8) {
            if ((id >>> shift) != 0) b.put((byte) (id >>> shift));
        }
        // Setting 0x01 in the top byte marks an eight-byte size in EBML's variable-length form: a
        // 4-byte body gets 01 00 00 00 00 00 00 04.
        b.putLong(0x0100000000000000L | content.length).put(content);
        return Arrays.copyOf(b.array(), b.position());
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    /** A finished recording: file, media metadata, and its record by the app's writer; the next one is newer. */
    static File record(RecordingType type, String name, byte[] content) {
        // Files go where the app's own config records that type, so gallery code listing that
        // folder finds them.
        File file = new File(type == VIDEO ? CameraConfig.getInstance(app()).fileLocation : AudioConfig.getInstance(app()).fileLocation, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        String path = file.getAbsolutePath();
        // The shadow answers by path, so the app reads these values (65000 ms, and 1280x720 for
        // video) whatever the tiny file holds.
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "65000");
        if (type == VIDEO) {
            ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "1280");
            ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "720");
            // The frame getFrameAtTime() answers (the shadow asks for time 1 us).
            ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        }
        // Saved twice, first with false and then with true, idling after each so the first write
        // has settled before the second runs.
        AppHelper.saveRecordingRecord(app(), path, type, false);
        idle();
        AppHelper.saveRecordingRecord(app(), path, type, true);
        idle();
        // Moving the fake clock on one second makes the next recording's times later, so
        // newest-first ordering is predictable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return file;
    }

    static File make(RecordingType type, String base) {
        // Audio is 200 ms of WAV silence; video is the WebM with no padding.
        return type == AUDIO ? record(type, base + ".wav", wav(200)) : record(type, base + ".webm", webm(0));
    }

    /** The signed-in user's records of a type. */
    static CollectionReference records(RecordingType type) {
        // Needs a signed-in user in AppState, or getUid() is called on null; the collection name
        // is the type's string form followed by S.
        return FirebaseFirestore.getInstance().collection("USERS_DATA").document(AppState.getInstance().getFirebaseUser().getUid())
                .collection(type + "S");
    }

    static Map<String, Object> doc(RecordingType type, String name) {
        // get() completes only once the looper idles; getResult() throws if the task failed, and
        // getData() is null when no document has that name.
        Task<DocumentSnapshot> task = records(type).document(name).get();
        idle();
        return task.getResult().getData();
    }

    static File stored(RecordingType type, String name) {
        // Same USERS_DATA/uid/typeS/name shape as records(), under the app's files directory.
        return new File(app().getFilesDir(), "firebase_storage/USERS_DATA/" + AppState.getInstance().getFirebaseUser().getUid()
                + "/" + type + "S/" + name);
    }

    /** Uploads as the gallery does (same key, FileProvider Uri). */
    static void upload(RecordingType type, File file) {
        // The Uri comes from content(), so it depends on the roots provider() installed.
        if (type == VIDEO) FirebaseHelper.Video.uploadVideoToCloud(file.getName(), content(file), null);
        else FirebaseHelper.Audio.uploadAudioToCloud(file.getName(), content(file), null);
        idle();
    }

    /** Leaves only the cloud copy of an uploaded recording. */
    static void onlyInCloud(RecordingType type, File file) {
        if (type == VIDEO) FirebaseHelper.Video.deleteVideoFromLocal(file.getName());
        else FirebaseHelper.Audio.deleteAudioFromLocal(file.getName());
        idle();
        // The local file is deleted directly as well, whatever the helper already removed.
        file.delete();
    }

    /** The fragment on the gallery's page (0 Local, 1 Cloud). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentActivity gallery, int position) {
        ((ViewPager2) gallery.findViewById(view_pager)).setCurrentItem(position, false);
        // Idling lets the adapter attach the page's fragment before it is looked up.
        idle();
        // FragmentStateAdapter tags each fragment "f" plus its item id, which is the position
        // unless getItemId is overridden.
        T fragment = (T) gallery.getSupportFragmentManager().findFragmentByTag("f" + position);
        assertNotNull(fragment);
        return fragment;
    }

    static Fragment page(RecordingType type, int position) {
        Class<? extends FragmentActivity> gallery = type == AUDIO ? AudioGalleryActivity.class : VideoGalleryActivity.class;
        // Each call builds and sets up a new gallery activity, so nothing carries over from an
        // earlier page() call.
        return page(Robolectric.buildActivity(gallery).setup().get(), position);
    }

    static View view(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    static Intent started(Fragment fragment) {
        return shadowOf(fragment.requireActivity()).getNextStartedActivity();
    }

    static RecyclerView list(Fragment fragment) {
        RecyclerView rv = fragment.requireView().findViewById(rv_gallery);
        // Measuring and laying out at 1080x4000 makes the RecyclerView bind the rows that fit;
        // rows below that height get no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    static int count(Fragment fragment) {
        // Lays the list out again on every call.
        return list(fragment).getAdapter().getItemCount();
    }

    static View row(Fragment fragment, int position) {
        // Only holders bound by list() are found; a position off screen gives null and fails with
        // its number.
        RecyclerView.ViewHolder holder = list(fragment).findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The adapter position of the row showing the name, -1 when none does. */
    static int position(Fragment fragment, String name) {
        // Re-lays the list and re-reads the count each step; when names repeat, the first matching
        // row wins.
        for (int i = 0; i < count(fragment); i++) {
            if (name.equals(text(row(fragment, i), tv_name))) return i;
        }
        return -1;
    }

    /** Picks an action in a row's options (ivMore); what it starts on the main looper has not run yet. */
    static void choose(Fragment fragment, int position, int action) {
        // Idle so the options dialog is showing before it is taken as the latest dialog.
        row(fragment, position).findViewById(ivMore).performClick();
        idle();
        choose((AlertDialog) ShadowDialog.getLatestDialog(), action);
    }

    static void choose(AlertDialog dialog, int action) {
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched against the action's string resource text.
            if (app().getString(action).equals(items.getAdapter().getItem(i).toString())) {
                // No view is passed; the item's handler runs now, and whatever it posts waits for
                // a later idle.
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no action " + app().getString(action));
    }

    /** Answers the delete confirmation with Delete and gives its question; only the answer has run. */
    static String confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Read before answering, while the dialog still holds its message.
        String question = text(dialog.getWindow().getDecorView(), android.R.id.message);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs one main-looper task at a time and stops as soon as the dialog is gone, so work
        // posted after the dismissal stays queued.
        while (dialog.isShowing()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return question;
    }

    /** Every text the shown progress dialog's percentage takes from now on. */
    static List<String> percentages() {
        List<String> shown = new ArrayList<>();
        // Needs a progress dialog already shown, since the watcher goes on the static
        // AppProgress.tv_percentage view; texts set earlier are not recorded.
        AppProgress.tv_percentage.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            // The list fills as the view changes, so callers read it after driving the work.
            public void afterTextChanged(Editable e) { shown.add(e.toString()); }
        });
        return shown;
    }

    static boolean progressShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // True only when the latest dialog is showing and holds a tv_percentage view, so another
        // open dialog does not count.
        return dialog.isShowing() && dialog.findViewById(tv_percentage) != null;
    }

    /** Runs the main looper until a delete's background work has closed the progress dialog. */
    static void settle() {
        // At most 1000 rounds: each idles the main looper, then sleeps 10 ms of real time so
        // background threads can post; after roughly ten seconds it stops with the dialog still
        // open.
        for (int i = 0; i < 1000 && progressShowing(); i++) {
            idle();
            LockSupport.parkNanos(10_000_000);
        }
        // One last idle runs what the dialog's closing posted.
        idle();
    }
}
