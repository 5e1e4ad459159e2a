package com.calririx.vigil.gallery;

import static com.calririx.vigil.gallery.Media.AUDIO;
import static com.calririx.vigil.gallery.Media.VIDEO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.TestSupport;
import com.calririx.vigil.constant.RecordingType;
import com.calririx.vigil.helper.FirebaseHelper;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.calririx.vigil.ui.activity.audio.AudioGalleryActivity;
import com.calririx.vigil.ui.activity.video.VideoGalleryActivity;
import com.calririx.vigil.ui.fragment.audio.AudioCloudFragment;
import com.calririx.vigil.ui.fragment.audio.AudioLocalFragment;
import com.calririx.vigil.ui.fragment.video.VideoCloudFragment;
import com.calririx.vigil.ui.fragment.video.VideoLocalFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.Timestamp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Jobs 1 to 7 on the audio and the video gallery, and the record rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static final RecordingType[] BOTH = {AUDIO, VIDEO};
    private static final String[] STORAGE = {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};

    @Before
    public void user() {
        TestSupport.readyUser();
        Media.provider();
    }

    private static Fragment page(RecordingType type, int position) {
        return Media.page(Media.open(type == AUDIO ? AudioGalleryActivity.class : VideoGalleryActivity.class), position);
    }

    private static View view(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    private static Intent started(Fragment fragment) {
        return shadowOf(fragment.requireActivity()).getNextStartedActivity();
    }

    /** Taps the button: the system asks for the storage permission, the user answers, and what opened is given. */
    private static Intent tapAndAnswer(DashboardActivity dashboard, int button, boolean grant) {
        dashboard.findViewById(button).performClick();
        TestSupport.idle();
        Intent request = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(dashboard).getLastRequestedPermission().requestedPermissions));
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grant) shadowOf(Media.app()).grantPermissions(STORAGE);
        shadowOf(dashboard).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
        TestSupport.idle();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void galleryButtonsAskForStorageAndOpenTheGalleryOnlyOnceGranted() {
        Object[][] tabs = {{0, AppResources.id.iv_gallery, VideoGalleryActivity.class, VideoLocalFragment.class, VideoCloudFragment.class},
                {1, AppResources.id.iv_audioGallery, AudioGalleryActivity.class, AudioLocalFragment.class, AudioCloudFragment.class}};
        for (Object[] tab : tabs) {
            TestSupport.readyUser();
            shadowOf(Media.app()).denyPermissions(STORAGE);
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            ((ViewPager2) dashboard.findViewById(AppResources.id.view_pager)).setCurrentItem((int) tab[0], false);
            TestSupport.idle();
            int button = (int) tab[1];
            assertNull(tapAndAnswer(dashboard, button, false));
            Intent opened = tapAndAnswer(dashboard, button, true);
            assertEquals(((Class<?>) tab[2]).getName(), opened.getComponent().getClassName());
            // Granted now: a tap opens it at once.
            dashboard.findViewById(button).performClick();
            assertEquals(opened.getComponent(), shadowOf(dashboard).getNextStartedActivity().getComponent());

            FragmentActivity gallery = Robolectric.buildActivity((Class<? extends FragmentActivity>) tab[2], opened).setup().get();
            TabLayout tabLayout = gallery.findViewById(AppResources.id.tab_layout);
            assertEquals(2, tabLayout.getTabCount());
            assertEquals("Local", tabLayout.getTabAt(0).getText().toString());
            assertEquals("Cloud", tabLayout.getTabAt(1).getText().toString());
            assertTrue(((Class<?>) tab[3]).isInstance(Media.page(gallery, 0)));
            assertTrue(((Class<?>) tab[4]).isInstance(Media.page(gallery, 1)));
        }
    }

    @Test
    public void localTabListsDeviceRecordingsNewestFirstInGridOrList() {
        for (RecordingType type : BOTH) {
            Fragment empty = page(type, 0);
            assertEquals(View.VISIBLE, view(empty, AppResources.id.no_record).getVisibility());
            String older = Media.make(type, "older").getName();
            File cloudOnly = Media.make(type, "cloud_only");
            Media.upload(type, cloudOnly);
            Media.onlyInCloud(type, cloudOnly);
            File newer = Media.make(type, "newer");

            Fragment local = page(type, 0);
            assertEquals(View.GONE, view(local, AppResources.id.no_record).getVisibility());
            assertEquals(2, Media.count(local));
            View row = Media.row(local, 0);
            assertEquals(newer.getName(), Media.text(row, AppResources.id.tv_name));
            assertEquals(older, Media.text(Media.row(local, 1), AppResources.id.tv_name));
            Map<String, Object> record = Media.doc(type, newer.getName());
            assertEquals(newer.getAbsolutePath(), record.get("filePath"));
            Timestamp created = (Timestamp) record.get("createdTime");
            assertEquals(new SimpleDateFormat("dd-MM-yyyy, hh:mm:ss a", Locale.getDefault()).format(created.toDate()),
                    Media.text(row, AppResources.id.tv_date));
            String size = Formatter.formatShortFileSize(Media.app(), newer.length());
            if (type == AUDIO) {
                assertEquals("01:05, " + size, Media.text(row, AppResources.id.tv_duration_and_size));
            } else {
                assertEquals("01:05", Media.text(row, AppResources.id.tv_duration));
                assertEquals("1280x720, " + size, Media.text(row, AppResources.id.tv_resolution_and_size));
                assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(AppResources.id.iv_icon)).getDrawable()).getBitmap());
            }

            assertEquals(2, ((GridLayoutManager) Media.list(local).getLayoutManager()).getSpanCount());
            view(local, AppResources.id.listMode).performClick();
            assertFalse(Media.list(local).getLayoutManager() instanceof GridLayoutManager);
            assertEquals(older, Media.text(Media.row(local, 1), AppResources.id.tv_name));
            view(local, AppResources.id.listMode).performClick();
            assertEquals(2, ((GridLayoutManager) Media.list(local).getLayoutManager()).getSpanCount());
        }
    }

    @Test
    public void itemPlaysInThePlayerOrToastsWhenTheFileIsGone() {
        for (RecordingType type : BOTH) {
            File file = Media.make(type, "clip");
            Fragment local = page(type, 0);
            Media.row(local, 0).findViewById(AppResources.id.cvRoot).performClick();
            PlayerTest.assertPlays(started(local), file.getName(), type == AUDIO ? Uri.fromFile(file) : Media.content(file));

            assertTrue(file.delete());
            Media.row(local, 0).findViewById(AppResources.id.cvRoot).performClick();
            assertNull(started(local));
            assertEquals("File removed from gallery", TestSupport.toastText());
        }
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() throws Exception {
        for (RecordingType type : BOTH) {
            File file = Media.make(type, "clip");
            Fragment local = page(type, 0);
            Media.choose(local, 0, AppResources.string.share);
            PlayerTest.assertShares(started(local), type == AUDIO ? "audio/*" : "video/webm", file);
        }
    }

    @Test
    public void deleteFromDeviceFromDeviceAndCloudOrAll() {
        for (RecordingType type : BOTH) {
            File localOnly = Media.make(type, "local_only");
            File both = Media.make(type, "both");
            Media.upload(type, both);
            File uploaded = Media.make(type, "uploaded");
            Media.upload(type, uploaded);
            File rest = Media.make(type, "rest");
            Fragment local = page(type, 0);

            Media.choose(local, Media.position(local, localOnly.getName()), AppResources.string.delete_from_device);
            assertEquals("Delete " + localOnly.getName() + " from the device?", Media.confirm());
            assertEquals(-1, Media.position(local, localOnly.getName()));
            Media.settle();
            assertFalse(localOnly.exists());
            assertNull(Media.doc(type, localOnly.getName()));

            Media.choose(local, Media.position(local, both.getName()), AppResources.string.delete_from_device_and_cloud);
            assertEquals("Delete " + both.getName() + " from the device and the cloud?", Media.confirm());
            assertEquals(-1, Media.position(local, both.getName()));
            Media.settle();
            assertFalse(both.exists() || Media.stored(type, both.getName()).exists());
            assertNull(Media.doc(type, both.getName()));

            view(local, AppResources.id.delete_all).performClick();
            assertEquals("Are you sure want to delete all files?", Media.confirm());
            List<String> shown = Media.percentages();
            Media.settle();
            assertEquals("[50%, 100%]", shown.toString());
            assertEquals(0, Media.count(local));
            assertEquals(View.VISIBLE, view(local, AppResources.id.no_record).getVisibility());
            assertFalse(uploaded.exists() || rest.exists());
            assertNull(Media.doc(type, rest.getName()));
            // The record keeps only the cloud copy.
            assertEquals(false, Media.doc(type, uploaded.getName()).get("localFile"));
            assertTrue(Media.stored(type, uploaded.getName()).exists());
        }
    }

    @Test
    public void uploadNeedsPremiumThenStoresTheFileWithProgress() throws Exception {
        File[] files = {Media.record(AUDIO, "long.wav", Media.wav(40_000)), Media.record(VIDEO, "long.webm", Media.webm(600_000))};
        for (RecordingType type : BOTH) {
            Fragment local = page(type, 0);
            Media.choose(local, 0, AppResources.string.upload_to_cloud);
            TestSupport.idle();
            assertTrue(TestSupport.premiumOfferingShown(type == AUDIO ? "audio_cloud_upload" : "upload_video_to_cloud"));
            assertFalse(Media.stored(type, files[type.ordinal()].getName()).exists());
            assertEquals(false, Media.doc(type, files[type.ordinal()].getName()).get("cloudUploaded"));
        }
        com.zipoapps.premiumhelper.d.a_2.a().h.purchased = true; // paid: set by the test alone
        for (RecordingType type : BOTH) {
            File file = files[type.ordinal()];
            Fragment local = page(type, 0);
            // Two taps on the options open two menus: the second upload finds the item uploaded.
            Media.row(local, 0).findViewById(AppResources.id.ivMore).performClick();
            AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
            Media.choose(local, 0, AppResources.string.upload_to_cloud);
            assertEquals("Please don't close the app while uploading", TestSupport.toastText());
            List<String> shown = Media.percentages();
            TestSupport.idle();
            assertEquals(type == AUDIO ? "[40%, 81%, 100%]" : "[43%, 87%, 100%]", shown.toString());
            assertFalse(Media.progressShowing());
            File stored = Media.stored(type, file.getName());
            assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(stored.toPath()));
            Map<String, Object> record = Media.doc(type, file.getName());
            assertEquals(true, record.get("cloudUploaded"));
            assertEquals(Uri.fromFile(stored).toString(), record.get("cloudUrl"));
            assertEquals(View.VISIBLE, Media.row(local, 0).findViewById(AppResources.id.ivUploaded).getVisibility());
            assertEquals("File uploaded to cloud", TestSupport.toastText());

            Media.choose(first, AppResources.string.upload_to_cloud);
            assertEquals("File already uploaded to cloud", TestSupport.toastText());
        }
    }

    @Test
    public void cloudTabListsPlaysSharesAndDeletesStoredCopies() {
        for (RecordingType type : BOTH) {
            File kept = Media.make(type, "kept");
            Media.upload(type, kept);
            Media.make(type, "not_uploaded");
            File gone = Media.make(type, "gone");
            Media.upload(type, gone);
            Media.onlyInCloud(type, gone);

            Fragment cloud = page(type, 1);
            assertEquals(2, Media.count(cloud));
            assertEquals(gone.getName(), Media.text(Media.row(cloud, 0), AppResources.id.tv_name));
            assertEquals(kept.getName(), Media.text(Media.row(cloud, 1), AppResources.id.tv_name));
            Media.row(cloud, 0).findViewById(AppResources.id.cvRoot).performClick();
            PlayerTest.assertPlays(started(cloud), gone.getName(), Uri.parse((String) Media.doc(type, gone.getName()).get("cloudUrl")));

            Media.choose(cloud, 1, AppResources.string.share);
            Intent send = started(cloud).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(Media.doc(type, kept.getName()).get("cloudUrl"), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

            Media.choose(cloud, 1, AppResources.string.delete_for_cloud);
            assertEquals("Delete " + kept.getName() + " from the cloud?", Media.confirm());
            assertEquals(-1, Media.position(cloud, kept.getName()));
            TestSupport.idle();
            assertFalse(Media.stored(type, kept.getName()).exists());
            Map<String, Object> record = Media.doc(type, kept.getName());
            assertEquals(false, record.get("cloudUploaded"));
            assertNull(record.get("cloudUrl"));
            assertEquals(true, record.get("localFile"));

            view(cloud, AppResources.id.delete_all).performClick();
            assertEquals("Are you sure want to delete all files from the cloud?", Media.confirm());
            TestSupport.idle();
            assertEquals(0, Media.count(cloud));
            assertEquals(View.VISIBLE, view(cloud, AppResources.id.no_record).getVisibility());
            assertFalse(Media.stored(type, gone.getName()).exists());
            assertNull(Media.doc(type, gone.getName()));
        }
    }

    /** A stored copy already gone counts as deleted: the flag is cleared, or the record goes with no local copy left. */
    @Test
    public void deleteFromCloudReconcilesAStoredCopyThatIsAlreadyGone() {
        for (RecordingType type : BOTH) {
            File local = Media.make(type, "local");
            File cloudOnly = Media.make(type, "cloud");
            Media.upload(type, local);
            Media.upload(type, cloudOnly);
            Media.onlyInCloud(type, cloudOnly);
            for (File file : new File[]{local, cloudOnly}) {
                assertTrue(Media.stored(type, file.getName()).delete());
                if (type == AUDIO) FirebaseHelper.Audio.deleteAudioFromCloud(file.getName());
                else FirebaseHelper.Video.deleteVideoFromCloud(file.getName());
            }
            TestSupport.idle();
            Map<String, Object> record = Media.doc(type, local.getName());
            assertEquals(false, record.get("cloudUploaded"));
            assertNull(record.get("cloudUrl"));
            assertEquals(true, record.get("localFile"));
            assertNull(Media.doc(type, cloudOnly.getName()));
        }
    }

    /** A failed upload reaches the caller once, as a failure, and changes neither the record nor the store. */
    @Test
    public void aFailedUploadIsReportedOnceAndChangesNothing() {
        for (RecordingType type : BOTH) {
            File file = Media.make(type, "gone");
            assertTrue(file.delete());
            int[] calls = new int[3];
            FirebaseHelper.UploadCallback callback = new FirebaseHelper.UploadCallback() {
                public void onProgress(int progress) {
                    calls[0]++;
                }

                public void onSuccess() {
                    calls[1]++;
                }

                public void onFailure(Exception e) {
                    calls[2]++;
                }
            };
            if (type == AUDIO) FirebaseHelper.Audio.uploadAudioToCloud(file.getName(), Uri.fromFile(file), callback);
            else FirebaseHelper.Video.uploadVideoToCloud(file.getName(), Uri.fromFile(file), callback);
            TestSupport.idle();
            assertEquals("progress, success, failure", "[0, 0, 1]", Arrays.toString(calls));
            assertEquals(false, Media.doc(type, file.getName()).get("cloudUploaded"));
            assertFalse(Media.stored(type, file.getName()).exists());
        }
    }
}
