/*
 * Lists the signed-in user's audio records that are marked as uploaded to the cloud, read from
 * Firestore under USERS_DATA/<uid>/AUDIOS with the newest first. Records show in a two-column grid
 * or a single-column list. A user can share one record's cloud URL through a system chooser, or
 * delete one record or all of them after confirming. galleryModelList is shared with the adapter:
 * addData clears and refills it, and the delete handlers shrink it. Data is loaded only when menu
 * visibility changes while the fragment is visible; view creation just installs an empty adapter.
 */
package com.calririx.vigil.ui.fragment.audio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.adapter.audio.CloudAudioAdapter;
import com.calririx.vigil.app.AppException;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.app.BaseFragment;
import com.calririx.vigil.app.ELContext;
import com.calririx.vigil.constant.FirebaseKeys;
import com.calririx.vigil.helper.FirebaseHelper;
import com.calririx.vigil.model.audio.AudioGalleryModel;
import com.calririx.vigil.ph.PhUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AudioCloudFragment extends BaseFragment implements View.OnClickListener {

    public LinearLayoutCompat ll_loader;
    public AppCompatTextView no_record;
    public RelativeLayout rl_option;
    RecyclerView rv_gallery;
    AppCompatImageView delete_all, listMode;
    /**
     * Backing list handed to the adapter; every change here is followed by a notify call or a
     * fresh setAdapter.
     */
    List<AudioGalleryModel> galleryModelList = new ArrayList<>();
    CloudAudioAdapter cloudAudioAdapter;

    /**
     * Starts false, so the first layout is the two-column grid.
     */
    boolean isListMode = false;

    public AudioCloudFragment() {
    }


    public static AudioCloudFragment newInstance() {
        AudioCloudFragment audioCloudFragment = new AudioCloudFragment();
        return audioCloudFragment;
    }

    /**
     * Rebuilds both the layout manager and the adapter on every call. It runs from onViewCreated,
     * toggleListMode and deleteAllFiles, so the listener below is re-attached to each new adapter.
     */
    private void setAdapter() {
        rv_gallery.setLayoutManager(isListMode ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2));

        cloudAudioAdapter = new CloudAudioAdapter((AppCompatActivity) getActivity(), this, galleryModelList, isListMode);
        cloudAudioAdapter.setListener(new CloudAudioAdapter.CloudAudioAdapterListener() {
            @Override
            public void onDeleteFromCloud(AudioGalleryModel audioGalleryModel, int position) {
                String delete = requireContext().getString(AppResources.string.delete_file_from_cloud_confirmation, audioGalleryModel.getName());
                // Nothing changes until the user confirms. The cloud delete is requested by file
                // name, and the row is removed at once without waiting for the delete to finish.
                // position is the index passed in when the delete was clicked.
                deleteConfirmationDialog(delete, () -> {
                    deleteAudioFromCloud(audioGalleryModel.getName());

                    galleryModelList.remove(position);

                    cloudAudioAdapter.notifyItemRemoved(position);
                });
            }

            @Override
            public void onItemClick(AudioGalleryModel item) {
                try {
                    Context context = ((AppCompatActivity) requireActivity());
                    String chooserTitle = item.getType();
                    // The cloud URL string is sent as EXTRA_STREAM with an audio MIME type, and
                    // the chooser is titled with the record's type string.
                    Uri attachmentUri = Uri.parse(item.getCloudUrl());

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
                    shareIntent.setType("audio/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    PhUtils.ignoreNextAppStart();

                    context.startActivity(Intent.createChooser(shareIntent, chooserTitle));
                } catch (Exception e) {
                    // Any exception while building or launching the share intent is reported
                    // through AppException instead of propagating out of the click handler.
                    AppException.getInstance().catchException(e);
                }
            }
        });

        rv_gallery.setAdapter(cloudAudioAdapter);
    }

    /**
     * The icon is set before the flag flips, so it always shows the mode the next tap switches to.
     * Starting in grid: a tap sets the grid icon and switches to list; the next tap sets the list
     * icon and returns to grid.
     */
    private void toggleListMode() {
        if (isListMode) {
            listMode.setImageDrawable(ContextCompat.getDrawable(requireContext(), AppResources.drawable.ic_baseline_view_list_24));
        } else {
            listMode.setImageDrawable(ContextCompat.getDrawable(requireContext(), AppResources.drawable.ic_baseline_grid_on_24));
        }
        isListMode = !isListMode;
        setAdapter();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Data is refetched each time menu visibility changes while the fragment is visible, so
        // returning to this screen reloads the list rather than reusing the previous result.
        if (isVisible()) {
            addData();
        }
    }

    public void addData() {
        // Without this guard, requireContext and the view fields could be used while the fragment
        // is detached.
        if (!isAdded()) return;

        ll_loader.setVisibility(View.VISIBLE);

        try {
            if (getActivity() != null) {
                // Filtering on one field and ordering on another makes Firestore require a
                // matching composite index for this query. An exception thrown while building the
                // query, including from the user lookup, is caught below and hides the loader.
                FirebaseFirestore
                        .getInstance()
                        .collection("USERS_DATA")
                        .document(AppState.getInstance().getFirebaseUser().getUid())
                        .collection("AUDIOS")
                        .whereEqualTo(FirebaseKeys.cloudUploaded, true)
                        .orderBy(FirebaseKeys.createdTime, Query.Direction.DESCENDING)
                        .get()
                        .addOnCompleteListener(task -> {
                            // Cleared before checking success, so a failed load ends with an empty
                            // list once the adapter is notified.
                            galleryModelList.clear();
                            if (task.isSuccessful() && task.isComplete()) {
                                if (task.getResult() != null) {
                                    for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                        AudioGalleryModel audioGalleryModel;
                                        String fileName = document.getString("fileName");
                                        String fileDirectory = document.getString("filePath");
                                        String cloudUrl = document.getString("cloudUrl");
                                        String type = document.getString("type");
                                        String size = document.getString("size");

                                        Date createdTime = document.getDate("createdTime");
                                        // Formats as day-month-year with 12-hour time and an AM/PM
                                        // marker; a missing createdTime becomes a null string
                                        // instead of throwing.
                                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
                                        String formattedDateTime = createdTime != null
                                                ? dateFormat.format(createdTime)
                                                : null;

                                        String duration = document.getString("duration");
                                        String location = document.getString("location");
                                        String documentID = document.getString("documentID");
                                        // Boolean.TRUE.equals turns a missing or null field into
                                        // false.
                                        boolean cloudUploaded = Boolean.TRUE.equals(document.getBoolean("cloudUploaded"));
                                        boolean localFile = Boolean.TRUE.equals(document.getBoolean("localFile"));

                                        audioGalleryModel = new AudioGalleryModel(
                                                null,
                                                fileName,
                                                type,
                                                formattedDateTime,
                                                duration,
                                                location,
                                                size,
                                                localFile,
                                                cloudUploaded,
                                                cloudUrl
                                        );

                                        galleryModelList.add(audioGalleryModel);
                                    }
                                }
                            }

                            // Runs after both successful and failed completion, so the loader
                            // never stays visible after the query returns.
                            ll_loader.setVisibility(View.GONE);
                            cloudAudioAdapter.notifyDataSetChanged();
                        })
                        .addOnFailureListener(e -> ll_loader.setVisibility(View.GONE));
            }
        } catch (Exception e) {
            AppException.getInstance().catchException(e);
            ll_loader.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one cloud delete request per listed file name without waiting for the results, then
     * empties the list and rebuilds the adapter in the current mode.
     */
    public void deleteAllFiles() {
        for (AudioGalleryModel audio : galleryModelList) {
            deleteAudioFromCloud(audio.getName());
        }

        galleryModelList.clear();
        setAdapter();
    }

    public void deleteAudioFromCloud(String fileName) {
        // Deletion is keyed only by file name; the Firestore document ID is not passed.
        FirebaseHelper.Audio.deleteAudioFromCloud(fileName);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.id.delete_all) {
            // Deleting everything requires the same confirmation dialog as a single delete, with a
            // generic prompt.
            deleteConfirmationDialog(ELContext.getContext().getString(AppResources.string.ph_are_you_sure_want_to_d), () -> deleteAllFiles());
        } else if (view.getId() == AppResources.id.listMode) {
            toggleListMode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(AppResources.layout.fragment_cloud, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rl_option = view.findViewById(AppResources.id.rl_option);
        ll_loader = view.findViewById(AppResources.id.ll_loader);
        no_record = view.findViewById(AppResources.id.no_record);
        rv_gallery = view.findViewById(AppResources.id.rv_gallery);
        delete_all = view.findViewById(AppResources.id.delete_all);
        listMode = view.findViewById(AppResources.id.listMode);

        delete_all.setOnClickListener(this);
        listMode.setOnClickListener(this);

        // The adapter starts on the empty list; rows appear only after addData runs.
        setAdapter();

    }
}
