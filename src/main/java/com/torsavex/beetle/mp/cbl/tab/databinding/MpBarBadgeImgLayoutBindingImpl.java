/*
 * Binds an image URL onto a badge image. setImageUrl or setVariable stores the URL and sets a
 * dirty bit, then requestRebind schedules executeBindings. That method copies and clears the bits
 * under the instance lock, loads the URL, and shows the view only when the URL is non-empty.
 * invalidateAll, called from the constructor, forces the first pass.
 */
package com.torsavex.beetle.mp.cbl.tab.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.torsavex.beetle.mp.cbl.tab.BR;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片badge，只显示
 *
 */
public class MpBarBadgeImgLayoutBindingImpl extends MpBarBadgeImgLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout containerLayout;

    /**
     * Bit 0x1 means the URL changed and 0x2 means everything was invalidated. executeBindings acts
     * when either bit is set, hence the mask 3.
     */
    private long dirtyFlags = -1L;

    public MpBarBadgeImgLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 sizes the bindings array for the container at index 0 and the image at index 1.
        // Neither included layouts nor id-only views are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.imageUrl);
        super.requestRebind(); 
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and then zeroed under the lock. A setter that runs during this pass
        // sets its bit again and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        } 
        String imageUrl = this.imageUrl; 
        int androidVisibility = 0; 
        long andVal0 = (dirtyFlags & 3L);
        boolean testEmpty = false;

        if (andVal0 != 0L) {
            // TextUtils.isEmpty treats both null and "" as empty. For example, setImageUrl(null)
            // gives GONE, while any non-empty string gives VISIBLE.
            testEmpty = TextUtils.isEmpty(imageUrl);

            if (andVal0 != 0L) {
                if (testEmpty) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            if (testEmpty) {
                androidVisibility = android.view.View.GONE;
            }
            else {
                androidVisibility = android.view.View.VISIBLE;
            }
        }
        // The URI is still passed to the adapter when it is empty; only the visibility setting
        // hides the view.
        if ((dirtyFlags & 3L) != 0) {
            ImageViewBindingAdapter.setImageUri(this.imageView, imageUrl);
            this.imageView.setVisibility(androidVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags rather than ORing them, so a pending 0x1 is dropped. The
            // next pass still binds, because 0x2 alone passes the mask 3.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so a field change never
        // triggers a rebind here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller the variable is not part of this
        // layout. A value that is not a String fails the cast.
        if (BR.imageUrl == variableId) {
            setImageUrl((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private MpBarBadgeImgLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SimpleDraweeView) bindings[1]
            );
        this.containerLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tags the layout used so that mapBindings could locate these views.
        this.containerLayout.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        // Ensures the first executeBindings runs even if no URL is ever set; with imageUrl still
        // null, the image starts out GONE.
        invalidateAll();
    }

}
