/*
 * Shows the user's locally recorded videos, loaded from a Firestore query of the signed-in user's
 * VIDEOS documents that are flagged as local files, newest first. A single list instance is shared
 * by the adapter, the loader, the delete and upload handlers and the delete-all routine. Each
 * handler changes the list and then notifies the adapter or rebuilds it. onViewCreated must run
 * before addData, because loading touches ll_loader and localVideoAdapter. File deletion runs on
 * short-lived single-thread executors, and every UI update from those threads goes back through
 * the main-looper handler.
 */
package com.calririx.vigil.ui.fragment.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.R;
import com.calririx.vigil.adapter.video.LocalVideoAdapter;
import com.calririx.vigil.app.AppException;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.app.BaseFragment;
import com.calririx.vigil.app.ELContext;
import com.calririx.vigil.constant.FirebaseKeys;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.helper.AppProgress;
import com.calririx.vigil.helper.FirebaseHelper;
import com.calririx.vigil.model.video.VideoGalleryModel;
import com.calririx.vigil.ph.PhUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own click listener, and onClick tells the delete-all and list-mode buttons apart by
 * view id.
 */
public class VideoLocalFragment extends BaseFragment implements View.OnClickListener {
    public RelativeLayout rl_option;
    public LinearLayoutCompat ll_loader;
    public AppCompatTextView no_record;
    RecyclerView rv_gallery;
    /**
     * The same list object is handed to every adapter that setAdapter builds, so clearing or
     * removing here changes what the adapter shows once it is notified.
     */
    List<VideoGalleryModel> videoGalleryModelList = new ArrayList<>();
    AppCompatImageView delete_all;
    AppCompatImageView listMode;
    LocalVideoAdapter localVideoAdapter;
    /**
     * False gives a two-column grid and true gives a single-column list; only setAdapter reads it.
     */
    boolean isListMode = false;
    /**
     * Executor threads post through this handler, so progress dialog and adapter updates run on
     * the main thread in the order they were posted.
     */
    private Handler handlerMain = new Handler(Looper.getMainLooper());

    public VideoLocalFragment() {

    }

    public static VideoLocalFragment newInstance() {
        VideoLocalFragment fragment = new VideoLocalFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views are bound here and used by addData and the handlers, so none of those may
        // run before this method.
        rl_option = view.findViewById(R.id.rl_option);
        ll_loader = view.findViewById(R.id.ll_loader);
        no_record = view.findViewById(R.id.no_record);
        rv_gallery = view.findViewById(R.id.rv_gallery);
        delete_all = view.findViewById(R.id.delete_all);
        listMode = view.findViewById(R.id.listMode);
        delete_all.setOnClickListener(this);
        listMode.setOnClickListener(this);

        // Builds the first adapter now, so localVideoAdapter is non-null before any query result
        // reaches handleDataLoaded.
        setAdapter();
    }

    /**
     * Toggle between LIST and GRID layout
     */
    private void toggleListMode() {
        int drawableId;

        if (isListMode) {
            // Currently LIST → switch to GRID
            drawableId = R.drawable.ic_baseline_view_list_24;
            isListMode = false;
        } else {
            // Currently GRID → switch to LIST
            drawableId = R.drawable.ic_baseline_grid_on_24;
            isListMode = true;
        }

        // The icon shows the other mode: entering LIST shows the grid icon, and entering GRID
        // shows the list icon.
        listMode.setImageDrawable(ContextCompat.getDrawable(requireContext(), drawableId));
        setAdapter(); // reapply the adapter and manager with updated mode
    }

    /**
     * Builds a new adapter on each call, with the shared list and the current mode, and forwards
     * each adapter callback to the matching private handler, together with the position the
     * adapter reports.
     */
    private void setAdapter() {
        localVideoAdapter = new LocalVideoAdapter((AppCompatActivity) getActivity(), this, videoGalleryModelList,isListMode);
        localVideoAdapter.setListener(new LocalVideoAdapter.LocalVideoAdapterListener() {
            @Override
            public void onItemClick(VideoGalleryModel videoGalleryModel) {
                onItemClicked(videoGalleryModel);

            }

            @Override
            public void onDeleteFromDevice(VideoGalleryModel videoGalleryModel, int position) {
                onItemDeleteFromDevice(videoGalleryModel, position);
            }

            @Override
            public void onDeleteFromDeviceAndCloud(VideoGalleryModel videoGalleryModel, int position) {
                onItemDeleteFromDeviceAndCloud(videoGalleryModel, position);
            }

            @Override
            public void onUploadToCloud(VideoGalleryModel videoGalleryModel, int position) {
                onItemUploadToCloud(videoGalleryModel, position);
            }

            @Override
            public void onShare(VideoGalleryModel videoGalleryModel) {
                onItemShare(videoGalleryModel);
            }
        });
        // A new layout manager is needed on each toggle, because the grid uses 2 spans and the
        // list uses one column.
        rv_gallery.setLayoutManager(isListMode ? new LinearLayoutManager(getActivity()):new GridLayoutManager(getActivity(), 2));
        rv_gallery.setAdapter(localVideoAdapter);
    }

