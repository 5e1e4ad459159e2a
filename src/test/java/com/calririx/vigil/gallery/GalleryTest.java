/*
 * Covers the audio and video galleries under Robolectric. It opens them from the dashboard behind
 * the media permissions, then checks the local tab's listing, play, share, delete and upload
 * actions, and the cloud tab built from stored copies. Most tests loop over BOTH and run the same
 * steps once per recording type. The Media helpers create recordings with their Firestore records
 * and stored copies, and page opens a gallery tab to inspect. Files from the audio pass stay in
 * place during the video pass, and each pass expects to see only its own type's recordings.
 */
package com.calririx.vigil.gallery;

import static com.calririx.vigil.AppResources.id.*;
import static com.calririx.vigil.TestSupport.*;
import static com.calririx.vigil.gallery.Media.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.*;
import androidx.recyclerview.widget.GridLayoutManager;

import com.calririx.vigil.*;
import com.calririx.vigil.constant.RecordingType;
import com.calririx.vigil.helper.FirebaseHelper;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.calririx.vigil.ui.activity.audio.AudioGalleryActivity;
import com.calririx.vigil.ui.activity.video.VideoGalleryActivity;
import com.calririx.vigil.ui.fragment.audio.*;
import com.calririx.vigil.ui.fragment.video.*;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.Timestamp;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

