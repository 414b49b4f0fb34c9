/*
 * Binds the activity layout, which has no variables. The constructor maps the views once, marks
 * the binding dirty and requests a rebind. executeBindings then only clears the dirty flag.
 */
package com.cylavik.im.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cylavik.im.main.R;

public class ActivityBeetleAppBindingImpl extends ActivityBeetleAppBinding {

    // ==================== 识别常量区 ==================== //

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdIndexes;

    static {
        includedLayouts = null;


        // Maps each view id to its slot in the array that mapBindings fills; slot 0 holds the
        // root, which becomes rootLayout.
        viewIdIndexes = new SparseIntArray();
        viewIdIndexes.put(R.id.main_container, 1);
        viewIdIndexes.put(R.id.sub_container, 2);
        viewIdIndexes.put(R.id.btn_left, 3);
        viewIdIndexes.put(R.id.layout_tv_left, 4);
        viewIdIndexes.put(R.id.iv_left, 5);
        viewIdIndexes.put(R.id.tv_left, 6);
    }
    // ========== 初始化区 =========== //

    public ActivityBeetleAppBindingImpl(@Nullable DataBindingComponent component, @NonNull View contentView) {
        // 7 slots: the root plus the six ids mapped above.
        this(component, contentView, mapBindings(component, contentView, 7, includedLayouts, viewIdIndexes));
    }

    private ActivityBeetleAppBindingImpl(DataBindingComponent component, View contentView, Object[] bindings) {
        // No observed fields are tracked, which matches onFieldChange returning false.
        super(component, contentView, 0
                , (LinearLayout) bindings[3]
                , (FrameLayout) bindings[0]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[4]
                , (FrameLayout) bindings[1]
                , (FrameLayout) bindings[2]
                , (TextView) bindings[6]
        );

        // Clears the root's tag before setRootTag stores this binding on the view.
        rootLayout.setTag(null);

        setRootTag(contentView);
        invalidateAll();
    }
    // ========== 标记更新区 ========== //

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value means a rebind is pending; 1 is the only bit this class sets.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from invalidateAll until executeBindings runs.
        synchronized (this) {
            if (dirtyFlags != 0)
                return true;
        }
        return false;
    }

    // ========== 数据变化区 ========== //

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    // ========== 执行绑定区 ========== //

    private long dirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so running the bindings only marks them clean.
            dirtyFlags = 0L;
        }

    }
}