    /**
     * Captures the model at index i before uploading, then passes a FileProvider content URI to
     * FirebaseHelper while the progress dialog stays up for the whole upload.
     */
    private void uploadVideoCloud(File file, int i) {
        final AppCompatActivity activity = ((AppCompatActivity) requireActivity());
        final VideoGalleryModel model = videoGalleryModelList.get(i);
        // The provider authority is the package name followed by ".provider", and the same
        // authority is used for sharing and playback below.
        Uri fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        AppHelper.showToast(activity, ELContext.getContext().getString(R.string.ph_please_dont_close_appl));
        AppProgress.getInstance().showProgress(activity);
        FirebaseHelper.Video.uploadVideoToCloud(file.getName(), fileUri, new FirebaseHelper.UploadCallback() {

            @Override
            public void onProgress(int progress) {
                // Writes into AppProgress's static percentage view, so a progress of 42 is shown
                // as "42%".
                AppProgress.tv_percentage.setText(progress + "%");
            }

            @Override
            public void onSuccess() {
                // The uploaded model is marked and its row looked up again, as the list may
                // have changed while the upload ran.
                model.setCloudUploaded(true);
                localVideoAdapter.notifyItemChanged(videoGalleryModelList.indexOf(model));
                AppProgress.getInstance().hideProgress();
                AppHelper.showToast(activity, ELContext.getContext().getString(R.string.ph_file_uploaded_to_cloud));
            }

            @Override
            public void onFailure(@Nullable Exception exception) {
                // On failure the model is not marked as uploaded, so the user can start the upload
                // again from the same row.
                AppException.getInstance().catchException(exception);
                AppProgress.getInstance().hideProgress();
            }
        });

    }