/** The audio and the video gallery (opening, listing, playing, sharing, deleting, uploading), and the record rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Order of the per-type loops, AUDIO first.
     */
    private static final RecordingType[] BOTH = {AUDIO, VIDEO};
    /**
     * The two media permissions the gallery buttons must request, in the order the request is
     * expected to list them.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};

    @Before
    public void user() {
        // Runs before every test, so each test starts signed in with the provider set up.
        readyUser();
        provider();
    }

    /** Taps the button: the system asks for the storage permission, the user answers, and what opened is given. */
    private static Intent tapAndAnswer(DashboardActivity dashboard, int button, int result) {
        dashboard.findViewById(button).performClick();
        idle();
        // The array answerPermissions gives back must equal STORAGE, order included.
        assertArrayEquals(STORAGE, answerPermissions(dashboard, result));
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void galleryButtonsAskForStorageAndOpenTheGalleryOnlyOnceGranted() {
        // Each row holds the dashboard page index, the gallery button id, the gallery activity,
        // and the fragment classes expected on its Local and Cloud tabs.
        Object[][] tabs = {{0, iv_gallery, VideoGalleryActivity.class, VideoLocalFragment.class, VideoCloudFragment.class},
                {1, iv_audioGallery, AudioGalleryActivity.class, AudioLocalFragment.class, AudioCloudFragment.class}};
        for (Object[] tab : tabs) {
            // The sign-in is redone and the permissions denied again per row, so the first tap on
            // each button has to ask.
            readyUser();
            shadowOf(app()).denyPermissions(STORAGE);
            DashboardActivity dashboard = dashboard((int) tab[0]);
            int button = (int) tab[1];
            // A denied answer opens nothing, and the next tap asks again. Once granted, that tap
            // opens the gallery.
            assertNull(tapAndAnswer(dashboard, button, PackageManager.PERMISSION_DENIED));
            Intent opened = tapAndAnswer(dashboard, button, PackageManager.PERMISSION_GRANTED);
            assertEquals(((Class<?>) tab[2]).getName(), opened.getComponent().getClassName());
            // Granted now: a tap opens it at once.
            dashboard.findViewById(button).performClick();
            assertEquals(opened.getComponent(), shadowOf(dashboard).getNextStartedActivity().getComponent());

            // The gallery is built from the captured intent, so it gets whatever extras the
            // dashboard passed.
            FragmentActivity gallery = Robolectric.buildActivity((Class<? extends FragmentActivity>) tab[2], opened).setup().get();
            TabLayout tabLayout = gallery.findViewById(tab_layout);
            assertEquals(2, tabLayout.getTabCount());
            assertEquals("Local", tabLayout.getTabAt(0).getText().toString());
            assertEquals("Cloud", tabLayout.getTabAt(1).getText().toString());
            assertTrue(((Class<?>) tab[3]).isInstance(page(gallery, 0)));
            assertTrue(((Class<?>) tab[4]).isInstance(page(gallery, 1)));
        }
    }

    @Test
    public void localTabListsDeviceRecordingsNewestFirstInGridOrList() {
        for (RecordingType type : BOTH) {
            Fragment empty = page(type, 0);
            assertEquals(View.VISIBLE, view(empty, no_record).getVisibility());
            String older = make(type, "older").getName();
            File cloudOnly = make(type, "cloud_only");
            // Uploading and then making the file cloud-only keeps it out of the local list, so two
            // rows remain rather than three.
            upload(type, cloudOnly);
            onlyInCloud(type, cloudOnly);
            File newer = make(type, "newer");

            Fragment local = page(type, 0);
            assertEquals(View.GONE, view(local, no_record).getVisibility());
            assertEquals(2, count(local));
            View row = row(local, 0);
            assertEquals(newer.getName(), text(row, tv_name));
            assertEquals(older, text(row(local, 1), tv_name));
            // The date column formats the record's createdTime in a 12-hour pattern with AM or PM.
            Map<String, Object> record = doc(type, newer.getName());
            assertEquals(newer.getAbsolutePath(), record.get("filePath"));
            Timestamp created = (Timestamp) record.get("createdTime");
            assertEquals(new SimpleDateFormat("dd-MM-yyyy, hh:mm:ss a", Locale.getDefault()).format(created.toDate()),
                    text(row, tv_date));
            String size = Formatter.formatShortFileSize(app(), newer.length());
            // Audio rows join duration and size in one text. Video rows split them, add the
            // resolution and show a thumbnail bitmap.
            if (type == AUDIO) {
                assertEquals("01:05, " + size, text(row, tv_duration_and_size));
            } else {
                assertEquals("01:05", text(row, tv_duration));
                assertEquals("1280x720, " + size, text(row, tv_resolution_and_size));
                assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(iv_icon)).getDrawable()).getBitmap());
            }

            // The grid starts with two columns. listMode toggles to a plain list and back, and the
            // row order is the same in both.
            assertEquals(2, ((GridLayoutManager) list(local).getLayoutManager()).getSpanCount());
            view(local, listMode).performClick();
            assertFalse(list(local).getLayoutManager() instanceof GridLayoutManager);
            assertEquals(older, text(row(local, 1), tv_name));
            view(local, listMode).performClick();
            assertEquals(2, ((GridLayoutManager) list(local).getLayoutManager()).getSpanCount());
        }
    }

    @Test
    public void itemPlaysAndSharesOrToastsWhenTheFileIsGone() throws Exception {
        for (RecordingType type : BOTH) {
            File file = make(type, "clip");
            Fragment local = page(type, 0);
            row(local, 0).findViewById(cvRoot).performClick();
            // Audio is expected to play from a file Uri and video from the Uri that content(file)
            // gives.
            PlayerTest.assertPlays(started(local), file.getName(), type == AUDIO ? Uri.fromFile(file) : content(file));
            choose(local, 0, AppResources.string.share);
            PlayerTest.assertShares(started(local), type == AUDIO ? "audio/*" : "video/webm", file);

            // Once the file is deleted, the same tap starts nothing and shows a toast instead.
            assertTrue(file.delete());
            row(local, 0).findViewById(cvRoot).performClick();
            assertNull(started(local));
            assertEquals("File removed from gallery", toastText());
        }
    }

    @Test
    public void deleteFromDeviceFromDeviceAndCloudOrAll() {
        for (RecordingType type : BOTH) {
            File localOnly = make(type, "local_only");
            File both = make(type, "both");
            upload(type, both);
            File uploaded = make(type, "uploaded");
            upload(type, uploaded);
            File rest = make(type, "rest");
            // The newest record has lost its file's path: it shows no row and leaves delete-all to the rest.
            records(type).document("no_path").set(Map.of("localFile", true, "createdTime", new Date(System.currentTimeMillis() + 60_000)));
            Fragment local = page(type, 0);
            // Four rows, because the no_path record shows none.
            assertEquals(4, count(local));

            choose(local, position(local, localOnly.getName()), AppResources.string.delete_from_device);
            assertEquals("Delete " + localOnly.getName() + " from the device?", confirm());
            // The row leaves the list before settle runs, so the list updates ahead of the file
            // and record deletions.
            assertEquals(-1, position(local, localOnly.getName()));
            settle();
            assertFalse(localOnly.exists());
            assertNull(doc(type, localOnly.getName()));

            choose(local, position(local, both.getName()), AppResources.string.delete_from_device_and_cloud);
            assertEquals("Delete " + both.getName() + " from the device and the cloud?", confirm());
            assertEquals(-1, position(local, both.getName()));
            settle();
            // Both the device file and the stored cloud copy are removed, along with the record.
            assertFalse(both.exists() || stored(type, both.getName()).exists());
            assertNull(doc(type, both.getName()));

            view(local, delete_all).performClick();
            assertEquals("Are you sure want to delete all files?", confirm());
            // percentages is captured before settle so it sees the progress during the delete.
            // With two items left (uploaded and rest), it reads 50% after the first and 100% after
            // the second.
            List<String> shown = percentages();
            settle();
            assertEquals("[50%, 100%]", shown.toString());
            assertEquals(0, count(local));
            assertEquals(View.VISIBLE, view(local, no_record).getVisibility());
            assertFalse(uploaded.exists() || rest.exists());
            assertNull(doc(type, rest.getName()));
            // Delete-all removes only local copies. The uploaded file keeps its record, with
            // localFile false, and its stored copy. The record of rest, never uploaded, is
            // removed.
            assertEquals(false, doc(type, uploaded.getName()).get("localFile"));
            assertTrue(stored(type, uploaded.getName()).exists());
        }
    }

    @Test
    public void uploadNeedsPremiumThenStoresTheFileWithProgress() throws Exception {
        // One longer recording per type, indexed by the type's ordinal so each pass picks its own
        // file.
        File[] files = {record(AUDIO, "long.wav", wav(40_000)), record(VIDEO, "long.webm", webm(600_000))};
        for (RecordingType type : BOTH) {
            Fragment local = page(type, 0);
            choose(local, 0, AppResources.string.upload_to_cloud);
            idle();
            // Before paying, an upload only logs the offering with a per-type source, and leaves
            // no stored copy and cloudUploaded false.
            assertTrue(premiumOfferingShown(type == AUDIO ? "audio_cloud_upload" : "upload_video_to_cloud"));
            assertFalse(stored(type, files[type.ordinal()].getName()).exists());
            assertEquals(false, doc(type, files[type.ordinal()].getName()).get("cloudUploaded"));
        }
        pay();
        for (RecordingType type : BOTH) {
            File file = files[type.ordinal()];
            Fragment local = page(type, 0);
            // Two taps on the options open two menus: the second upload finds the item uploaded.
            row(local, 0).findViewById(ivMore).performClick();
            // The first menu is kept so it can be used after the upload finishes, when its item is
            // already uploaded.
            AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
            choose(local, 0, AppResources.string.upload_to_cloud);
            assertEquals("Please don't close the app while uploading", toastText());
            List<String> shown = percentages();
            idle();
            assertEquals(type == AUDIO ? "[40%, 81%, 100%]" : "[43%, 87%, 100%]", shown.toString());
            assertFalse(progressShowing());
            File stored = stored(type, file.getName());
            // The stored copy must match the device file byte for byte.
            assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(stored.toPath()));
            Map<String, Object> record = doc(type, file.getName());
            assertEquals(true, record.get("cloudUploaded"));
            // cloudUrl is the file Uri of the stored copy.
            assertEquals(Uri.fromFile(stored).toString(), record.get("cloudUrl"));
            assertEquals(View.VISIBLE, row(local, 0).findViewById(ivUploaded).getVisibility());
            assertEquals("File uploaded to cloud", toastText());

            choose(first, AppResources.string.upload_to_cloud);
            assertEquals("File already uploaded to cloud", toastText());
        }
    }

    @Test
    public void cloudTabListsPlaysSharesAndDeletesStoredCopies() {
        for (RecordingType type : BOTH) {
            File kept = make(type, "kept");
            upload(type, kept);
            make(type, "not_uploaded");
            File gone = make(type, "gone");
            upload(type, gone);
            // Making gone cloud-only shows that the cloud tab lists stored copies whether or not a
            // device file remains.
            onlyInCloud(type, gone);

            Fragment cloud = page(type, 1);
            // Only the two uploaded recordings appear. not_uploaded is absent, and gone, the newer
            // of the two, comes first.
            assertEquals(2, count(cloud));
            assertEquals(gone.getName(), text(row(cloud, 0), tv_name));
            assertEquals(kept.getName(), text(row(cloud, 1), tv_name));
            row(cloud, 0).findViewById(cvRoot).performClick();
            // A cloud row plays from the record's cloudUrl.
            PlayerTest.assertPlays(started(cloud), gone.getName(), Uri.parse((String) doc(type, gone.getName()).get("cloudUrl")));

            choose(cloud, 1, AppResources.string.share);
            Intent send = started(cloud).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(doc(type, kept.getName()).get("cloudUrl"), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

            // Deleting from the cloud keeps the device copy, so the record stays with its cloud
            // fields cleared and localFile true.
            choose(cloud, 1, AppResources.string.delete_for_cloud);
            assertEquals("Delete " + kept.getName() + " from the cloud?", confirm());
            assertEquals(-1, position(cloud, kept.getName()));
            idle();
            assertFalse(stored(type, kept.getName()).exists());
            Map<String, Object> record = doc(type, kept.getName());
            assertEquals(false, record.get("cloudUploaded"));
            assertNull(record.get("cloudUrl"));
            assertEquals(true, record.get("localFile"));

            view(cloud, delete_all).performClick();
            assertEquals("Are you sure want to delete all files from the cloud?", confirm());
            idle();
            // Delete-all from the cloud also drops the record of gone, which had no device copy
            // left.
            assertEquals(0, count(cloud));
            assertEquals(View.VISIBLE, view(cloud, no_record).getVisibility());
            assertFalse(stored(type, gone.getName()).exists());
            assertNull(doc(type, gone.getName()));
        }
    }

    /** A stored copy already gone counts as deleted: the flag is cleared, or the record goes with no local copy left. */
    @Test
    public void deleteFromCloudReconcilesAStoredCopyThatIsAlreadyGone() {
        for (RecordingType type : BOTH) {
            File local = make(type, "local");
            File cloudOnly = make(type, "cloud");
            upload(type, local);
            upload(type, cloudOnly);
            onlyInCloud(type, cloudOnly);
            for (File file : new File[]{local, cloudOnly}) {
                // The stored copy is removed by hand first, so each delete call finds nothing to
                // remove in the store.
                assertTrue(stored(type, file.getName()).delete());
                if (type == AUDIO) FirebaseHelper.Audio.deleteAudioFromCloud(file.getName());
                else FirebaseHelper.Video.deleteVideoFromCloud(file.getName());
            }
            idle();
            Map<String, Object> record = doc(type, local.getName());
            assertEquals(false, record.get("cloudUploaded"));
            assertNull(record.get("cloudUrl"));
            assertEquals(true, record.get("localFile"));
            // With neither a stored nor a device copy left, the cloud-only record is removed.
            assertNull(doc(type, cloudOnly.getName()));
        }
    }

    /** A failed upload reaches the caller once, as a failure, and changes neither the record nor the store. */
    @Test
    public void aFailedUploadIsReportedOnceAndChangesNothing() {
        for (RecordingType type : BOTH) {
            File file = make(type, "gone");
            // The file is made and then deleted, so the upload has no source to read.
            assertTrue(file.delete());
            // Counts of progress, success and failure calls, in that order.
            int[] calls = new int[3];
            FirebaseHelper.UploadCallback callback = new FirebaseHelper.UploadCallback() {
                public void onProgress(int progress) { calls[0]++; }
                public void onSuccess() { calls[1]++; }
                public void onFailure(Exception e) { calls[2]++; }
            };
            if (type == AUDIO) FirebaseHelper.Audio.uploadAudioToCloud(file.getName(), Uri.fromFile(file), callback);
            else FirebaseHelper.Video.uploadVideoToCloud(file.getName(), Uri.fromFile(file), callback);
            idle();
            assertEquals("progress, success, failure", "[0, 0, 1]", Arrays.toString(calls));
            // A failed upload leaves cloudUploaded false and writes no stored copy.
            assertEquals(false, doc(type, file.getName()).get("cloudUploaded"));
            assertFalse(stored(type, file.getName()).exists());
        }
    }
}
