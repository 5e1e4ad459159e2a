/*
 * Loads the signed-in user's VIDEOS documents whose cloud-uploaded flag is true, newest first,
 * into galleryModelList and shows them through CloudVideoAdapter. setAdapter builds the adapter
 * over that same list, so addData and the delete paths only mutate the list and notify, while
 * toggling the layout rebuilds the adapter. Data is fetched again when the menu visibility changes
 * while the fragment is visible. Deletions go to FirebaseHelper without waiting for a result, and
 * the list is updated locally at once.
 */
package com.calririx.vigil.ui.fragment.video;

import android.content.Intent;
import android.graphics.Bitmap;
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

import app.data.RunnableDispatcher;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.adapter.video.CloudVideoAdapter;
import com.calririx.vigil.app.AppException;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.app.BaseFragment;
import com.calririx.vigil.app.ELContext;
import com.calririx.vigil.constant.FirebaseKeys;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.helper.FirebaseHelper;
import com.calririx.vigil.model.video.VideoGalleryModel;
import com.calririx.vigil.ph.PhUtils;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user's VIDEOS records flagged as cloud-uploaded, in a grid or a list, with single and bulk
 * cloud deletion; the mirror of AudioCloudFragment.
 */
public class VideoCloudFragment extends BaseFragment implements View.OnClickListener {

    public LinearLayoutCompat ll_loader;
    public AppCompatTextView no_record;
    public RelativeLayout rl_option;
    RecyclerView rv_gallery;
    AppCompatImageView delete_all, listMode;
    /**
     * Shared by reference with every adapter setAdapter creates; it is cleared and refilled in
     * place, never replaced, so the current adapter always sees it.
     */
    List<VideoGalleryModel> galleryModelList = new ArrayList<>();
    CloudVideoAdapter cloudVideoAdapter;
    /**
     * false means a two-column grid and true a single-column list; toggleListMode flips it.
     */
    boolean isListMode = false;

    /**
     * Main-thread task posted through RunnableDispatcher kind 14 after a delete-all: empties the
     * list and rebuilds the adapter.
     */
    public static void runResetAfterDeleteAll(VideoCloudFragment fragment) {
        fragment.galleryModelList.clear();
        fragment.setAdapter();
    }

