/*
 * Static helpers around permissions: a live microphone probe, conversions from service-level
 * permission models to runtime PermissionModel objects or bare names, and a shortcut to the app's
 * system settings page. Empty input to the list and array helpers yields null, while non-empty
 * input whose entries all get filtered out yields an empty result.
 */
package com.torsavex.beetle.mp.bsl.permission.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.torsavex.awesome.permission.runtime.PermissionModel;
import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.awesome.utils.log.LogHelper;
import com.torsavex.beetle.mp.bsal.api.IPermissionService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermissionUtils {

    private static final String TAG = "PermissionUtils";

    /**
     * Tests the microphone by really recording: it opens a 44100 Hz mono 16-bit recorder with 100
     * times the minimum buffer, starts it, checks that it is recording, then reads one minimum
     * buffer of samples. Every failure path releases the recorder and returns false. If
     * getMinBufferSize returns a negative error code, construction or the array allocation throws,
     * and the outer catch returns false.
     */
    @SuppressLint("MissingPermission")
    public static boolean isMicrophoneAvailable() {
        AudioRecord audioRecord = null;
        try {
            int bufferSizeInBytes = AudioRecord.getMinBufferSize(44100,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes * 100);
            short[] audioData = new short[bufferSizeInBytes];
            try {
                audioRecord.startRecording();
            } catch (Exception ex) {
                audioRecord.release();
                //无法进入录音初始状态
                LogHelper.d2(TAG, "无法进入录音初始状态");
                return false;
            }
            // startRecording can return without throwing yet leave the recorder idle, for example
            // when another client holds the microphone, so the state is checked explicitly.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
                audioRecord.release();
                //录音机被占用
                LogHelper.d2(TAG, "录音机被占用");
                return false;
            }
            // read returns the number of shorts read or a negative error code, so zero or less
            // means no usable audio arrived.
            if (audioRecord.read(audioData, 0, bufferSizeInBytes) <= 0) {
                audioRecord.stop();
                audioRecord.release();
                //录音的结果为空
                LogHelper.d2(TAG, "录音的结果为空");
                return false;
            }
            audioRecord.stop();
            audioRecord.release();
            return true;
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }
    }

    /**
     * Returns null for a null or empty array. Otherwise it returns an array, possibly empty, with
     * one PermissionModel per non-null entry whose check() is true, copying name, title and
     * rationale in input order.
     */
    public static PermissionModel[] toCheckedPermissionModels(IPermissionService.PermissionModel[] permissionModels) {
        if (EmptyUtil.isArrayEmpty(permissionModels)) return null;
        List<PermissionModel> list = new ArrayList<>();
        PermissionModel model;
        for (int i = 0; i < permissionModels.length; i++) {
            if (permissionModels[i] != null && permissionModels[i].check()) {
                model = new PermissionModel(permissionModels[i].name, permissionModels[i].title, permissionModels[i].rationale);
                list.add(model);
            }
        }
        return list.toArray(new PermissionModel[list.size()]);
    }

    /**
     * Uses the same filter as toCheckedPermissionModels, so for the same input the two results
     * line up index by index.
     */
    public static String[] getCheckedPermissionNames(IPermissionService.PermissionModel[] permissionModels) {
        if (EmptyUtil.isArrayEmpty(permissionModels)) return null;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < permissionModels.length; i++) {
            if (permissionModels[i] != null && permissionModels[i].check()) {
                list.add(permissionModels[i].name);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Keeps the order of names and skips null or empty ones. A name missing from the map still
     * yields a model with blank title and rationale. Example: names ["a", "", "b"] with only "a"
     * mapped gives [a's model, ("b", "", "")]. The map must be non-null once any non-empty name is
     * present.
     */
    public static PermissionModel[] mapToPermissionModels(Map<String, IPermissionService.PermissionModel> permissionModelMap, String[] names) {
        if (EmptyUtil.isArrayEmpty(names)) return null;
        List<PermissionModel> list = new ArrayList<>();
        IPermissionService.PermissionModel modelX;
        PermissionModel model;
        String p;
        for (int i = 0; i < names.length; i++) {
            p = names[i];
            if (!TextUtils.isEmpty(p)) {
                modelX = permissionModelMap.get(p);
                if (modelX != null) {
                    model = new PermissionModel(modelX.name, modelX.title, modelX.rationale);
                    list.add(model);
                } else {
                    list.add(new PermissionModel(p, "", ""));
                }
            }
        }
        return list.toArray(new PermissionModel[list.size()]);
    }

    public static void openAppSettings(Context context) {
        if (context == null) return;
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Any failure, such as no activity handling the intent, is swallowed, so the call
            // silently does nothing.
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null for a null or empty list and skips null entries, so the result can be shorter
     * than the input.
     */
    public static List<String> getPermissionNames(List<PermissionModel> pList) {
        if (EmptyUtil.isEmpty(pList)) return null;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < pList.size(); i++) {
            PermissionModel p = pList.get(i);
            if (p != null) list.add(p.name);
        }
        return list;
    }
}
