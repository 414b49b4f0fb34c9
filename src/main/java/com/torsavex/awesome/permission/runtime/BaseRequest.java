/*
 * Shared core of runtime permission requests: it collects models, drops duplicates and names this
 * Android version cannot request, keeps one statistics track per remaining name, and routes the
 * result to the caller's callbacks. Subclasses call request here first so the callbacks, filtered
 * list and tracks exist, then finish through dispatchGranted or dispatchDenied. Both dispatch
 * methods update and send the tracks before calling back. The constructor resolves a
 * FragmentManager so subclasses can pass a lazily created fragment to bridge requests.
 */
package com.torsavex.awesome.permission.runtime;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torsavex.awesome.permission.Action;
import com.torsavex.awesome.permission.Action2;
import com.torsavex.awesome.permission.bridge.PermissionFragment;
import com.torsavex.awesome.permission.checker.PermissionChecker;
import com.torsavex.awesome.permission.checker.StandardChecker;
import com.torsavex.awesome.permission.runtime.rationale.Rationale;
import com.torsavex.awesome.permission.runtime.rationale.RuntimeRationale;
import com.torsavex.awesome.permission.source.Source;
import com.torsavex.awesome.permission.statistic.PermissionTrack;
import com.torsavex.awesome.permission.util.ContextUtil;
import com.torsavex.awesome.permission.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

abstract class BaseRequest implements PermissionRequest {

    /**
     * One checker instance shared by every request object and by the nested task executors of
     * subclasses.
     */
    protected static final PermissionChecker checker = new StandardChecker();

    private Action2<List<PermissionModel>> deniedAction;
    private Action<List<PermissionModel>> grantedAction;

    protected MonitorCallback monitorCallback;

    /**
     * Holds the caller's additions; request replaces it with the filtered copy, and dispatchDenied
     * removes denied entries from it in place.
     */
    protected List<PermissionModel> pendingPermissions = new ArrayList<>();
    /**
     * Empty until a subclass stores the ungranted subset here during request.
     */
    protected List<PermissionModel> filteredPermissions = new ArrayList<>();

    protected final Source source;
    protected final List<PermissionTrack> tracks = new ArrayList<>();
    /**
     * Tag written into the tracks on dispatch; stays "no-request" unless a subclass changes it
     * first.
     */
    protected String requestMode = "no-request";
    protected final Rationale<List<PermissionModel>> rationale = new RuntimeRationale();

    /**
     * Stays null when the host is neither a FragmentActivity nor a Fragment, or its context is
     * unavailable, so callers check before get.
     */
    Source.Lazy<PermissionFragment> fragmentLazy;

    //过滤不支持的权限
    private static List<PermissionModel> filterUnsupported(List<PermissionModel> models) {
        // Passing through a HashSet removes duplicates by PermissionModel equality but does not
        // keep the caller's order.
        List<PermissionModel> duplicatedModelList = new ArrayList<>(new HashSet<>(models));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Iterator<PermissionModel> iterator = duplicatedModelList.iterator();
            while (iterator.hasNext()) {
                PermissionModel m = iterator.next();
                //Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.ANSWER_PHONE_CALLS,26以下这两个是不支持的，故从申请队列中剔除
                if ("android.permission.READ_PHONE_NUMBERS".equals(m.name) || "android.permission.ANSWER_PHONE_CALLS".equals(m.name)) {
                    iterator.remove();
                }
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Iterator<PermissionModel> iterator = duplicatedModelList.iterator();
            while (iterator.hasNext()) {
                PermissionModel m = iterator.next();
                //Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION
                //上述权限在28及以下是不支持的，故从队列中剔除
                if ("android.permission.ACTIVITY_RECOGNITION".equals(m.name)
                        || "android.permission.ACCESS_BACKGROUND_LOCATION".equals(m.name)) {
                    iterator.remove();
                }
            }
        }
        return duplicatedModelList;
    }

