package com.calririx.vigil.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.calririx.vigil.constant.SettingConfig;
import com.calririx.vigil.helper.AppHelper;

/**
 * Base activity that applies the saved theme, hides the action bar and routes back presses
 * through {@link #backPressed()}. It also tracks whether a dialog it listens to is visible.
 */
public class BaseActivity extends AppCompatActivity implements
        DefaultLifecycleObserver,
        DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener {

    /**
     * Tracks only dialogs that register this activity as their show, dismiss and cancel listener.
     */
    public boolean dialogVisible = false;
    private boolean activityVisible = false;

    /**
     * Enabled from the start so every back press reaches backPressed(), which subclasses override.
     */
    private final OnBackPressedCallback onBackPressedCallback =
            new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    backPressed();
                }
            };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate so that inflated views pick it up.
        AppHelper.applyTheme(this, SettingConfig.getInstance(this).theme);
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }

    public void backPressed() {
        // Disable the callback and let the dispatcher fall back to the default behaviour
        onBackPressedCallback.setEnabled(false);
        getOnBackPressedDispatcher().onBackPressed();
        // Enabled again, so a later back press, e.g. after a fragment was popped, reaches
        // backPressed() too.
        onBackPressedCallback.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        activityVisible = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        activityVisible = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        // activityVisible is true only between onResume and onPause.
        activityVisible = true;
        super.onResume();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        dialogVisible = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialogVisible = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialogVisible = false;
    }
}
