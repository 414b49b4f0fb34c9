/*
 * Fills the floating clip layout from a CopyPasswordModel. Title, content, price and button text
 * go through a rich text adapter, the car and button background images are loaded by URI, and the
 * tag row is hidden when the model has no image tags. Setters OR bits into mDirtyFlags and request
 * a rebind. executeBindings then takes and clears those bits and updates only the views they
 * cover. Clicks on the close icon and the button go through two fixed callbacks, which forward to
 * whatever listener is current at click time.
 */
package com.torsavex.beetle.mp.cbl.copypassword.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.beetle.mp.bsl.base.richtext.TextViewBindingAdapter;
import com.torsavex.beetle.mp.cbl.copypassword.BR;
import com.torsavex.beetle.mp.cbl.copypassword.generated.callback.OnClickListener;
import com.torsavex.beetle.mp.cbl.copypassword.model.ImageTagModel;

import java.util.List;

public class MpFloatClipPsdLayoutBindingImpl extends MpFloatClipPsdLayoutBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView4;
  @NonNull
  private final android.widget.TextView mboundView5;
  @NonNull
  private final android.widget.TextView mboundView6;
  @NonNull
  private final com.facebook.drawee.view.SimpleDraweeView mboundView7;
  /**
   * Id 1 is attached to the close icon and id 2 to the button in executeBindings. Both report back
   * through _internalCallbackOnClick with their id.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback1;
  @Nullable
  private final android.view.View.OnClickListener mCallback2;

  // state
  private long mDirtyFlags = -1L;

  /**
   * mapBindings collects the layout's nine bound views into an array, indexed the way the private
   * constructor casts them.
   */
  public MpFloatClipPsdLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds)
);
  }
  private MpFloatClipPsdLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings
  ) {
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[8]
      , (android.widget.ImageView) bindings[3]
      , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
      , (com.torsavex.beetle.mp.cbl.copypassword.view.ImageTagsLayout) bindings[2]
      );
    // The view tags are needed only by mapBindings to locate views, so they are cleared here, and
    // setRootTag then ties the root to this binding.
    this.btnText.setTag(null);
    this.closeIcon.setTag(null);
    this.carImage.setTag(null);
    this.tagsLayout.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (android.widget.TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView7 = (com.facebook.drawee.view.SimpleDraweeView) bindings[7];
    this.mboundView7.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new OnClickListener(this, 1);
    mCallback2 = new OnClickListener(this, 2);
    // Marks everything dirty so that the first executeBindings attaches the click callbacks and
    // reads the model, even while the model is still null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 means a full rebind. It replaces the previous flags rather than ORing into them,
        // so the initial -1 value is dropped here during construction.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other id leaves the binding unchanged and returns false.
    if (BR.model == variableId) {
      setModel((com.torsavex.beetle.mp.cbl.copypassword.CopyPasswordModel) variable);
    }
    else if (BR.onClickListener == variableId) {
      setOnClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
    this.onClickListener = OnClickListener;
    synchronized(this) {
        // Bit 0x2 is not tested in executeBindings. The callbacks read onClickListener on each
        // click, so a new listener takes effect without touching any view.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.onClickListener);
    super.requestRebind();
  }
  @Override
  public void setModel(@Nullable com.torsavex.beetle.mp.cbl.copypassword.CopyPasswordModel Model) {
    this.model = Model;
    synchronized(this) {
        // Bit 0x1 falls inside mask 0x5, so the next pass rereads every model field and reapplies
        // all seven model-driven views.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, since the local field count passed to super is 0, so
    // nothing here triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Flags are copied and cleared under the lock, so setter calls made during binding set
        // fresh bits for the next pass instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String modelPrice = null;
    java.lang.String modelTitle = null;
    java.lang.String modelBtnBgImgUrl = null;
    java.lang.String modelContentHtml = null;
    java.lang.String modelBtnText = null;
    com.torsavex.beetle.mp.cbl.copypassword.CopyPasswordModel model = this.model;
    List<ImageTagModel> modelImageTags = null;
    int modelImageTagsIsEmptyBooleanViewGoneViewVisible = 0;
    boolean modelImageTagsIsEmpty = false;
    java.lang.String modelCarImgUrl = null;

    // Mask 0x5 matches a model change (0x1) or a full rebind (0x4); a listener-only change (0x2)
    // skips it. With a null model every read value stays null, and those nulls are passed to the
    // adapters below.
    if ((dirtyFlags & 0x5L) != 0) {



                if (model != null) {
                    // read model.price
                    modelPrice = model.price;
                    // read model.title
                    modelTitle = model.title;
                    // read model.btnBgImgUrl
                    modelBtnBgImgUrl = model.btnBgImgUrl;
                    // read model.contentHtml
                    modelContentHtml = model.contentHtml;
                    // read model.btnText
                    modelBtnText = model.btnText;
                    // read model.imageTags
                    modelImageTags = model.imageTags;
                    // read model.carImgUrl
                    modelCarImgUrl = model.carImgUrl;
                }


                // read EmptyUtil.isEmpty(model.imageTags)
                modelImageTagsIsEmpty = EmptyUtil.isEmpty(modelImageTags);
            if((dirtyFlags & 0x5L) != 0) {
                // Bits 0x8 and 0x10 are set only on the local copy and are not read again below.
                if(modelImageTagsIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read EmptyUtil.isEmpty(model.imageTags)?GONE:VISIBLE
                modelImageTagsIsEmptyBooleanViewGoneViewVisible = ((modelImageTagsIsEmpty) ? (View.GONE) : (View.VISIBLE));
    }
    // Listeners are attached only on a full rebind because the two callback objects never change
    // after construction.
    if ((dirtyFlags & 0x4L) != 0) {
            this.btnText.setOnClickListener(mCallback2);
            this.closeIcon.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setRichText(this.btnText, modelBtnText);
            ImageViewBindingAdapter.setImageUri(this.carImage, modelCarImgUrl);
            // For example, an empty tag list gives View.GONE, and a list with one tag gives
            // View.VISIBLE.
            this.tagsLayout.setVisibility(modelImageTagsIsEmptyBooleanViewGoneViewVisible);
            TextViewBindingAdapter.setRichText(this.mboundView4, modelTitle);
            TextViewBindingAdapter.setRichText(this.mboundView5, modelContentHtml);
            TextViewBindingAdapter.setRichText(this.mboundView6, modelPrice);
            ImageViewBindingAdapter.setImageUri(this.mboundView7, modelBtnBgImgUrl);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // only the close icon (1) and the button (2) forward clicks
    if (sourceId != 1 && sourceId != 2) {
        return;
    }
    // localize variables for thread safety
    // onClickListener != null
    boolean onClickListenerJavaLangObjectNull = false;
    // onClickListener
    android.view.View.OnClickListener onClickListener = this.onClickListener;



    // A null listener means the click is dropped with no effect. The local copy keeps the null
    // check and the call on the same object.
    onClickListenerJavaLangObjectNull = (onClickListener) != (null);
    if (onClickListenerJavaLangObjectNull) {




        onClickListener.onClick(callbackArg_0);
    }
  }
}
