/*
 * Shows on-device videos as list or grid rows and turns row actions into calls on
 * LocalVideoAdapterListener. onBind marks uploaded items with a badge and wires the card to
 * onItemClick and the more icon to showOptionsDialog, whose menu depends on the upload flag.
 * handleAction maps the picked string id back to a listener method. getItemCount also keeps the
 * fragment's empty-state views in step with the list.
 */
package com.calririx.vigil.adapter.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.app.ELContext;
import com.calririx.vigil.model.video.VideoGalleryModel;
import com.calririx.vigil.ui.fragment.video.VideoLocalFragment;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

/**
 * Lists videos stored on the device; the mirror of LocalAudioAdapter with thumbnail, resolution
 * and size. Actions are passed on to an optional listener.
 */
public class LocalVideoAdapter extends RecyclerView.Adapter<LocalVideoAdapter.GalleryAdapterViewHolder> {
    /**
     * Optional; while it is null, card taps do nothing and menu picks are dropped once the dialog
     * closes.
     */
    private LocalVideoAdapterListener listener;

    /**
     * The methods that take a position receive getAbsoluteAdapterPosition, read when the action is
     * chosen.
     */
    public interface LocalVideoAdapterListener {
        void onUploadToCloud(VideoGalleryModel gallery, int position);

        void onShare(VideoGalleryModel gallery);

        void onDeleteFromDevice(VideoGalleryModel gallery, int position);

        void onDeleteFromDeviceAndCloud(VideoGalleryModel gallery, int position);

        void onItemClick(VideoGalleryModel gallery);
    }

    public void setListener(LocalVideoAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Read only in onCreateViewHolder, to pick gallery_view or gallery_grid_view.
     */
    boolean isListMode;
    AppCompatActivity activity;
    VideoLocalFragment localFragment;
    List<VideoGalleryModel> galleryModelList;

    public LocalVideoAdapter(AppCompatActivity activity, VideoLocalFragment localFragment, List<VideoGalleryModel> galleryModelList, boolean isListMode) {
        this.activity = activity;
        this.localFragment = localFragment;
        this.galleryModelList = galleryModelList;
        this.isListMode = isListMode;
    }

    @Override
    public int getItemCount() {
        // Each count query also updates the fragment's placeholder and option bar; for example, an
        // empty list shows no_record and hides rl_option.
        localFragment.no_record.setVisibility(galleryModelList.isEmpty() ? View.VISIBLE : View.GONE);
        localFragment.rl_option.setVisibility(galleryModelList.isEmpty() ? View.GONE : View.VISIBLE);
        return galleryModelList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryAdapterViewHolder holder, int position) {
        holder.onBind(galleryModelList.get(position));
    }

    @NonNull
    @Override
    public GalleryAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, since getItemViewType is not overridden.
        return new GalleryAdapterViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(isListMode ? AppResources.layout.gallery_view : AppResources.layout.gallery_grid_view, parent, false));
    }

    /**
     * An inner class, so its lambdas reach the adapter's listener and activity.
     */
    public class GalleryAdapterViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView tv_name, tv_date, tv_duration, tv_resolution_and_size;
        private final MaterialCardView cvRoot;
        private final AppCompatImageView iv_icon, ivMore, ivUploaded;

        public GalleryAdapterViewHolder(View itemView) {
            super(itemView);
            cvRoot = itemView.findViewById(AppResources.id.cvRoot);
            iv_icon = itemView.findViewById(AppResources.id.iv_icon);
            tv_name = itemView.findViewById(AppResources.id.tv_name);
            tv_date = itemView.findViewById(AppResources.id.tv_date);
            tv_duration = itemView.findViewById(AppResources.id.tv_duration);
            tv_resolution_and_size = itemView.findViewById(AppResources.id.tv_resolution_and_size);
            ivMore = itemView.findViewById(AppResources.id.ivMore);
            ivUploaded = itemView.findViewById(AppResources.id.ivUploaded);
        }

        public void onBind(VideoGalleryModel gallery) {
            // INVISIBLE rather than GONE keeps the badge's space reserved, so the views around it
            // do not shift between uploaded and local-only items.
            ivUploaded.setVisibility(gallery.isCloudUploaded() ? View.VISIBLE : View.INVISIBLE);
            iv_icon.setImageBitmap(gallery.getThumbnail());
            tv_name.setText(gallery.getName());
            tv_date.setText(gallery.getDate());
            tv_duration.setText(gallery.getDuration());
            tv_resolution_and_size.setText(gallery.getWidth() + "x" + gallery.getHeight() + ", " + gallery.getSize());
            // Unlike the cloud list, a card tap is handed to the listener instead of launching a
            // player here.
            cvRoot.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(gallery);
            });
            // The tapped view is passed on so that its context can resolve the menu labels.
            ivMore.setOnClickListener(v -> showOptionsDialog(gallery, v));
        }

        /**
         * Uploaded items offer share and the two deletes, the others upload, share and delete;
         * the choice is matched by its string id.
         */
        private void showOptionsDialog(VideoGalleryModel gallery, View view) {
            // The dialog's which indexes this array, so the action is the string id at that index;
            // for example, for an uploaded item which 1 is delete_from_device.
            int[] actions = gallery.isCloudUploaded()
                    ? new int[]{AppResources.string.share, AppResources.string.delete_from_device, AppResources.string.delete_from_device_and_cloud}
                    : new int[]{AppResources.string.upload_to_cloud, AppResources.string.share, AppResources.string.delete_from_device};
            // The labels are resolved in the same order as actions, keeping the display index and
            // the action index aligned.
            CharSequence[] itemsToDisplay = new CharSequence[actions.length];
            for (int i = 0; i < actions.length; i++) {
                itemsToDisplay[i] = view.getContext().getString(actions[i]);
            }
            new MaterialAlertDialogBuilder(activity, AppResources.style.ThemeOverlay_MaterialAlertDialog_Rounded)
                    .setTitle(ELContext.getContext().getString(AppResources.string.ph_choose_an_action))
                    .setItems(itemsToDisplay, (dialog, which) -> handleAction(actions[which], gallery))
                    .show();
        }

        /**
         * Ids are compared in turn, and anything unmatched falls to the last branch, which among
         * the two menus only delete_from_device_and_cloud reaches.
         */
        private void handleAction(int action, VideoGalleryModel gallery) {
            if (listener == null) return;
            if (action == AppResources.string.upload_to_cloud) {
                // Positions are read at tap time, so they reflect earlier removals; they are
                // RecyclerView.NO_POSITION if the row was unbound in the meantime.
                listener.onUploadToCloud(gallery, getAbsoluteAdapterPosition());
            } else if (action == AppResources.string.share) {
                listener.onShare(gallery);
            } else if (action == AppResources.string.delete_from_device) {
                listener.onDeleteFromDevice(gallery, getAbsoluteAdapterPosition());
            } else {
                listener.onDeleteFromDeviceAndCloud(gallery, getAbsoluteAdapterPosition());
            }
        }
    }
}
