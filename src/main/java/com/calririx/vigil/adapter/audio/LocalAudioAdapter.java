/*
 * Lists audio recordings kept on the device, as list or grid rows in a RecyclerView owned by
 * AudioLocalFragment. Binding fills the name, date and "duration, size" text, shows an uploaded
 * marker for recordings already in the cloud, and wires up the card and the more icon. Tapping the
 * card forwards the item to the listener's onItemClick. The more icon opens a dialog whose choices
 * depend on whether the recording is uploaded, and each choice goes to one
 * LocalAudioAdapterListener callback. The adapter never changes its own list, and counting items
 * also toggles the fragment's empty-state view and option bar.
 */
package com.calririx.vigil.adapter.audio;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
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
import com.calririx.vigil.model.audio.AudioGalleryModel;
import com.calririx.vigil.ui.fragment.audio.AudioLocalFragment;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.List;

public class LocalAudioAdapter extends RecyclerView.Adapter<LocalAudioAdapter.GalleryAdapterViewHolder> {
    /**
     * May stay null; every callback site checks it, so clicks and dialog choices do nothing until
     * a listener is set.
     */
    private LocalAudioAdapterListener listener;

    /**
     * Methods that take a position receive the holder's absolute adapter position at the moment
     * the choice is handled.
     */
    public interface LocalAudioAdapterListener {

        void onUploadToCloud(AudioGalleryModel gallery, int position);

        void onShare(AudioGalleryModel gallery);

        void onDeleteFromDevice(AudioGalleryModel gallery, int position);

        void onDeleteFromDeviceAndCloud(AudioGalleryModel gallery, int position);

        void onItemClick( AudioGalleryModel gallery);
    }

    public void setListener(LocalAudioAdapterListener listener) {
        this.listener = listener;
    }

    boolean isListMode;
    AppCompatActivity activity;
    AudioLocalFragment localFragment;

    List<AudioGalleryModel> galleryModelList;

    public LocalAudioAdapter(AppCompatActivity activity, AudioLocalFragment localFragment, List<AudioGalleryModel> galleryModelList, boolean isListMode) {
        this.activity = activity;
        this.localFragment = localFragment;
        this.galleryModelList = galleryModelList;
        this.isListMode = isListMode;
    }

    public static Bitmap getVideoThumbnail(File video) {
        return ThumbnailUtils.createVideoThumbnail(video.getPath(),
                MediaStore.Images.Thumbnails.MINI_KIND);
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this on every count query. It also shows no_record and hides
        // rl_option for an empty list and does the reverse otherwise, so those fragment views must
        // exist before the adapter is attached.
        if (galleryModelList.isEmpty()) {
            localFragment.no_record.setVisibility(View.VISIBLE);
            localFragment.rl_option.setVisibility(View.GONE);
        } else {
            localFragment.no_record.setVisibility(View.GONE);
            localFragment.rl_option.setVisibility(View.VISIBLE);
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
        View view = null;
        // isListMode is read when each holder is created; viewType is ignored, so the layout does
        // not vary per item.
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
     * Declared as an inner class so the dialog and the callbacks can reach the enclosing adapter's
     * activity and listener.
     */
    public class GalleryAdapterViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tv_name;
        private AppCompatTextView tv_date;
        private AppCompatTextView tv_duration_and_size;

        private MaterialCardView cvRoot;
        private AppCompatImageView ivMore;
        private AppCompatImageView ivUploaded ;

        public GalleryAdapterViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(AppResources.id.tv_name);
            tv_date = itemView.findViewById(AppResources.id.tv_date);
            tv_duration_and_size = itemView.findViewById(AppResources.id.tv_duration_and_size);

            cvRoot = itemView.findViewById(AppResources.id.cvRoot);
            ivMore = itemView.findViewById(AppResources.id.ivMore);
            ivUploaded = itemView.findViewById(AppResources.id.ivUploaded);
        }

        public void onBind(AudioGalleryModel gallery) {
            // INVISIBLE rather than GONE keeps the marker's space in the layout. It is set on
            // every bind because holders are reused.
            ivUploaded.setVisibility(gallery.isCloudUploaded() ? View.VISIBLE : View.INVISIBLE);
            // The lambdas capture this bind's gallery item, and setting them on every bind
            // replaces the previous item's handlers on a reused holder.
            cvRoot.setOnClickListener(v -> dispatchItemClick(gallery, v));
            ivMore.setOnClickListener(v -> showOptionsDialog(gallery, v));
            tv_name.setText(gallery.getName());
            tv_date.setText(gallery.getDate());
            tv_duration_and_size.setText(gallery.getDuration() + ", " + gallery.getSize());
        }

        private void dispatchItemClick(AudioGalleryModel gallery, View v) {
            if (listener != null) {
                listener.onItemClick(gallery);
            }
        }

        private void showOptionsDialog(AudioGalleryModel gallery, View view) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity , AppResources.style.ThemeOverlay_MaterialAlertDialog_Rounded);
            CharSequence[] itemsArray;
            // An uploaded recording offers share, delete from device, and delete from device and
            // cloud. One not yet uploaded offers upload, share and delete from device. The same
            // index therefore means different actions: which 0 is share in the first case and
            // upload_to_cloud in the second.
            if (gallery.isCloudUploaded()) {
                itemsArray = new CharSequence[]{
                        view.getContext().getString(AppResources.string.share),
                        view.getContext().getString(AppResources.string.delete_from_device),
                        view.getContext().getString(AppResources.string.delete_from_device_and_cloud),
                };

            } else {
                itemsArray = new CharSequence[]{
                        view.getContext().getString(AppResources.string.upload_to_cloud),
                        view.getContext().getString(AppResources.string.share),
                        view.getContext().getString(AppResources.string.delete_from_device)
                };
            }
            CharSequence[] itemsToDisplay = itemsArray;

            builder.setTitle(ELContext.getContext().getString(AppResources.string.ph_choose_an_action))
                    .setItems(itemsToDisplay, (dialog, which) -> handleActionChoice(
                            itemsToDisplay, view, gallery, dialog, which))
                    .show();
        }

        private void handleActionChoice(CharSequence[] itemsToDisplay, View view, AudioGalleryModel gallery, DialogInterface dialog, int which) {

            // The choice is resolved by comparing its text with each option string rather than by
            // index, which keeps the mapping correct for both option orders.
            String clickedItem = itemsToDisplay[which].toString();
            if (clickedItem.equals(view.getContext().getString(AppResources.string.upload_to_cloud))) {
                if (listener != null) {
                    // getAbsoluteAdapterPosition is RecyclerView.NO_POSITION (-1) if the row has
                    // been detached from its item by the time the choice is made.
                    listener.onUploadToCloud(gallery,getAbsoluteAdapterPosition());
                }

            } else if (clickedItem.equals(view.getContext().getString(AppResources.string.share))) {
                if (listener != null) {
                    listener.onShare(gallery);
                }
            } else if (clickedItem.equals(view.getContext().getString(AppResources.string.delete_from_device))) {
                if (listener != null) {
                    listener.onDeleteFromDevice(gallery,getAbsoluteAdapterPosition());
                }

            } else if (clickedItem.equals(view.getContext().getString(AppResources.string.delete_from_device_and_cloud))) {
                if (listener != null) {
                    listener.onDeleteFromDeviceAndCloud(gallery,getAbsoluteAdapterPosition());
                }

            }
        }

    }
}