    //过滤已授权的权限
    public static List<PermissionModel> filterUngranted(
            PermissionChecker permissionChecker, Source source, List<PermissionModel> permissionModels
    ) {
        // Always a new list, empty when every model is granted or the input is empty; the input
        // list is not changed.
        List<PermissionModel> result = new ArrayList<>(1);
        for (PermissionModel m : permissionModels) {
            if (!permissionChecker.isGranted(source.getContext(), m.name)) {
                result.add(m);
            }
        }
        return result;
    }

    BaseRequest(Source source) {
        this.source = source;
        Object host = source.getHost();
        FragmentManager fm = null;
        // An activity host uses its own manager and a fragment host its child manager, so the
        // helper fragment lives under the host.
        if (host instanceof FragmentActivity && ContextUtil.isAvailable(source.getContext())) {
            fm = ((FragmentActivity) host).getSupportFragmentManager();
        } else if (host instanceof Fragment && ContextUtil.isAvailable(source.getContext())) {
            fm = ((Fragment) host).getChildFragmentManager();
        }

        if (fm != null) {
            fragmentLazy = source.getLazyFragment(fm);
        }
    }

    @Override
    public PermissionRequest addPermissions(@NonNull PermissionModel... models) {
        // Duplicates are kept here and only removed when request filters the list.
        pendingPermissions.addAll(Arrays.asList(models));
        return this;
    }

    @Override
    public void request(@NonNull Action<List<PermissionModel>> grantedAction, @NonNull Action2<List<PermissionModel>> deniedAction) {
        this.grantedAction = grantedAction;
        this.deniedAction = deniedAction;

        // Filtering runs before the tracks are built, so removed names never get a track.
        pendingPermissions = filterUnsupported(pendingPermissions);

        for (int i = 0; i < pendingPermissions.size(); i++) {
            tracks.add(PermissionTrack.create(pendingPermissions.get(i).name, pendingPermissions.get(i).rationale));
        }
    }

    @Override
    public PermissionRequest setMonitorCallback(MonitorCallback monitorCallback){
        this.monitorCallback = monitorCallback;
        return this;
    }

    /**
     * For each model only the first track with the same permission name is updated, and a name
     * with no track is skipped. Example: models [CAMERA] with tracks for CAMERA and RECORD_AUDIO
     * set mode and result on the CAMERA track only.
     */
    private void updateTracks(List<PermissionModel> permissionModels, String requestMode, boolean result) {
        for (int i = 0; i < permissionModels.size(); i++) {
            for (int j = 0; j < tracks.size(); j++) {
                final PermissionTrack track = tracks.get(j);
                if (track.permission.equals(permissionModels.get(i).name)) {
                    track.userBehavior = requestMode;
                    track.result = PermissionTrack.resultOf(result);
                    break;
                }
            }
        }
    }

    final void dispatchDenied(List<PermissionModel> permissionModels) {
        updateTracks(permissionModels, requestMode, false);
        // Every track is sent, including ones this dispatch did not touch.
        PermissionTrack.send(source.getContext(), tracks);
        if (deniedAction != null) {
            // This is the same list object, not a copy, so pendingPermissions itself loses the
            // denied models; the callback gets the remaining models first and the denied ones
            // second.
            List<PermissionModel> mutablePendings = pendingPermissions;
            mutablePendings.removeAll(permissionModels);
            deniedAction.accept(mutablePendings, permissionModels);
        }
    }

    final void dispatchGranted(List<PermissionModel> permissionModels) {
        updateTracks(permissionModels, requestMode, true);
        PermissionTrack.send(source.getContext(), tracks);
        if (grantedAction != null) {
            grantedAction.accept(permissionModels);
        }
    }

    /**
     * True as soon as any given name is in the saved set of earlier requests; false for no names
     * or none saved.
     */
    protected boolean hasRequested(Context ctx, String... permissions) {
        Set<String> saved = PrefsUtil.getRequestedPermissions(ctx);
        for (String p : permissions) {
            if (saved.contains(p)) {
                return true;
            }
        }
        return false;
    }
}