    /**
     * After confirmation, the row is removed from the list and the adapter at once, and only the
     * file deletion waits for the background thread. The position i is the one the adapter passed
     * when the action was chosen.
     */
    private void onItemDeleteFromDevice(VideoGalleryModel videoGalleryModel, int i) {
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        deleteConfirmationDialog(activity.getString(R.string.delete_file_from_device_confirmation, videoGalleryModel.getName()), () -> {
            FirebaseHelper.Video.deleteVideoFromLocal(videoGalleryModel.getName());
            videoGalleryModelList.remove(i);
            localVideoAdapter.notifyItemRemoved(i);
            AppProgress.getInstance().showProgress(activity);
            // A new executor is created for each delete. Calling shutdown right after execute
            // still lets the queued task finish, and then its thread ends.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                try {
                    File file = videoGalleryModel.getFile();
                    if (file.exists()) file.delete();
                } catch (Exception ignored) {
                } finally {
                    // Because this is in finally, the progress dialog is hidden even when the file
                    // lookup or delete throws, and that exception is discarded.
                    handlerMain.post(() -> AppProgress.getInstance().hideProgress());
                }
            });
            executor.shutdown();
        });
    }

    /**
     * Same flow as the device-only delete, except that FirebaseHelper is asked to remove the cloud
     * copy as well as the local record.
     */
    private void onItemDeleteFromDeviceAndCloud(VideoGalleryModel videoGalleryModel, int i) {
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        deleteConfirmationDialog(activity.getString(R.string.delete_file_from_device_and_cloud_confirmation, videoGalleryModel.getName()), () -> {
            FirebaseHelper.Video.deleteVideoFromLocalAndCloud(videoGalleryModel.getName());
            videoGalleryModelList.remove(i);
            localVideoAdapter.notifyItemRemoved(i);
            AppProgress.getInstance().showProgress(activity);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                try {
                    File file = videoGalleryModel.getFile();
                    if (file.exists()) file.delete();
                } catch (Exception ignored) {
                } finally {
                    handlerMain.post(() -> AppProgress.getInstance().hideProgress());
                }
            });
            executor.shutdown();
        });
    }

    /**
     * Checks run in order: an active purchase, then not already uploaded, then the file still on
     * disk. Each failed check returns after showing the offering or a toast.
     */
    private void onItemUploadToCloud(VideoGalleryModel videoGalleryModel, int i) {
        if (!PhUtils.hasActivePurchase()) {
            PhUtils.showPremiumOffering(requireActivity(),"upload_video_to_cloud");
            return;
        }
        if (videoGalleryModel.isCloudUploaded()) {
            AppHelper.showToast((AppCompatActivity) requireActivity(), ELContext.getContext().getString(R.string.ph_file_already_uploaded_));
            return;
        }
        try {
            File file = videoGalleryModel.getFile();
            if (file.exists()) {
                uploadVideoCloud(file, i);
            } else {
                AppHelper.showToast((AppCompatActivity) requireActivity(), ELContext.getContext().getString(R.string.ph_file_removed_from_gall));
            }
        } catch (Exception e) {
            AppException.getInstance().catchException(e);
        }
    }

    /**
     * Builds an ACTION_SEND chooser with the file's content URI and the model's type as MIME type.
     * The read-URI flag lets the receiving app open the file.
     */
    private void onItemShare(VideoGalleryModel videoGalleryModel) {
        try {
            AppCompatActivity activity = (AppCompatActivity) requireActivity();
            File file = videoGalleryModel.getFile();
            if (file.exists()) {
                String title = videoGalleryModel.getName();
                String mimeType = videoGalleryModel.getType();
                Uri fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareIntent.setType(mimeType);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // This is called just before leaving for the chooser activity.
                PhUtils.ignoreNextAppStart();
                activity.startActivity(Intent.createChooser(shareIntent, title));
            } else {
                AppHelper.showToast(activity, ELContext.getContext().getString(R.string.ph_file_removed_from_gall));
            }
        } catch (Exception e) {
            AppException.getInstance().catchException(e);
        }
    }

    /**
     * Opens the video through AppHelper's player with a content URI, or shows a toast if the file
     * is no longer on disk.
     */
    private void onItemClicked(VideoGalleryModel videoGalleryModel) {
        File file = videoGalleryModel.getFile();
        if (file.exists()) {
            String title = videoGalleryModel.getName();
            String type = videoGalleryModel.getType();
            Context context = requireContext();
            Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

            AppHelper.launchVideoPlayer(context, title, type,fileUri);
        } else {
            AppHelper.showToast((AppCompatActivity) requireActivity(), ELContext.getContext().getString(R.string.ph_file_removed_from_gall));
        }
    }

    /**
     * currentProgress is a zero-based index, hence the +1: index 2 of 4 items gives 3 * 100 / 4 =
     * 75, shown as "75%". The float math truncates, so index 0 of 3 gives 33.
     */
    private void updateDeleteProgress(int currentProgress) {
        int progress = (int) ((currentProgress + 1) * 100f / videoGalleryModelList.size());
        AppProgress.tv_percentage.setText(progress + "%");
    }

    /**
     * Runs only while attached, and shows the loader until a listener hides it. If the query
     * fails, both listeners run: handleDataLoaded empties the list and the failure listener shows
     * a toast.
     */
    public void addData() {
        if (isAdded()) {
            ll_loader.setVisibility(View.VISIBLE);
            try {
                if (getActivity() != null) {
                    // Query path: USERS_DATA, then the current user's uid, then VIDEOS, filtered
                    // to localFile true and sorted by createdTime, newest first.
                    FirebaseFirestore.getInstance()
                            .collection("USERS_DATA")
                            .document(AppState.getInstance().getFirebaseUser().getUid())
                            .collection("VIDEOS")
                            .whereEqualTo(FirebaseKeys.localFile, true)
                            .orderBy(FirebaseKeys.createdTime, Query.Direction.DESCENDING)
                            .get()
                            .addOnCompleteListener(this::handleDataLoaded)
                            .addOnFailureListener(e -> {
                                Toast.makeText(requireContext(), R.string.failed_to_load_user_data, Toast.LENGTH_SHORT).show();
                                ll_loader.setVisibility(View.GONE);
                            });

                }
            } catch (Exception e) {
                // Any exception thrown while building the query, including one from the user
                // lookup, is reported here and the loader is hidden.
                AppException.getInstance().catchException(e);
                ll_loader.setVisibility(View.GONE);
            }
        }
    }

    private void handleDataLoaded(Task<QuerySnapshot> task) {
        // The list is cleared whatever the outcome, so a failed task shows an empty list.
        videoGalleryModelList.clear();
        // The documents are read only when the task succeeded and has a result. Any string field
        // that is missing reads as null and is passed to the model as is.
        if (task.isSuccessful() && task.isComplete() && task.getResult() != null) {
            for (DocumentSnapshot document : task.getResult().getDocuments()) {
                String fileName = document.getString("fileName");
                String filePath = document.getString("filePath");
                String cloudUrl = document.getString("cloudUrl");
                String height = document.getString("height");
                String width = document.getString("width");
                String fileSize = document.getString("size");
                String type = document.getString("type");
                Date createdTimeAsTimeStamp = document.getDate("createdTime");
                // The pattern gives day-month-year, then 12-hour time with an AM/PM marker. A new
                // formatter is made for each document.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy, hh:mm:ss a", Locale.getDefault());
                // A document without createdTime gets an empty date string instead of failing.
                String dateCreated = createdTimeAsTimeStamp != null ? formatter.format(createdTimeAsTimeStamp) : "";
                String videoDuration = document.getString("duration");
                String videoLocation = document.getString("location");
                String videoRotation = document.getString("rotation");
                Bitmap thumbnailBmp = null;
                String thumbnailImage = document.getString("thumbnailImage");
                // The thumbnail is stored as a Base64 string and decoded to a Bitmap. Without it,
                // the bitmap stays null.
                if (thumbnailImage != null) thumbnailBmp = AppHelper.convertBase64ToBitmap(thumbnailImage);
                String documentID = document.getString("documentID");
                // Boolean.TRUE.equals treats a missing or null flag as false.
                boolean isCloudUploaded = Boolean.TRUE.equals(document.getBoolean("cloudUploaded"));
                boolean isLocalFile = Boolean.TRUE.equals(document.getBoolean("localFile"));

                VideoGalleryModel videoGalleryModel = null;
                // A document without filePath adds no entry, so items in the list are never null.
                if (filePath != null) {
                    videoGalleryModel = new VideoGalleryModel(new File(filePath), fileName, height, width, type, dateCreated, thumbnailBmp, videoDuration, videoRotation, videoLocation, fileSize, isLocalFile, isCloudUploaded, cloudUrl);
                    videoGalleryModelList.add(videoGalleryModel);
                }
                ll_loader.setVisibility(View.GONE);
            }
        }
        // The whole contents may have changed, so the full data-set refresh is used instead of
        // item-level notifications.
        localVideoAdapter.notifyDataSetChanged();
        // Hiding the loader here also covers an empty result or a failed task, where the loop body
        // never runs.
        ll_loader.setVisibility(View.GONE);

    }

    /**
     * Walks the list on a background thread and, for each item with a file, removes its local
     * record and deletes the file. The list itself is cleared only later, on the main thread, by
     * finishDeleteAll.
     */
    public void deleteAll() {
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        AppProgress.getInstance().showProgress(activity);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                if (!videoGalleryModelList.isEmpty()) {
                    for (int i = 0; i < videoGalleryModelList.size(); i++) {
                        VideoGalleryModel model = videoGalleryModelList.get(i);
                        File file = model.getFile();
                        if (file != null) {
                            FirebaseHelper.Video.deleteVideoFromLocal(file.getName());
                            if (file.exists()) file.delete();
                        }
                        int finalI = i;
                        // finalI copies the loop index, because the posted lambda needs an
                        // effectively final value.
                        handlerMain.post(() -> updateDeleteProgress(finalI));
                    }
                }
            } catch (Exception ignored) {
            } finally {
                // Posted in finally and after every progress post, so on the main queue it runs
                // last, even if the loop stopped early on an exception.
                handlerMain.post(this::finishDeleteAll);
            }
        });
        executor.shutdown();

    }

    /**
     * Hides the progress dialog, empties the shared list and rebuilds the adapter, so the view is
     * left in the current list or grid mode with no rows.
     */
    private void finishDeleteAll() {
        AppProgress.getInstance().hideProgress();
        videoGalleryModelList.clear();
        setAdapter();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.delete_all) {
            // Delete-all needs confirmation first. deleteAll runs only from the dialog's confirm
            // action.
            deleteConfirmationDialog(ELContext.getContext().getString(R.string.ph_a_e_you_sure_want_to_d), () -> {
                deleteAll();
            });
        } else if (view.getId() == R.id.listMode) {
            toggleListMode();
        }
    }

    /**
     * Any call made while the fragment is visible reloads the data, including a call that hides
     * the menu. Calls made while the fragment is hidden or detached do nothing here.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (isVisible()) {
            addData();
        }
    }
}
