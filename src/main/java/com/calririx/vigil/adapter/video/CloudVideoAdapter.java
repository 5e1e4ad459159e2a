/*
 * Shows cloud-stored videos in a RecyclerView as a list or a grid. Each row's card plays the video
 * from its cloud URL through AppHelper.launchVideoPlayer. The more icon goes through
 * ClickDispatcher to handleViewClick, which opens a two-item action dialog whose choice is passed
 * to the optional listener. getItemCount also switches the fragment's empty-state and option views
 * each time it is asked.
 */
package com.calririx.vigil.adapter.video;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.adapter.audio.ClickDispatcher;
import com.calririx.vigil.app.ELContext;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.model.video.VideoGalleryModel;
import com.calririx.vigil.ui.fragment.video.VideoCloudFragment;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

/**
 * Lists videos stored in the cloud; the mirror of CloudAudioAdapter with thumbnail, resolution
 * and size.
 */
public class CloudVideoAdapter extends RecyclerView.Adapter<CloudVideoAdapter.GalleryAdapterViewHolder> {
    /**
     * Optional; while it is null, the share and delete choices do nothing, though a card tap still
     * plays the video.
     */
    private CloudVideoAdapterListener listener;

    public interface CloudVideoAdapterListener {
        void onItemClick(VideoGalleryModel gallery);
        void onDeleteFromCloud(VideoGalleryModel gallery, int position);
    }

    public void setListener(CloudVideoAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Read only in onCreateViewHolder, to pick gallery_view for list mode or gallery_grid_view
     * otherwise.
     */
    boolean isListMode;
    AppCompatActivity activity;
    VideoCloudFragment cloudFragment;
    List<VideoGalleryModel> galleryModelList;

    public CloudVideoAdapter(AppCompatActivity activity, VideoCloudFragment cloudFragment, List<VideoGalleryModel> galleryModelList, boolean isListMode) {
        this.activity = activity;
        this.cloudFragment = cloudFragment;
        this.galleryModelList = galleryModelList;
        this.isListMode = isListMode;
    }

    @Override
    public int getItemCount() {
        // A side effect of each count query keeps the fragment's placeholder and option bar in
        // step with the list; for example, zero items shows no_record and hides rl_option.
        cloudFragment.no_record.setVisibility(galleryModelList.isEmpty() ? View.VISIBLE : View.GONE);
        cloudFragment.rl_option.setVisibility(galleryModelList.isEmpty() ? View.GONE : View.VISIBLE);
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
     * An inner class, so its lambdas reach the adapter's activity and listener.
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
            // The thumbnail is a Bitmap already held by the model; nothing is loaded here.
            iv_icon.setImageBitmap(gallery.getThumbnail());
            tv_name.setText(gallery.getName());
            tv_date.setText(gallery.getDate());
            tv_duration.setText(gallery.getDuration());
            // Resolution and size share one line; for example, width 1920 and height 1080 give
            // "1920x1080, " followed by whatever getSize returns.
            tv_resolution_and_size.setText(gallery.getWidth() + "x" + gallery.getHeight() + ", " + gallery.getSize());
            cvRoot.setOnClickListener(v -> AppHelper.launchVideoPlayer(activity, gallery.getName(), "video/*", Uri.parse(gallery.getCloudUrl())));
            // ClickDispatcher kind 1 calls back into handleViewClick.
            ivMore.setOnClickListener(new ClickDispatcher(1, this, gallery));
        }

        /**
         * Static, so the holder is passed in explicitly; it only forwards to showOptionsDialog.
         */
        public static void handleViewClick(GalleryAdapterViewHolder holder, VideoGalleryModel gallery, View view) {
            holder.showOptionsDialog(gallery, view);
        }

        /**
         * The item order fixes the index that handleActionChoice tests: 0 is share and 1 is delete
         * from cloud.
         */
        void showOptionsDialog(VideoGalleryModel gallery, View view) {
            CharSequence[] itemsToDisplay = new CharSequence[]{
                    view.getContext().getString(AppResources.string.share),
                    view.getContext().getString(AppResources.string.delete_for_cloud)
            };
            new MaterialAlertDialogBuilder(activity, AppResources.style.ThemeOverlay_MaterialAlertDialog_Rounded)
                    .setTitle(ELContext.getContext().getString(AppResources.string.ph_choose_an_action))
                    .setItems(itemsToDisplay, (dialog, which) -> handleActionChoice(which, gallery))
                    .show();
        }

        /**
         * which is the tapped index, and any value other than 0 is treated as a delete.
         */
        private void handleActionChoice(int which, VideoGalleryModel gallery) {
            if (listener == null) return;
            if (which == 0) {
                listener.onItemClick(gallery);
            } else {
                // The position is read at tap time, so it reflects earlier removals; it is
                // RecyclerView.NO_POSITION if the row is no longer bound.
                listener.onDeleteFromCloud(gallery, getAbsoluteAdapterPosition());
            }
        }
    }
}
