/*
 * Gives Robust a list holding one patch described by Config: its name, its file under the
 * version-code patch directory and the PatchesInfoImpl class to read. ensurePatchExist only checks
 * that the file is present. verifyPatch copies it to the temp path the patch is loaded from.
 */
package com.cylavik.im.main.robust.core;

import android.content.Context;
import android.util.Log;

import com.cylavik.im.main.robust.Config;
import com.cylavik.im.main.robust.util.PatchUtil;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RobustPatchLoader extends PatchManipulate {

    @Override
    protected List<Patch> fetchPatchList(Context context) {

        Patch patch = new Patch();
        patch.setName(Config.getPatchName());
        patch.setLocalPath(Config.getPatchPath());
        patch.setPatchesInfoImplClassFullName(Config.getPatchesInfoImplClassName());

        List<Patch> patches = new ArrayList<>();
        patches.add(patch);
        return patches;
    }

    @Override
    protected boolean ensurePatchExist(Patch patch) {


        // Checks the Config path rather than the patch's own local path; fetchPatchList set both
        // to the same value.
        File patchFile = new File(Config.getPatchPath());

        if (patchFile.exists()) {

            Log.d("Robust", "patch exits");

            return true;
        } else {

            Log.d("Robust", "patch not exits");

            return false;
        }


    }

    // 将本地补丁复制到临时路径，补丁从临时路径加载
    @Override
    protected boolean verifyPatch(Context context, Patch patch) {

        patch.setTempPath(Config.getTempPatchPath());
        File file = new File(Config.getPatchPath());

        // With no source file nothing is copied, yet true is still returned.
        if (file.exists()) {
            try {

                Log.d("Robust", "verifyPatch exits");

                PatchUtil.copyFile(Config.getPatchPath(), patch.getTempPath());

            } catch (Exception e) {

                Log.d("Robust", "verifyPatch error : " + e);
                // A failed copy surfaces as a RuntimeException rather than a false result.
                throw new RuntimeException("copy source patch to local patch error, no patch execute in path " + patch.getTempPath());
            }
        }

        return true;
    }
}
