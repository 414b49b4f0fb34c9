/*
 * Takes share requests for the enterprise chat app. Every share method returns at once without
 * touching its arguments, and never calls the OnRespCallback it is given. onActivityResult does
 * nothing either. setConfig only stores the config.
 */
package com.torsavex.beetle.mp.bsl.share;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.torsavex.beetle.mp.bsal.api.IWeWorkShareService;
import com.torsavex.galaxy.common.base.Service;

/**
 * Share to the enterprise chat app. That app is not part of this build, so every share ends
 * without being sent, as when it is not installed; activity results carry no pending share.
 */
public class WeWorkShareServiceImpl implements IWeWorkShareService {

    /**
     * Set by setConfig and null until then.
     */
    private WWConfig mConfig;

    @NonNull
    @Override
    public Service initialize() {
        return this;
    }

    @Override
    public void shareText(String text, OnRespCallback callback) {
    }

    @Override
    public void shareImage(FragmentActivity activity, String filePath, OnRespCallback callback) {
    }

    @Override
    public void shareImage(FragmentActivity activity, String filePath, String content, OnRespCallback callback) {
    }

    @Override
    public void shareVideo(FragmentActivity activity, String filePath, OnRespCallback callback) {
    }

    @Override
    public void shareVideo(FragmentActivity activity, String filePath, String content, OnRespCallback callback) {
    }

    @Override
    public void shareFile(FragmentActivity host, String filePath, OnRespCallback callback) {
    }

    @Override
    public void shareFile(FragmentActivity host, String filePath, String fileName, OnRespCallback callback) {
    }

    @Override
    public void shareWeb(MessageLink messageLink, OnRespCallback callback) {
    }

    @Override
    public void shareMiniProgram(MessageMiniProgram messageMiniProgram, OnRespCallback callback) {
    }

    @Override
    public void setConfig(WWConfig config) {
        // Replaces any earlier config; a null argument is stored as given.
        mConfig = config;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }
}