    private void setAdapter() {
        rv_gallery.setLayoutManager(isListMode ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2));
        cloudVideoAdapter = new CloudVideoAdapter((AppCompatActivity) getActivity(), this, galleryModelList, isListMode);
        cloudVideoAdapter.setListener(new CloudVideoAdapter.CloudVideoAdapterListener() {
            @Override
            public void onDeleteFromCloud(VideoGalleryModel videoGalleryModel, int position) {
                String delete = requireContext().getString(AppResources.string.delete_file_from_cloud_confirmation, videoGalleryModel.getName());
                // The cloud delete is fired without waiting for a result, and the row is removed
                // locally at the position captured when the delete was requested.
                deleteConfirmationDialog(delete, () -> {
                    FirebaseHelper.Video.deleteVideoFromCloud(videoGalleryModel.getName());
                    galleryModelList.remove(position);
                    cloudVideoAdapter.notifyItemRemoved(position);
                });
            }

            @Override
            public void onItemClick(VideoGalleryModel item) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(item.getCloudUrl()));
                    shareIntent.setType("video/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    PhUtils.ignoreNextAppStart();
                    requireActivity().startActivity(Intent.createChooser(shareIntent, item.getType()));
                } catch (Exception e) {
                    AppException.getInstance().catchException(e);
                }
            }
        });
        rv_gallery.setAdapter(cloudVideoAdapter);
    }

    private void toggleListMode() {
        // The icon is picked from the mode before the flip, so it ends up matching the new mode.
        // From grid (false) the list icon is set, isListMode becomes true, and setAdapter switches
        // to a LinearLayoutManager.
        listMode.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                isListMode ? AppResources.drawable.ic_baseline_view_list_24 : AppResources.drawable.ic_baseline_grid_on_24));
        isListMode = !isListMode;
        setAdapter();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Reloads whenever menu visibility changes while the fragment is visible; a call while it
        // is hidden fetches nothing.
        if (isVisible()) {
            addData();
        }
    }

    public void addData() {
        // Returns early when the fragment is detached, since the query callback touches views and
        // the adapter.
        if (!isAdded()) return;
        ll_loader.setVisibility(View.VISIBLE);
        try {
            // The query reads USERS_DATA/{uid}/VIDEOS, filters on the cloud-uploaded flag and
            // sorts by creation time descending. In Firestore, an equality filter combined with an
            // orderBy on a different field needs a composite index.
            FirebaseFirestore.getInstance()
                    .collection("USERS_DATA")
                    .document(AppState.getInstance().getFirebaseUser().getUid())
                    .collection("VIDEOS")
                    .whereEqualTo(FirebaseKeys.cloudUploaded, true)
                    .orderBy(FirebaseKeys.createdTime, Query.Direction.DESCENDING)
                    .get()
                    .addOnCompleteListener(task -> {
                        // The completion listener runs on success and on failure alike, and the
                        // list is cleared first, so a failed query leaves an empty list after
                        // notifyDataSetChanged.
                        galleryModelList.clear();
                        if (task.isSuccessful() && task.getResult() != null) {
                            // hh together with a gives a 12-hour clock: a creation time of
                            // 14:05:09 reads 02:05:09 PM after the day-month-year part.
                            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy, hh:mm:ss a", Locale.getDefault());
                            for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                Date createdTime = document.getDate("createdTime");
                                String thumbnailImage = document.getString("thumbnailImage");
                                // Documents without a thumbnailImage string get a null thumbnail,
                                // with no decode attempt.
                                Bitmap thumbnail = thumbnailImage != null ? AppHelper.convertBase64ToBitmap(thumbnailImage) : null;
                                // The first constructor argument is always null here.
                                // Boolean.TRUE.equals turns a missing localFile or cloudUploaded
                                // field into false, and a missing createdTime gives an empty date
                                // string.
                                galleryModelList.add(new VideoGalleryModel(null, document.getString("fileName"),
                                        document.getString("height"), document.getString("width"), document.getString("type"),
                                        createdTime != null ? formatter.format(createdTime) : "", thumbnail,
                                        document.getString("duration"), document.getString("rotation"), document.getString("location"),
                                        document.getString("size"), Boolean.TRUE.equals(document.getBoolean("localFile")),
                                        Boolean.TRUE.equals(document.getBoolean("cloudUploaded")), document.getString("cloudUrl")));
                            }
                        }
                        ll_loader.setVisibility(View.GONE);
                        cloudVideoAdapter.notifyDataSetChanged();
                    })
                    .addOnFailureListener(e -> ll_loader.setVisibility(View.GONE));
        } catch (Exception e) {
            // Any exception thrown while building or starting the query is reported and the loader
            // hidden, so the loader does not stay visible.
            AppException.getInstance().catchException(e);
            ll_loader.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one cloud delete per file, then posts the reset through RunnableDispatcher.
     */
    public void deleteAllFiles() {
        // Deletes are issued by file name one at a time without waiting; the list itself is not
        // touched here.
        for (VideoGalleryModel video : galleryModelList) {
            FirebaseHelper.Video.deleteVideoFromCloud(video.getName());
        }
        // Posting to rv_gallery queues the reset on the main thread to run after this method
        // returns.
        rv_gallery.post(new RunnableDispatcher(this, 14));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.id.delete_all) {
            // Delete-all asks for confirmation first; deleteAllFiles only runs from the dialog's
            // confirm action.
            deleteConfirmationDialog(ELContext.getContext().getString(AppResources.string.ph_are_you_sure_want_to_d), this::deleteAllFiles);
        } else if (view.getId() == AppResources.id.listMode) {
            toggleListMode();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.fragment_cloud_video, container, false);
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
        // setAdapter needs rv_gallery, so it runs only after every view has been looked up.
        setAdapter();
    }
}
