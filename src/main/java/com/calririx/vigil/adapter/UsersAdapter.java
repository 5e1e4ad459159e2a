/*
 * Shows a list of UsersModel entries in a RecyclerView hosted by a bottom sheet, one users_row per
 * entry. onCreateViewHolder inflates the row, and the holder looks up its four views once.
 * onBindViewHolder then fills those views from the model at that position, hiding the email and
 * date rows when those values are null and loading the photo through Glide. The constructor keeps
 * the caller's list reference rather than a copy, so the caller must call the adapter's notify
 * methods after changing that list.
 */
package com.calririx.vigil.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calririx.vigil.AppResources;
import com.calririx.vigil.app.AppException;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.model.UsersModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UsersAdapterViewHolder> {

    /**
     * Glide requests are started with this fragment, so loads follow its lifecycle.
     */
    BottomSheetDialogFragment fragment;
    List<UsersModel> usersModelList;

    public UsersAdapter(BottomSheetDialogFragment fragment, List<UsersModel> users) {
        this.fragment = fragment;
        this.usersModelList = users;
    }

    @Override
    public int getItemCount() {
        return usersModelList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UsersAdapterViewHolder holder, int position) {
        try {
            UsersModel model = usersModelList.get(position);

            holder.tv_name.setText(model.getName());

            // A null email hides tv_email.
            if (model.getEmail() != null) {
                holder.tv_email.setText(model.getEmail());
                holder.tv_email.setVisibility(View.VISIBLE);
            } else {
                holder.tv_email.setVisibility(View.GONE);
            }

            // The timestamp is converted to a Date and formatted by AppHelper.formatDate after the
            // fixed prefix "Created at:- ". Visibility is set in both branches because a reused
            // holder would otherwise keep the previous row's state.
            if (model.getCreationTimestamp() != null) {
                holder.tv_date.setText("Created at:- " + AppHelper.formatDate(model.getCreationTimestamp().toDate()));
                holder.tv_date.setVisibility(View.VISIBLE);
            } else {
                holder.tv_date.setVisibility(View.GONE);
            }
            // When there is no photo, the reused holder's request is cleared and the placeholder
            // shown.
            if (model.getPhoto() != null) {
                // Loads the photo cropped to a circle, showing image_place while it loads and
                // again if the load fails.
                Glide.with(fragment)
                        .load(model.getPhoto())
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(AppResources.drawable.image_place)
                        .error(AppResources.drawable.image_place)
                        .into(holder.iv_profile);
            } else {
                Glide.with(fragment).clear(holder.iv_profile);
                holder.iv_profile.setImageResource(AppResources.drawable.image_place);
            }

        } catch (Exception e) {
            // Any exception while binding goes to the AppException singleton instead of
            // propagating, so the row may stay partly filled with whatever was set before the
            // failure.
            AppException.getInstance().catchException(e);
        }
    }

    @NonNull
    @Override
    public UsersAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.users_row, parent, false);
        return new UsersAdapterViewHolder(view);
    }

    public static class UsersAdapterViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView iv_profile;
        AppCompatTextView tv_email;
        AppCompatTextView tv_name;
        AppCompatTextView tv_date;

        /**
         * Resolves the row's views once per inflated row, so binding does not search the view
         * hierarchy again.
         */
        public UsersAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(AppResources.id.tv_name);
            tv_email = itemView.findViewById(AppResources.id.tv_email);
            tv_date = itemView.findViewById(AppResources.id.tv_date);
            iv_profile = itemView.findViewById(AppResources.id.iv_profile);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
