package com.calririx.vigil.adapter.audio;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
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
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.model.audio.AudioGalleryModel;
import com.calririx.vigil.ui.fragment.audio.AudioCloudFragment;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.List;

public class CloudAudioAdapter extends RecyclerView.Adapter<CloudAudioAdapter.GalleryAdapterViewHolder> {
    /**
     * Optional; while it is null, choices made in the options dialog do nothing.
     */
    private CloudAudioAdapterListener listener;

    /**
     * Callbacks for the dialog choices. The position passed to onDeleteFromCloud is the holder's
     * absolute adapter position at the moment of the choice.
     */
    public interface CloudAudioAdapterListener {
        void onItemClick(AudioGalleryModel gallery);
        void onDeleteFromCloud(AudioGalleryModel gallery, int position);

    }

    public void setListener(CloudAudioAdapterListener listener) {
        this.listener = listener;
    }

    boolean isListMode;
    AppCompatActivity activity;
    AudioCloudFragment cloudFragment;

    List<AudioGalleryModel> galleryModelList;

    public CloudAudioAdapter(AppCompatActivity activity, AudioCloudFragment cloudFragment, List<AudioGalleryModel> galleryModelList, boolean isListMode) {
        this.activity = activity;
        this.cloudFragment = cloudFragment;
        this.galleryModelList = galleryModelList;
        this.isListMode = isListMode;
    }

    public static Bitmap getVideoThumbnail(File video) {
        return ThumbnailUtils.createVideoThumbnail(video.getPath(),
                MediaStore.Images.Thumbnails.MINI_KIND);
    }

    @Override
    public int getItemCount() {
        // This runs on every count query, so the fragment's no_record and rl_option views must
        // already exist when the RecyclerView first asks for the count. An empty list shows
        // no_record and hides rl_option; any other size does the reverse.
        if (galleryModelList.isEmpty()) {
            cloudFragment.no_record.setVisibility(View.VISIBLE);
            cloudFragment.rl_option.setVisibility(View.GONE);
        } else {
            cloudFragment.no_record.setVisibility(View.GONE);
            cloudFragment.rl_option.setVisibility(View.VISIBLE);
        }
        return galleryModelList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryAdapterViewHolder holder, int position) {
        holder.onBind(galleryModelList.get(position));
    }

    @NonNull
    @Override
    public GalleryAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // isListMode picks the row layout when a holder is created; viewType is not consulted.
        View view = null;
        if (isListMode) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.layout.audio_gallery_view, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.layout.audio_gallery_grid_view, parent, false);
        }

        return new GalleryAdapterViewHolder(view);
    }


    /**
     * Declared as an inner (non-static) class so it can reach the adapter's activity and listener.
     */
    public class GalleryAdapterViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tv_name;
        private AppCompatTextView tv_date;
        private AppCompatTextView tv_duration_and_size;

        private MaterialCardView cvRoot;
        private AppCompatImageView ivMore;
        private AppCompatImageView ivUploaded;

        public GalleryAdapterViewHolder(View itemView) {
            super(itemView);
            cvRoot = itemView.findViewById(AppResources.id.cvRoot);
            tv_name = itemView.findViewById(AppResources.id.tv_name);
            tv_duration_and_size = itemView.findViewById(AppResources.id.tv_duration_and_size);
            tv_date = itemView.findViewById(AppResources.id.tv_date);
            ivMore = itemView.findViewById(AppResources.id.ivMore);
            ivUploaded = itemView.findViewById(AppResources.id.ivUploaded);
        }

        public void onBind(AudioGalleryModel gallery) {
            tv_name.setText(gallery.getName());
            tv_date.setText(gallery.getDate());

            // The two values are joined with a comma, for example "03:12" and "2.1 MB" show as
            // "03:12, 2.1 MB".
            tv_duration_and_size.setText(gallery.getDuration() + ", " + gallery.getSize());
            // The listeners are replaced on every bind, so a reused holder acts on the item it now
            // shows and not on the one it was created for.
            cvRoot.setOnClickListener(v -> launchPlayer(gallery, v));
            ivMore.setOnClickListener(new ClickDispatcher(0, this, gallery));
        }

        private void launchPlayer(AudioGalleryModel gallery, View v) {
            String fileName = gallery.getName();
            Uri cloudFile = Uri.parse(gallery.getCloudUrl());
            AppHelper.launchVideoPlayer(activity, fileName, "audio/*", cloudFile);
        }

        void showOptionsDialog(AudioGalleryModel gallery, View view) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity,
                    AppResources.style.ThemeOverlay_MaterialAlertDialog_Rounded);
            // Share is index 0 and delete_for_cloud is index 1, and the dialog's which index
            // refers back into this array.
            CharSequence[] itemsToDisplay = new CharSequence[]{
                    view.getContext().getString(AppResources.string.share),
                    view.getContext().getString(AppResources.string.delete_for_cloud)
            };

            builder.setTitle(ELContext.getContext().getString(AppResources.string.ph_choose_an_action))
                    .setItems(itemsToDisplay, (dialog, which) -> handleActionChoice(
                            itemsToDisplay, view, gallery, dialog, which))
                    .show();
        }

        private void handleActionChoice(CharSequence[] itemsToDisplay, View view, AudioGalleryModel gallery, DialogInterface dialog, int which) {

            // The choice is matched by its displayed text against the same string resources used
            // to build the array; share is reported through onItemClick.
            // getAbsoluteAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is no
            // longer bound to an adapter item.
            String clickedItem = itemsToDisplay[which].toString();
            if (clickedItem.equals(view.getContext().getString(AppResources.string.share))) {
                if (listener != null) {
                    listener.onItemClick(gallery);
                }
            } else if (clickedItem.equals(view.getContext().getString(AppResources.string.delete_for_cloud))) {
                if (listener != null) {
                    listener.onDeleteFromCloud(gallery,getAbsoluteAdapterPosition());
                }
            }
        }

    }

}
