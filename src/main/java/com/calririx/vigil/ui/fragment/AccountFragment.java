/*
 * Bottom sheet that fills its header from the user held in AppState and routes four cards to
 * actions. Each tap first dismisses the sheet. It then opens the theme or users sheet on the host
 * activity, opens the account-deletion page in an external viewer, or logs out through AppHelper.
 */
package com.calririx.vigil.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.calririx.vigil.AppResources;
import com.calririx.vigil.app.AppBottomSheetDialogFragment;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.ph.PhUtils;
import com.google.firebase.auth.FirebaseUser;

/**
 * Account sheet: the signed-in user (name and e-mail, or the guest name and uid), theme, users,
 * delete account and logout.
 */
public class AccountFragment extends AppBottomSheetDialogFragment implements View.OnClickListener {

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.fragment_account, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatImageView iv_profile = view.findViewById(AppResources.id.iv_profile);
        TextView tv_name = view.findViewById(AppResources.id.tv_name);
        TextView tv_email = view.findViewById(AppResources.id.tv_email);
        // Listeners are attached before the user check below, so the cards still work when no user
        // is held and the header keeps its layout defaults.
        view.findViewById(AppResources.id.card_theme).setOnClickListener(this);
        view.findViewById(AppResources.id.card_account).setOnClickListener(this);
        view.findViewById(AppResources.id.delete_all).setOnClickListener(this);
        view.findViewById(AppResources.id.card_logout).setOnClickListener(this);

        FirebaseUser user = AppState.getInstance().getFirebaseUser();
        if (user == null) return;
        // A guest has no name or e-mail, so the fixed guest label and the uid fill those two
        // fields, and no photo is loaded.
        if (user.isAnonymous()) {
            tv_name.setText(AppResources.string.guest_user);
            tv_email.setText(user.getUid());
        } else {
            tv_name.setText(user.getDisplayName());
            tv_email.setText(user.getEmail());
            // Glide is only asked for a photo when the account has one; image_place shows until it
            // loads.
            if (user.getPhotoUrl() != null) {
                Glide.with(this).load(user.getPhotoUrl()).placeholder(AppResources.drawable.image_place).into(iv_profile);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The activity is taken before dismiss(), so the follow-up sheet or activity still has a
        // host after this sheet goes away.
        FragmentActivity activity = requireActivity();
        dismiss();
        if (view.getId() == AppResources.id.card_theme) {
            ThemeFragment.newInstance().show(activity.getSupportFragmentManager(), "ThemeFragment");
        } else if (view.getId() == AppResources.id.card_account) {
            UsersFragment.newInstance().show(activity.getSupportFragmentManager(), "UsersFragment");
        } else if (view.getId() == AppResources.id.delete_all) {
            // Called right before leaving the app for the external page, as the other hand-offs to
            // outside apps in this code do.
            PhUtils.ignoreNextAppStart();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PhUtils.DELETE_ACCOUNT_URL)));
        } else if (view.getId() == AppResources.id.card_logout) {
            AppHelper.logout(activity);
        }
    }
}
