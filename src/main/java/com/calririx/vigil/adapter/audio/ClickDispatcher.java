/*
 * One listener class serves three click sites. Kind 0 opens the cloud audio row's options dialog,
 * kind 1 calls the cloud video row's static click handler, and every other kind calls
 * DashboardActivity's dialog click handler. The fields are final, so each instance stays bound to
 * one target and one argument for its whole life.
 */
package com.calririx.vigil.adapter.audio;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calririx.vigil.adapter.video.CloudVideoAdapter;
import com.calririx.vigil.model.audio.AudioGalleryModel;
import com.calririx.vigil.model.video.VideoGalleryModel;
import com.calririx.vigil.ui.activity.DashboardActivity;

/**
 * Routes a click to the handler selected by {@code kind}, passing along the target and its argument.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ClickDispatcher(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        // target and argument are cast to the types that the kind expects, so a mismatched pairing
        // throws ClassCastException when the view is clicked, not when the dispatcher is
        // constructed.
        switch (kind) {
            case 0: {
                ((CloudAudioAdapter.GalleryAdapterViewHolder) target).showOptionsDialog(
                        (AudioGalleryModel) argument, view);
                break;
            }
            case 1: {
                CloudVideoAdapter.GalleryAdapterViewHolder.handleViewClick(
                        (CloudVideoAdapter.GalleryAdapterViewHolder) target,
                        (VideoGalleryModel) argument, view);
                break;
            }
            default: {
                DashboardActivity.handleDialogViewClick((DashboardActivity) target,
                        (AlertDialog) argument, view);
                break;
            }
        }
    }
}
