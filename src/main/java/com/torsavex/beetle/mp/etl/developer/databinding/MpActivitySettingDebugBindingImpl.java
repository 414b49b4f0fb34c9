/*
 * Implements the debug settings binding. mapBindings fills 25 slots: slot 0 is the root row, slot
 * 1 the included title binding, slot 6 the check box, which has no id and is reached through its
 * binding tag, and the rest views found by id; the constructor casts each slot into its field. A
 * setter stores its value, sets its dirty bit and requests a rebind, and executeBindings takes and
 * clears the bits under the lock and writes only the views whose bits are set. The title binding
 * is invalidated, checked and executed along with this one.
 */
package com.torsavex.beetle.mp.etl.developer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import com.torsavex.beetle.mp.etl.developer.R;

public class MpActivitySettingDebugBindingImpl extends MpActivitySettingDebugBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 25 is the total slot count; only the root, index 0, holds an include, placed in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        // The include's name, slot and layout id must agree with the title layout; slot 1 is cast
        // to MpDebugPageTitleLayoutBinding in the constructor.
        sIncludes.setIncludes(0, new String[] {"mp_debug_page_title_layout"}, new int[] {1}, new int[] {R.layout.mp_debug_page_title_layout});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot its field is cast from; slots 0, 1 and 6 are missing here
        // because they are the root, the include and the tagged check box.
        sViewsWithIds.put(R.id.internal_container, 2);
        sViewsWithIds.put(R.id.public_container, 3);
        sViewsWithIds.put(R.id.exit, 4);
        sViewsWithIds.put(R.id.sub_container, 5);
        sViewsWithIds.put(R.id.environment_setting, 7);
        sViewsWithIds.put(R.id.device_info, 8);
        sViewsWithIds.put(R.id.web_debug, 9);
        sViewsWithIds.put(R.id.open_tab, 10);
        sViewsWithIds.put(R.id.open_webview, 11);
        sViewsWithIds.put(R.id.show_notification, 12);
        sViewsWithIds.put(R.id.show_push_dialog, 13);
        sViewsWithIds.put(R.id.rn_info, 14);
        sViewsWithIds.put(R.id.tv_flutter_boost, 15);
        sViewsWithIds.put(R.id.tv_open_inner_debug, 16);
        sViewsWithIds.put(R.id.cookie_info, 17);
        sViewsWithIds.put(R.id.push_refresh_web, 18);
        sViewsWithIds.put(R.id.audio_restore, 19);
        sViewsWithIds.put(R.id.clear_cache, 20);
        sViewsWithIds.put(R.id.ping_tool, 21);
        sViewsWithIds.put(R.id.get_device_info, 22);
        sViewsWithIds.put(R.id.saas_sdk, 23);
        sViewsWithIds.put(R.id.wxwork_share, 24);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final FrameLayout subContainer;
    /**
     * The only view written from showPerformDialog.
     */
    @NonNull
    private final CheckBox mboundView6;
    @NonNull
    private final TextView environmentSetting;
    @NonNull
    private final TextView deviceInfo;
    @NonNull
    private final TextView webDebug;
    @NonNull
    private final TextView openTab;
    @NonNull
    private final TextView openWebview;
    @NonNull
    private final TextView showNotification;
    @NonNull
    private final TextView showPushDialog;
    @NonNull
    private final TextView rnInfo;
    @NonNull
    private final TextView tvFlutterBoost;
    @NonNull
    private final TextView tvOpenInnerDebug;
    @NonNull
    private final TextView cookieInfo;
    @NonNull
    private final TextView pushRefreshWeb;
    @NonNull
    private final TextView audioRestore;
    @NonNull
    private final TextView clearCache;
    @NonNull
    private final TextView pingTool;
    @NonNull
    private final TextView getDeviceInfo;
    @NonNull
    private final TextView saasSdk;
    @NonNull
    private final TextView wxworkShare;

    /**
     * One bit per variable (onClickListener, showPerformDialog), then 0x4L for a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public MpActivitySettingDebugBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 must equal the slot count given to sIncludes, so every index up to 24 exists.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private MpActivitySettingDebugBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: no observable is watched, so onFieldChange has nothing to report.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (MpDebugPageTitleLayoutBinding) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root and the check box carried binding tags for mapping; both are cleared once they
        // are held in fields.
        this.mboundView0.setTag(null);
        this.subContainer = (android.widget.FrameLayout) bindings[5];
        this.mboundView6 = (android.widget.CheckBox) bindings[6];
        this.mboundView6.setTag(null);
        this.environmentSetting = (android.widget.TextView) bindings[7];
        this.deviceInfo = (android.widget.TextView) bindings[8];
        this.webDebug = (android.widget.TextView) bindings[9];
        this.openTab = (android.widget.TextView) bindings[10];
        this.openWebview = (android.widget.TextView) bindings[11];
        this.showNotification = (android.widget.TextView) bindings[12];
        this.showPushDialog = (android.widget.TextView) bindings[13];
        this.rnInfo = (android.widget.TextView) bindings[14];
        this.tvFlutterBoost = (android.widget.TextView) bindings[15];
        this.tvOpenInnerDebug = (android.widget.TextView) bindings[16];
        this.cookieInfo = (android.widget.TextView) bindings[17];
        this.pushRefreshWeb = (android.widget.TextView) bindings[18];
        this.audioRestore = (android.widget.TextView) bindings[19];
        this.clearCache = (android.widget.TextView) bindings[20];
        this.pingTool = (android.widget.TextView) bindings[21];
        this.getDeviceInfo = (android.widget.TextView) bindings[22];
        this.saasSdk = (android.widget.TextView) bindings[23];
        this.wxworkShare = (android.widget.TextView) bindings[24];
        // Registers the title binding as a child so its pending and executed bindings follow this
        // one.
        setContainedBinding(this.titleLayout);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Sets the full invalidation bit so the first pass writes the listener and check state
        // even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any set bits with 0x4L alone; 0x4L lies in both masks of executeBindings
            // (0x5L and 0x6L), so every bound view is written.
            mDirtyFlags = 0x4L;
        }
        // The title binding keeps its own flags, so it is invalidated separately.
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if any bit is set here or the title binding still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * This module has no BR ids of its own: variables are set through their setters.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A false result tells a generic caller the variable was not taken.
        return false;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        synchronized (this) {
            // OR keeps other pending bits, so two setters called before one rebind both take
            // effect.
            mDirtyFlags |= 0x1L;
        }
        // requestRebind schedules a pass instead of running it now, so several setter calls
        // collapse into one executeBindings.
        super.requestRebind();
    }

    @Override
    public void setShowPerformDialog(@Nullable Boolean showPerformDialog) {
        this.mShowPerformDialog = showPerformDialog;
        synchronized (this) {
            // Example: with flags 0 after a pass, setShowPerformDialog(true) leaves 0x2L; 0x2L &
            // 0x5L is 0, so listeners are left alone, while 0x2L & 0x6L is 0x2L, so only the check
            // box is updated.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The title binding gets the same owner as this one.
        titleLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no watched fields there is never a change to rebind for.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing in one locked step means a setter racing with this pass sets a bit
        // for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals, so every view in this pass gets the same values.
        View.OnClickListener onClickListener = mOnClickListener;
        Boolean showPerformDialog = mShowPerformDialog;
        // Listener bit 0x1L or full bit 0x4L; a null listener is written too, which clears clicks
        // on every row.
        if ((dirtyFlags & 0x5L) != 0) {
            exit.setOnClickListener(onClickListener);
            environmentSetting.setOnClickListener(onClickListener);
            deviceInfo.setOnClickListener(onClickListener);
            webDebug.setOnClickListener(onClickListener);
            openTab.setOnClickListener(onClickListener);
            openWebview.setOnClickListener(onClickListener);
            showNotification.setOnClickListener(onClickListener);
            showPushDialog.setOnClickListener(onClickListener);
            rnInfo.setOnClickListener(onClickListener);
            tvFlutterBoost.setOnClickListener(onClickListener);
            tvOpenInnerDebug.setOnClickListener(onClickListener);
            cookieInfo.setOnClickListener(onClickListener);
            pushRefreshWeb.setOnClickListener(onClickListener);
            audioRestore.setOnClickListener(onClickListener);
            clearCache.setOnClickListener(onClickListener);
            pingTool.setOnClickListener(onClickListener);
            getDeviceInfo.setOnClickListener(onClickListener);
            saasSdk.setOnClickListener(onClickListener);
            wxworkShare.setOnClickListener(onClickListener);
            titleLayout.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox turns a null showPerformDialog into false, so the box is unchecked rather
            // than a null unbox throwing.
            CompoundButtonBindingAdapter.setChecked(this.mboundView6, ViewDataBinding.safeUnbox(showPerformDialog));
        }
        // Runs the title binding's pending work last, after it has received the listener.
        executeBindingsOn(titleLayout);
    }
}
