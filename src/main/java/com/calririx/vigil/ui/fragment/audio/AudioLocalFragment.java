/*
 * Lists the signed-in user's audio recordings that are flagged as local, taken from a Firestore
 * query, in a RecyclerView that switches between a two-column grid and a single-column list.
 * Adapter callbacks send item taps to playback, sharing, cloud upload and single deletes, and a
 * toolbar button deletes every listed file. Slow file deletion runs on one-off single-thread
 * executors, and the results come back to the UI through a main-looper handler, so
 * galleryModelList is read by background work and changed on the main thread. setAdapter needs the
 * views bound in onViewCreated, since it uses rv_gallery.
 */
package com.calririx.vigil.ui.fragment.audio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.calririx.vigil.adapter.audio.LocalAudioAdapter;
import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.app.AppException;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.app.BaseFragment;
import com.calririx.vigil.app.ELContext;
import com.calririx.vigil.constant.FirebaseKeys;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.helper.AppProgress;
import com.calririx.vigil.helper.FirebaseHelper;
import com.calririx.vigil.model.audio.AudioGalleryModel;
import com.calririx.vigil.ph.PhUtils;
import com.calririx.vigil.ui.activity.VideoPlayerActivity;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioLocalFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Backing list handed to every adapter built in setAdapter; each change made to it here is
     * followed by an adapter notify call or an adapter rebuild.
     */
    List<AudioGalleryModel> galleryModelList = new ArrayList<>();

    RecyclerView rv_gallery;
    AppCompatImageView listMode;
    AppCompatImageView delete_all;
    /**
     * False shows a two-column grid and true a single-column list; the listMode button flips it.
     */
    boolean isListMode = false;
    LocalAudioAdapter localAudioAdapter;

    public RelativeLayout rl_option;
    public LinearLayoutCompat ll_loader;
    public AppCompatTextView no_record;

    /**
     * Bound to the main looper so executor threads can post progress and dialog updates back to
     * the UI thread.
     */
    private Handler handlerMain = new Handler(Looper.getMainLooper());

    public AudioLocalFragment() {
    }

    /**
     * Reloads from Firestore whenever menu visibility is set while the fragment is already
     * visible, so a change of visibility while shown starts a fresh query.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (isVisible()) {
            addData();
        }
    }

    public static AudioLocalFragment newInstance() {
        AudioLocalFragment fragment = new AudioLocalFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_local, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rl_option = view.findViewById(R.id.rl_option);

        ll_loader = view.findViewById(R.id.ll_loader);
        no_record = view.findViewById(R.id.no_record);

        rv_gallery = view.findViewById(R.id.rv_gallery);
        delete_all = view.findViewById(R.id.delete_all);
        listMode = view.findViewById(R.id.listMode);

        delete_all.setOnClickListener(this);
        listMode.setOnClickListener(this);

        // All in One Adapter Logic
        setAdapter();
    }

    /**
     * Failure listener for the Firestore query; it only hides the loader and leaves the list to
     * the completion listener.
     */
    private void onAddDataFailure(Exception e) {
        ll_loader.setVisibility(View.GONE);
    }

    /**
     * Shows the progress dialog, then runs deleteAllFiles on its own single-thread executor;
     * shutdown lets the queued task finish before the thread ends. The dialog is closed by the
     * resetAfterDeleteAll step that deleteAllFiles posts at its end.
     */
    public void deleteAll() {
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        AppProgress.getInstance().showProgress(activity);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Runnable runnable = () -> {
            // Background work here
            deleteAllFiles();
        };
        executor.execute(runnable);
        executor.shutdown();
    }

    /**
     * Queries USERS_DATA/{uid}/AUDIOS for documents whose localFile is true, newest createdTime
     * first, and rebuilds galleryModelList from them. It does nothing unless the fragment is
     * added, and the loader stays visible until a listener or the catch below hides it.
     */
    public void addData() {
        if (isAdded()) {
            ll_loader.setVisibility(View.VISIBLE);
            try {
                if (getActivity() != null) {
                    FirebaseFirestore db = FirebaseFirestore.getInstance();
                    // Any exception thrown while building the query, including while reading the
                    // user's uid, is caught below and hides the loader.
                    db.collection("USERS_DATA")
                            .document(AppState.getInstance().getFirebaseUser().getUid())
                            .collection("AUDIOS")
                            .whereEqualTo(FirebaseKeys.localFile, true)
                            .orderBy(FirebaseKeys.createdTime, Query.Direction.DESCENDING)
                            .get()
                            .addOnCompleteListener(task -> {
                                // The completion listener runs on both success and failure, so a
                                // failed query leaves the list empty and refreshes the adapter
                                // with no rows.
                                galleryModelList.clear();
                                if (task.isSuccessful() && task.isComplete() && task.getResult() != null) {
                                    for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                        String fileName = document.getString("fileName");
                                        String filePath = document.getString("filePath");
                                        String cloudUrl = document.getString("cloudUrl");
                                        String type = document.getString("type");
                                        String size = document.getString("size");
                                        Date dateObj = document.getDate("createdTime");
                                        // createdTime is shown as day-month-year with a 12-hour
                                        // clock and an AM/PM marker in the device locale; a
                                        // missing date gives a null string.
                                        String dateStr = dateObj != null ? new SimpleDateFormat("dd-MM-yyyy, hh:mm:ss a", Locale.getDefault()).format(dateObj) : null;
                                        String duration = document.getString("duration");
                                        String location = document.getString("location");
                                        document.getString("documentID");
                                        // Boolean.TRUE.equals turns a missing or null field into
                                        // false instead of throwing on unboxing.
                                        boolean cloudUploaded = Boolean.TRUE.equals(document.getBoolean("cloudUploaded"));
                                        boolean localFile = Boolean.TRUE.equals(document.getBoolean("localFile"));
                                        // A document without filePath adds no entry, so the list
                                        // holds no null.
                                        AudioGalleryModel model = filePath != null ? new AudioGalleryModel(new File(filePath), fileName, type, dateStr, duration, location, size, localFile, cloudUploaded, cloudUrl) : null;
                                        if (model != null) galleryModelList.add(model);
                                    }
                                }
                                ll_loader.setVisibility(View.GONE);
                                localAudioAdapter.notifyDataSetChanged();
                            })
                            .addOnFailureListener(this::onAddDataFailure);
                }
            } catch (Exception e) {
                AppException.getInstance().catchException(e);
                ll_loader.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Delete-all passes the prompt text and deleteAllConfirmed as the action to
        // deleteConfirmationDialog.
        if (view.getId() == R.id.delete_all) {
            deleteConfirmationDialog(
                    ELContext.getContext().getString(R.string.ph_a_e_you_sure_want_to_d),
                    () -> deleteAllConfirmed()
            );
        } else if (view.getId() == R.id.listMode) {
            toggleListMode();
        }
    }

    /**
     * Flips isListMode and sets the button icon to the other layout: after switching to list it
     * shows the grid icon, and the reverse. It then rebuilds the adapter, since the layout manager
     * and the adapter's mode are fixed when setAdapter creates them.
     */
    private void toggleListMode() {
        if (isListMode) {
            listMode.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_view_list_24));
            isListMode = false;
        } else {
            listMode.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_grid_on_24));
            isListMode = true;
        }
        setAdapter();
    }

    /**
     * Runs on the executor thread. For each model that has a file, it calls deleteAudioFromLocal
     * with the file name and removes the file if present, then posts a progress update for index
     * i. The finally block posts resetAfterDeleteAll, so the dialog closes even when the loop
     * throws.
     */
    private void deleteAllFiles() {
        try {
            if (!galleryModelList.isEmpty()) {
                for (int i = 0; i < galleryModelList.size(); i++) {
                    AudioGalleryModel model = galleryModelList.get(i);
                    File file = model.getFile();
                    if (file != null) {
                        FirebaseHelper.Audio.deleteAudioFromLocal(file.getName());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    // Copy of the loop index, because the lambda can only capture an effectively
                    // final variable.
                    int position = i;
                    // Posted messages run in order on the main thread, so every progress update
                    // runs before the posted reset clears the list, and size() is unchanged when
                    // each update computes its share.
                    handlerMain.post(() -> updateDeleteProgress(position));
                }

            }
        } catch (Exception e) {
        } finally {
            handlerMain.post(() -> resetAfterDeleteAll());
        }
    }

    /**
     * Executor-side delete for a single item; the finally block posts hideProgressDialog, so the
     * dialog shown by deleteFromDeviceItem closes whether or not the delete succeeds.
     */
    private void deleteFileFromDevice(AudioGalleryModel model) {
        try {
            File file = model.getFile();
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        } finally {
            handlerMain.post(() -> hideProgressDialog());
        }
    }

    /**
     * Percent of items handled so far, computed in float to keep the fraction. With 4 items, index
     * 0 gives 1*100/4 = 25 and index 3 gives 100. The list is non-empty whenever this is posted,
     * because deleteAllFiles loops only over a non-empty list.
     */
    private void updateDeleteProgress(int i) {
        int percentage = (int) ((i + 1) * 100.0F / galleryModelList.size());
        AppProgress.tv_percentage.setText(percentage + "%");
    }

    /**
     * Main-thread end of delete-all: hides the dialog, empties the list and builds a fresh adapter
     * so the RecyclerView shows no rows.
     */
    private void resetAfterDeleteAll() {
        AppProgress.getInstance().hideProgress();
        galleryModelList.clear();
        setAdapter();
    }

    /**
     * Static hook that runs resetAfterDeleteAll on f; it touches views, so it has to run on the
     * main thread.
     */
    public static void runResetAfterDeleteAll(AudioLocalFragment f) {
        f.resetAfterDeleteAll();
    }

    private void deleteAllConfirmed() {
        deleteAll();
    }

    private static void hideProgressDialog() {
        AppProgress.getInstance().hideProgress();
    }

    /**
     * Calls deleteAudioFromLocal with the item's name and drops the row at once, before the file
     * is gone, so adapterPosition must still be the model's index in galleryModelList. The file
     * delete then runs on an executor and ends by hiding the progress dialog. Exceptions here are
     * printed.
     */
    private void deleteFromDeviceItem(AudioGalleryModel model, int adapterPosition, AppCompatActivity activity) {
        try {
            FirebaseHelper.Audio.deleteAudioFromLocal(model.getName());
            galleryModelList.remove(adapterPosition);
            localAudioAdapter.notifyItemRemoved(adapterPosition);
            AppProgress.getInstance().showProgress(activity);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Runnable runnable = () -> deleteFileFromDevice(model);
            executor.execute(runnable);
            executor.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same executor-side delete as deleteFileFromDevice, but it closes the dialog by posting
     * AudioLocalRunnable with kind 0, which hides the progress dialog.
     */
    private void deleteFileAndNotify(AudioGalleryModel model) {
        try {
            File file = model.getFile();
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        } finally {
            handlerMain.post(new AudioLocalRunnable(0));
        }
    }

    /**
     * Works like deleteFromDeviceItem but calls deleteAudioFromLocalAndCloud. It has no try/catch,
     * so an exception here propagates to the caller.
     */
    private void deleteFromDeviceAndCloudItem(AudioGalleryModel model, int adapterPosition, AppCompatActivity activity) {
        FirebaseHelper.Audio.deleteAudioFromLocalAndCloud(model.getName());
        galleryModelList.remove(adapterPosition);
        localAudioAdapter.notifyItemRemoved(adapterPosition);
        AppProgress.getInstance().showProgress(activity);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Runnable runnable = () -> deleteFileAndNotify(model);
        executor.execute(runnable);
        executor.shutdown();
    }

    private void onItemClicked(AudioGalleryModel model) {
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        File file = model.getFile();
        if (file.exists()) {
            Intent intent = new Intent(activity, VideoPlayerActivity.class);
            String title = model.getName();
            Uri media = Uri.parse(file.getAbsolutePath());
            intent.putExtra("title", title);
            intent.putExtra("url", media.toString());
            intent.putExtra("filePath", file.getAbsolutePath());
            intent.putExtra("type", "audio/*");
            activity.startActivity(intent);
        } else {
            AppHelper.showToast(activity, ELContext.getContext().getString(R.string.ph_file_removed_from_gall));
        }
    }

    private void onItemDeleteFromDevice(AudioGalleryModel model, int position) {
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        String title = activity.getString(R.string.delete_file_from_device_confirmation, model.getName());
        deleteConfirmationDialog(title, () -> deleteFromDeviceItem(model, position, activity));
    }

    private void onItemDeleteFromDeviceAndCloud(AudioGalleryModel model, int position) {
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        String title = activity.getString(R.string.delete_file_from_device_and_cloud_confirmation, model.getName());
        deleteConfirmationDialog(title, () -> deleteFromDeviceAndCloudItem(model, position, activity));
    }

    /**
     * Shares through a FileProvider content URI whose authority is the package name plus
     * .provider, which has to match a provider declared in the manifest; the read-grant flag lets
     * the receiving app open it. The model's type string is used as the chooser title.
     */
    private void onItemShare(AudioGalleryModel model) {
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        File file = model.getFile();
        if (file.exists()) {
            String type = model.getType();
            Uri fileUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            sendIntent.setType("audio/*");
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            PhUtils.ignoreNextAppStart();
            activity.startActivity(Intent.createChooser(sendIntent, type));
        } else {
            AppHelper.showToast(activity, ELContext.getContext().getString(R.string.ph_file_removed_from_gall));
        }
    }

    /**
     * Upload is gated: without an active purchase it shows the premium offering under the
     * audio_cloud_upload key and stops. An item that is already uploaded only gets a toast.
     * Otherwise an existing file is sent through uploadAudioToCloud with a FileProvider URI, and
     * the progress dialog stays up until success or failure.
     */
    private void onItemUploadToCloud(AudioGalleryModel model, int position) {
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        if (!PhUtils.hasActivePurchase()) {
            PhUtils.showPremiumOffering(activity, "audio_cloud_upload");
            return;
        }
        if (model.isCloudUploaded()) {
            AppHelper.showToast(activity, ELContext.getContext().getString(R.string.ph_file_already_uploaded_));
        } else {
            File file = model.getFile();
            if (file.exists()) {
                Uri fileUri = FileProvider.getUriForFile(activity, AppApplication.getInstance().getPackageName() + ".provider", file);
                AppHelper.showToast(activity, ELContext.getContext().getString(R.string.ph_please_dont_close_appl));
                AppProgress.getInstance().showProgress(activity);
                FirebaseHelper.Audio.uploadAudioToCloud(file.getName(), fileUri, new FirebaseHelper.UploadCallback() {
                    @Override
                    public void onProgress(int percentage) {
                        // Writes the reported percentage into the shared progress dialog's text
                        // view.
                        AppProgress.tv_percentage.setText(percentage + "%");
                    }

                    @Override
                    public void onSuccess() {
                        // The uploaded model is marked and its row looked up again, as the list may
                        // have changed while the upload ran.
                        model.setCloudUploaded(true);
                        localAudioAdapter.notifyItemChanged(galleryModelList.indexOf(model));
                        AppProgress.getInstance().hideProgress();
                        AppHelper.showToast(activity, ELContext.getContext().getString(R.string.ph_file_uploaded_to_cloud));
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Failure reports the exception and hides the dialog. The model stays
                        // marked as not uploaded, so the check above lets the upload be tried
                        // again.
                        AppException.getInstance().catchException(e);
                        AppProgress.getInstance().hideProgress();
                    }
                });
            } else {
                AppHelper.showToast(activity, ELContext.getContext().getString(R.string.ph_file_removed_from_gall));
            }
        }
    }

    /**
     * Builds a new layout manager and adapter on every call: a LinearLayoutManager in list mode
     * and a two-column GridLayoutManager otherwise. The adapter receives the mode at construction,
     * so a mode change needs this rebuild, and the listener routes each item action to the
     * matching on-item method.
     */
    private void setAdapter() {
        // All in One Adapter Logic
        rv_gallery.setLayoutManager(isListMode ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2));
        localAudioAdapter = new LocalAudioAdapter((AppCompatActivity) getActivity(), this, galleryModelList, isListMode);
        localAudioAdapter.setListener(new LocalAudioAdapter.LocalAudioAdapterListener() {
            @Override
            public void onItemClick(AudioGalleryModel model) {
                onItemClicked(model);
            }

            @Override
            public void onDeleteFromDevice(AudioGalleryModel model, int position) {
                onItemDeleteFromDevice(model, position);
            }

            @Override
            public void onDeleteFromDeviceAndCloud(AudioGalleryModel model, int position) {
                onItemDeleteFromDeviceAndCloud(model, position);
            }

            @Override
            public void onShare(AudioGalleryModel model) {
                onItemShare(model);
            }

            @Override
            public void onUploadToCloud(AudioGalleryModel model, int position) {
                onItemUploadToCloud(model, position);
            }
        });
        rv_gallery.setAdapter(localAudioAdapter);
    }
}
