/*
 * Binds one tab item view (a frame holding a badge, an icon and a label) to a TabInfoViewModel.
 * Setting the view model, or a change in any of its five observables (selection, icon model,
 * title, corner, text model), ORs a bit into mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits, reads only the values they cover, and pushes them into the
 * views. The selection state picks between the selected and unselected image and text colour, so a
 * selection change refreshes both. Every read and write of mDirtyFlags inside the methods happens
 * under the object's monitor.
 */
package com.torsavex.beetle.mp.cbl.tab.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsavex.beetle.mp.cbl.tab.BR;

public class MpTabHomeItemBindingImpl extends MpTabHomeItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludedLayouts = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public MpTabHomeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the root and its three child views into a four-slot array: slot 0
        // is the root frame, and slots 1 to 3 are the icon, label and badge, matching the casts
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewsWithIds));
    }
    private MpTabHomeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields are reserved, one per observable the view model exposes; their ids 0
        // to 4 are the slots used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 5
            , (com.torsavex.beetle.mp.cbl.tab.view.BarBadgeView) bindings[3]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The binding tags on the views are cleared once the views are captured, and the root is
        // then tagged with this binding so it can be found from the view.
        this.badge.setTag(null);
        this.icon.setTag(null);
        this.label.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Because 0x40 is part of every view's mask in
                // executeBindings (0x63, 0x64, 0x68, 0x71), this single bit makes each view
                // refresh on the next pass.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work; there are no child bindings to consult.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; any other id returns false so the caller can
        // tell it was not handled.
        if (BR.viewModel == variableId) {
            setViewModel((com.torsavex.beetle.mp.cbl.tab.viewmodel.TabInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.torsavex.beetle.mp.cbl.tab.viewmodel.TabInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 marks a new view model. Like 0x40, it is in every view's mask, so all
            // observables are read and re-registered from the new object.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 selection, 1
        // icon model, 2 title, 3 corner, 4 text model; each case sets the matching bit from 0x1 to
        // 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelIconModel((androidx.databinding.ObservableField<com.torsavex.beetle.mp.cbl.tab.model.TabModel.TabIconModel>) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelCorner((androidx.databinding.ObservableField<com.torsavex.beetle.mp.cbl.tab.model.TabCorner>) object, fieldId);
            case 4 :
                return onChangeViewModelTextModel((androidx.databinding.ObservableField<com.torsavex.beetle.mp.cbl.tab.model.TabModel.TabTextModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelected(androidx.databinding.ObservableBoolean ViewModelSelected, int fieldId) {
        // Only a whole-value notification (BR._all, as sent when the observable's value is set)
        // dirties the bit; other field ids return false and trigger no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIconModel(androidx.databinding.ObservableField<com.torsavex.beetle.mp.cbl.tab.model.TabModel.TabIconModel> ViewModelIconModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCorner(androidx.databinding.ObservableField<com.torsavex.beetle.mp.cbl.tab.model.TabCorner> ViewModelCorner, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTextModel(androidx.databinding.ObservableField<com.torsavex.beetle.mp.cbl.tab.model.TabModel.TabTextModel> ViewModelTextModel, int fieldId) {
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
        // The bits are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and schedules another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelSelected = false;
        com.torsavex.beetle.mp.cbl.tab.model.TabCorner viewModelCornerGet = null;
        java.lang.String viewModelTitleGet = null;
        com.torsavex.beetle.mp.cbl.tab.viewmodel.TabInfoViewModel viewModel = this.mViewModel;
        com.torsavex.beetle.mp.cbl.tab.model.TabModel.TabIconModel viewModelIconModelGet = null;
        int iconIconModelMLocalPreImage = 0;
        java.lang.String viewModelIconModelMNorImage = null;
        int iconIconModelMLocalNorImage = 0;
        java.lang.String iconModelMPreImage = null;
        java.lang.String viewModelTextModelMPreTextColor = null;
        java.lang.String viewModelTextModelMNorTextColor = null;
        com.torsavex.beetle.mp.cbl.tab.model.TabModel.TabTextModel viewModelTextModelGet = null;

        // 0x7f covers the direct bits 0x1 to 0x40; the derived bits 0x80 to 0x1000 are only added
        // below, within this pass.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x73 groups every trigger whose view depends on the selection: the selection itself,
            // the icon model, the text model, a new view model or a full invalidate. Title-only
            // and corner-only changes skip reading it.
            if ((dirtyFlags & 0x73L) != 0) {
                androidx.databinding.ObservableBoolean viewModelSelectedObservable = null;
                if (viewModel != null) {
                    // read viewModel.visible (the selected tab)
                    viewModelSelectedObservable = viewModel.visible;
                }
                // Re-registering slot 0 moves the listener onto the current observable, or drops
                // it when the view model is null, so later changes arrive at onFieldChange with id
                // 0.
                updateRegistration(0, viewModelSelectedObservable);
                if (viewModelSelectedObservable != null) {
                    viewModelSelected = viewModelSelectedObservable.get();
                }
                // The icon inputs (0x63) turn the selection into a choice of which image fields to
                // read: selected adds 0x100 and 0x1000, otherwise 0x80 and 0x800. For example, a
                // selection change to true arrives as 0x1, adds 0x1100, and only mPreImage and
                // mLocalPreImage are read later.
                if (((0x63L) & dirtyFlags) != 0) {
                        if (viewModelSelected) {
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x800L;
                        }
                }
                // The text colour inputs (0x71) likewise choose 0x400 for the selected colour or
                // 0x200 for the unselected one.
                if (((0x71L) & dirtyFlags) != 0) {
                        if (viewModelSelected) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                }
            }
            // The title is read only for 0x4, 0x20 or 0x40; a missing view model or observable
            // leaves it null, and that null is passed to the label as it is.
            if ((dirtyFlags & 0x64L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
                updateRegistration(2, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            // The corner follows the same pattern on 0x8, and a null corner is still handed to the
            // badge.
            if ((dirtyFlags & 0x68L) != 0) {
                androidx.databinding.ObservableField<com.torsavex.beetle.mp.cbl.tab.model.TabCorner> viewModelCorner = null;
                if (viewModel != null) {
                    // read viewModel.corner
                    viewModelCorner = viewModel.corner;
                }
                updateRegistration(3, viewModelCorner);
                if (viewModelCorner != null) {
                    viewModelCornerGet = viewModelCorner.get();
                }
            }
        }
        // 0x1980 is the union of the four image bits, so a change on 0x2 reaches this block only
        // through the bits chosen above from the selection.
        if ((dirtyFlags & 0x1980L) != 0) {
                androidx.databinding.ObservableField<com.torsavex.beetle.mp.cbl.tab.model.TabModel.TabIconModel> viewModelIconModel = null;
                if (viewModel != null) {
                    // read viewModel.iconModel
                    viewModelIconModel = viewModel.iconModel;
                }
                updateRegistration(1, viewModelIconModel);
                if (viewModelIconModel != null) {
                    viewModelIconModelGet = viewModelIconModel.get();
                }

                // Each image field is read only if its bit was chosen above. The fields for the
                // other selection state keep their default of null or 0, which the ternaries below
                // never pick.
                if ((dirtyFlags & 0x800L) != 0) {

                        if (viewModelIconModelGet != null) {
                            // read viewModel.iconModel.mNorImage
                            viewModelIconModelMNorImage = viewModelIconModelGet.mNorImage;
                        }
                }
                if ((dirtyFlags & 0x80L) != 0) {

                        if (viewModelIconModelGet != null) {
                            // read viewModel.iconModel.mLocalNorImage
                            iconIconModelMLocalNorImage = viewModelIconModelGet.mLocalNorImage;
                        }
                }
                if ((dirtyFlags & 0x1000L) != 0) {

                        if (viewModelIconModelGet != null) {
                            // read viewModel.iconModel.mPreImage
                            iconModelMPreImage = viewModelIconModelGet.mPreImage;
                        }
                }
                if ((dirtyFlags & 0x100L) != 0) {

                        if (viewModelIconModelGet != null) {
                            // read viewModel.iconModel.mLocalPreImage
                            iconIconModelMLocalPreImage = viewModelIconModelGet.mLocalPreImage;
                        }
                }
        }
        // 0x600 is the union of the two colour bits; reading mirrors the icon block, with slot 4
        // registered for the text model.
        if ((dirtyFlags & 0x600L) != 0) {
                androidx.databinding.ObservableField<com.torsavex.beetle.mp.cbl.tab.model.TabModel.TabTextModel> viewModelTextModel = null;
                if (viewModel != null) {
                    // read viewModel.textModel
                    viewModelTextModel = viewModel.textModel;
                }
                updateRegistration(4, viewModelTextModel);
                if (viewModelTextModel != null) {
                    viewModelTextModelGet = viewModelTextModel.get();
                }

                if ((dirtyFlags & 0x400L) != 0) {

                        if (viewModelTextModelGet != null) {
                            // read viewModel.textModel.mPreTextColor
                            viewModelTextModelMPreTextColor = viewModelTextModelGet.mPreTextColor;
                        }
                }
                if ((dirtyFlags & 0x200L) != 0) {

                        if (viewModelTextModelGet != null) {
                            // read viewModel.textModel.mNorTextColor
                            viewModelTextModelMNorTextColor = viewModelTextModelGet.mNorTextColor;
                        }
                }
        }
        // Each view is updated only if one of its inputs changed: the badge on 0x68, the icon on
        // 0x63, the label text on 0x64 and the label colour on 0x71.
        if ((dirtyFlags & 0x68L) != 0) {
            this.badge.setData(viewModelCornerGet);
        }
        if (((0x63L) & dirtyFlags) != 0) {
            // The URL and the local image int come from the same selection state; for example, an
            // unselected tab passes mNorImage and mLocalNorImage.
            com.torsavex.beetle.mp.cbl.common.base.imageloader.DraweeViewBindingAdapter.setImageUrl(this.icon, viewModelSelected ? iconModelMPreImage : viewModelIconModelMNorImage, viewModelSelected ? iconIconModelMLocalPreImage : iconIconModelMLocalNorImage);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, viewModelTitleGet);
        }
        if (((0x71L) & dirtyFlags) != 0) {
            com.torsavex.beetle.mp.cbl.tab.view.TabBindingAdapter.setTextColor(this.label, viewModelSelected ? viewModelTextModelMPreTextColor : viewModelTextModelMNorTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.selected
        flag 1 (0x2L): viewModel.iconModel
        flag 2 (0x4L): viewModel.title
        flag 3 (0x8L): viewModel.corner
        flag 4 (0x10L): viewModel.textModel
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): viewModel.iconModel.mLocalNorImage
        flag 8 (0x100L): viewModel.iconModel.mLocalPreImage
        flag 9 (0x200L): viewModel.textModel.mNorTextColor
        flag 10 (0x400L): viewModel.textModel.mPreTextColor
        flag 11 (0x800L): viewModel.iconModel.mNorImage
        flag 12 (0x1000L): viewModel.iconModel.mPreImage
    flag mapping end*/
}
