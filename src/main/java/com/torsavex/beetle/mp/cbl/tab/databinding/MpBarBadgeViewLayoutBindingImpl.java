/*
 * Binds a TabCorner to a badge container holding five included badge layouts (top tips, point,
 * text, number, image) and shows whichever ones the corner's type flags select. Setters and
 * child-change callbacks only OR bits into mDirtyFlags under the instance lock and request a
 * rebind. executeBindings later snapshots and clears those bits, derives the text, image URL and
 * one visibility per badge from the corner, and pushes them into the child bindings. It then runs
 * each child's own pending bindings. Bits 0x1 to 0x10 track the five children, 0x20 the corner and
 * 0x40 a full invalidation.
 */
package com.torsavex.beetle.mp.cbl.tab.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.torsavex.beetle.mp.cbl.tab.BR;
import com.torsavex.beetle.mp.cbl.tab.R;
import com.torsavex.beetle.mp.cbl.tab.model.TabCorner;

public class MpBarBadgeViewLayoutBindingImpl extends MpBarBadgeViewLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six binding slots: slot 0 is the root view and slots 1 to 5 receive the included layouts
        // in the order listed below, which the private constructor relies on when it casts
        // bindings[1] to bindings[5].
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"mp_bar_badge_top_tips_layout", "mp_bar_badge_point_layout", "mp_bar_badge_text_layout", "mp_bar_badge_num_layout", "mp_bar_badge_img_layout"},
            new int[] {1, 2, 3, 4, 5},
            new int[] {R.layout.mp_bar_badge_top_tips_layout,
                R.layout.mp_bar_badge_point_layout,
                R.layout.mp_bar_badge_text_layout,
                R.layout.mp_bar_badge_num_layout,
                R.layout.mp_bar_badge_img_layout});
        // No plain views are mapped by id; the root and the five includes are the only entries.
        sViewsWithIds = null;
    }
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MpBarBadgeViewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-element array from the inflated root using the include table,
        // and the result goes straight to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MpBarBadgeViewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of locally observed fields, one per child binding, numbered 0 to 4
        // as onFieldChange switches on them.
        super(bindingComponent, root, 5
            , (com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeImgLayoutBinding) bindings[5]
            , (com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeNumLayoutBinding) bindings[4]
            , (com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeTextLayoutBinding) bindings[3]
            , (com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeTopTipsLayoutBinding) bindings[1]
            , (com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgePointLayoutBinding) bindings[2]
            , (RelativeLayout) bindings[0]
            );
        // Each included binding is marked as contained by this one before the first invalidateAll
        // cascades into them.
        setContainedBinding(this.imgBadge);
        setContainedBinding(this.numBadge);
        setContainedBinding(this.textBadge);
        setContainedBinding(this.topTipsBadge);
        setContainedBinding(this.pointBadge);
        // Clears the tag the layout left on the root view before setRootTag stores this binding on
        // the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; it also replaces the all-ones starting value of
        // mDirtyFlags with 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 alone passes the 0x60 checks in executeBindings,
                // so every corner-derived value is recomputed and earlier bits add nothing.
                mDirtyFlags = 0x40L;
        }
        // Each child is invalidated too, so the executeBindingsOn calls at the end of
        // executeBindings rebind them fully.
        topTipsBadge.invalidateAll();
        pointBadge.invalidateAll();
        textBadge.invalidateAll();
        numBadge.invalidateAll();
        imgBadge.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock first; children are only asked when nothing
            // here is pending, and the first true short-circuits the rest.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topTipsBadge.hasPendingBindings()) {
            return true;
        }
        if (pointBadge.hasPendingBindings()) {
            return true;
        }
        if (textBadge.hasPendingBindings()) {
            return true;
        }
        if (numBadge.hasPendingBindings()) {
            return true;
        }
        if (imgBadge.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // Only the tabCorner id is accepted; any other id returns false without touching state,
        // and a value of the wrong type for this id throws ClassCastException at the cast.
        if (BR.tabCorner == variableId) {
            setTabCorner((TabCorner) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTabCorner(@Nullable TabCorner tabCorner) {
        // The field is written before the dirty bit is set so the rebind reads the new corner;
        // null is accepted and hides all five badges on the next bind.
        this.tabCorner = tabCorner;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.tabCorner);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is forwarded to every included binding so they all observe against the same
        // lifecycle as this one.
        topTipsBadge.setLifecycleOwner(lifecycleOwner);
        pointBadge.setLifecycleOwner(lifecycleOwner);
        textBadge.setLifecycleOwner(lifecycleOwner);
        numBadge.setLifecycleOwner(lifecycleOwner);
        imgBadge.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id maps to bit 1 << id: id 0 is the text badge (0x1), 1 top tips (0x2),
        // 2 image (0x4), 3 number (0x8) and 4 point (0x10). Unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeTextBadge((com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeTextLayoutBinding) object, fieldId);
            case 1 :
                return onChangeTopTipsBadge((com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeTopTipsLayoutBinding) object, fieldId);
            case 2 :
                return onChangeImgBadge((com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeImgLayoutBinding) object, fieldId);
            case 3 :
                return onChangeNumBadge((com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeNumLayoutBinding) object, fieldId);
            case 4 :
                return onChangePointBadge((com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgePointLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImgBadge(com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeImgLayoutBinding imgBadge, int fieldId) {
        // Only a change reported with BR._all marks this child dirty and returns true; any other
        // field id is ignored. The four handlers below follow the same pattern with their own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNumBadge(com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeNumLayoutBinding numBadge, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTextBadge(com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeTextLayoutBinding textBadge, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopTipsBadge(com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeTopTipsLayoutBinding topTipsBadge, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePointBadge(com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgePointLayoutBinding pointBadge, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen in one locked step, so a setter running during this bind
            // sets fresh bits and its rebind request is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TabCorner tabCorner = this.tabCorner;
        // 0x60: tabCorner changed or everything invalidated
        long cornerDirty = dirtyFlags & 0x60L;
        boolean tabCornerNotNull;
        String cornerImg;
        String cornerText;
        // Child bits 0x1 to 0x10 alone never enter this branch; they only lead to the
        // executeBindingsOn calls at the end.
        if (cornerDirty != 0L) {
            tabCornerNotNull = tabCorner != null;
            if (cornerDirty != 0L) {
                if (tabCornerNotNull) {
                    // These extra bits live only inside this call: with a corner they open the
                    // five type reads below (0x400 text, 0x4000 top tips, 0x10000 image, 0x40000
                    // point, 0x100000 number), while the null branch sets counterpart bits that
                    // none of those reads test.
                    dirtyFlags = dirtyFlags | 0x400L | 0x4000L | 0x10000L | 0x40000L | 0x100000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x200L | 0x2000L | 0x8000L | 0x20000L | 0x80000L;
                }
            }
            // Text and image URL come straight from the corner's fields; with a null corner both
            // stay null and are still pushed to the children below.
            if (tabCorner != null) {
                cornerImg = tabCorner.cornerImg;
                cornerText = tabCorner.cornerText;
            } else {
                cornerText = null;
                cornerImg = null;
            }
        } else {
            cornerText = null;
            cornerImg = null;
            tabCornerNotNull = false;
        }
        boolean imgType = false;
        // Each type getter is called only if its gate bit was set above and the corner is
        // non-null; otherwise that type stays false.
        if ((dirtyFlags & 0x10000L) != 0L && tabCorner != null) {
            imgType = tabCorner.isImgType();
        }
        boolean topTips = false;
        if ((dirtyFlags & 0x4000L) != 0L && tabCorner != null) {
            topTips = tabCorner.isTopTips();
        }
        boolean pointType = false;
        if ((dirtyFlags & 0x40000L) != 0L && tabCorner != null) {
            pointType = tabCorner.isPointType();
        }
        boolean textType = false;
        if ((dirtyFlags & 0x400L) != 0L && tabCorner != null) {
            textType = tabCorner.isTextType();
        }
        boolean numType = false;
        if ((dirtyFlags & 0x100000L) != 0L && tabCorner != null) {
            numType = tabCorner.isNumType();
        }
        long visibilityDirty = dirtyFlags & 0x60L;
        int textVisibility;
        int topTipsVisibility;
        int imgVisibility;
        int pointVisibility;
        int numVisibility;
        if (visibilityDirty != 0L) {
            // A null corner forces every type to false, so the setter block below turns all five
            // badges GONE.
            if (!tabCornerNotNull) {
                textType = false;
                topTips = false;
                imgType = false;
                pointType = false;
                numType = false;
            }
            if (visibilityDirty != 0L) {
                dirtyFlags |= textType ? 0x400000L : 0x200000L;
            }
            if ((dirtyFlags & 0x60L) != 0L) {
                dirtyFlags |= topTips ? 0x1000L : 0x800L;
            }
            if ((dirtyFlags & 0x60L) != 0L) {
                dirtyFlags |= imgType ? 0x1000000L : 0x800000L;
            }
            if ((dirtyFlags & 0x60L) != 0L) {
                dirtyFlags |= pointType ? 0x4000000L : 0x2000000L;
            }
            if ((dirtyFlags & 0x60L) != 0L) {
                dirtyFlags |= numType ? 0x100L : 0x80L;
            }
            // Types are independent booleans, so several badges can be VISIBLE at once; for
            // example a corner with isTextType() and isTopTips() both true shows the text and
            // top-tips badges and hides the other three.
            textVisibility = textType ? View.VISIBLE : View.GONE;
            topTipsVisibility = topTips ? View.VISIBLE : View.GONE;
            imgVisibility = imgType ? View.VISIBLE : View.GONE;
            pointVisibility = pointType ? View.VISIBLE : View.GONE;
            numVisibility = numType ? View.VISIBLE : View.GONE;
        } else {
            // These zeros are never applied: the setter block is guarded by the same 0x60 test
            // that sent control here.
            numVisibility = 0;
            imgVisibility = 0;
            textVisibility = 0;
            topTipsVisibility = 0;
            pointVisibility = 0;
        }
        // The same cornerText goes to the number, text and top-tips badges and cornerImg to the
        // image badge; the point badge receives only a visibility.
        if ((dirtyFlags & 0x60L) != 0L) {
            imgBadge.setImageUrl(cornerImg);
            imgBadge.getRoot().setVisibility(imgVisibility);
            numBadge.setText(cornerText);
            numBadge.getRoot().setVisibility(numVisibility);
            textBadge.setText(cornerText);
            textBadge.getRoot().setVisibility(textVisibility);
            topTipsBadge.setText(cornerText);
            topTipsBadge.getRoot().setVisibility(topTipsVisibility);
            pointBadge.getRoot().setVisibility(pointVisibility);
        }
        // Children are rebound on every pass, after their inputs were set above, so a child that
        // changed on its own (bits 0x1 to 0x10) is still refreshed.
        executeBindingsOn(topTipsBadge);
        executeBindingsOn(pointBadge);
        executeBindingsOn(textBadge);
        executeBindingsOn(numBadge);
        executeBindingsOn(imgBadge);
    }

}
