/*
 * Shows a horizontal row of icons, one for each ImageTagModel that has a non-empty icon URI,
 * loaded through Fresco with animations auto-playing. setTagList clears the held list and all
 * child views, copies in the new list, and adds an image view for each entry in order.
 */
package com.torsavex.beetle.mp.cbl.copypassword.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.awesome.utils.android.ScreenUtil;
import com.torsavex.beetle.mp.cbl.copypassword.model.ImageTagModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ImageTagsLayout extends LinearLayout {
    /**
     * Holds a copy of the last list passed to setTagList. getTagList returns this same list, and
     * changing it does not update the views.
     */
    private List<ImageTagModel> tagList = new ArrayList<>();

    private Context mContext;

    public ImageTagsLayout(Context context) {
        this(context, null);
    }

    public ImageTagsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTagsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    private void addTagView(int index, ImageTagModel model) {
        if (model == null) {
            return;
        }
        if (!TextUtils.isEmpty(model.icon)) {
            SimpleDraweeView imageView = new SimpleDraweeView(mContext);
            // Each icon size is halved before the dp-to-pixel conversion, falling back to 68 by 24
            // dp when a size is not positive. For example, iconWidth 136 and iconHeight 0 give 68
            // dp by 24 dp.
            int width = ScreenUtil.dp2px(model.iconWidth > 0 ? model.iconWidth / 2.0F : 68.0F);
            int height = ScreenUtil.dp2px(model.iconHeight > 0 ? model.iconHeight / 2.0F : 24.0F);
            LinearLayout.LayoutParams params = new LayoutParams(width, height);
            // The index is the list position, not the count of icons added, so if the first tag
            // has no icon the second icon still gets the 2 dp gap.
            if (index > 0) {
                params.leftMargin = ScreenUtil.dp2px(2.0F);
            }
            imageView.setLayoutParams(params);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(model.icon)
                    .setOldController(imageView.getController())
                    .build();
            imageView.setController(controller);
            addView(imageView);
        }
    }

    private void refreshViews() {
        if (EmptyUtil.isEmpty(tagList)) {
            return;
        }
        for (int i = 0; i < tagList.size(); i++) {
            addTagView(i, tagList.get(i));
        }
    }

    public List<ImageTagModel> getTagList() {
        return tagList;
    }

    public void setTagList(List<ImageTagModel> list) {
        tagList.clear();
        // Views are removed before the empty check, so a null or empty list leaves the row with no
        // children.
        removeAllViews();
        if (EmptyUtil.isEmpty(list)) {
            return;
        }
        tagList.addAll(list);
        refreshViews();
    }
}
