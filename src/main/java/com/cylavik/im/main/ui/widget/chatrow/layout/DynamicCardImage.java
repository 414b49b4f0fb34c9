/*
 * An image card component: updateComponent sets vertical padding from the style's margins, fixes
 * the image view's height, picks a scale type from the style's model string, then resolves the
 * content string through StorageHelper.ensurePublicUrl and loads the result with a placeholder.
 * The width and height passed to the loader are captured before the asynchronous lookup.
 */
package com.cylavik.im.main.ui.widget.chatrow.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.StorageHelper;
import com.cylavik.im.model.remote.bean.DynamicCardMessage;

public class DynamicCardImage extends DynamicCardComponent {
    private View mView;
    private LinearLayout bgView;
    private ImageView contentImg;
    private Context mContext;

    public DynamicCardImage(Context context) {
        super(context);
        init(context);
    }

    public DynamicCardImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicCardImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DynamicCardImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.dynamic_card_image, this, false);
        bgView = mView.findViewById(R.id.bg_layout);
        contentImg = mView.findViewById(R.id.content_img);
        addView(mView);
    }

    @Override
    public void updateComponent(DynamicCardMessage.Component component) {
        // A 5 dp default serves both vertical paddings when the style gives no value above 0.
        int defaultPadding = (int)(5 * mContext.getResources().getDisplayMetrics().density);
        int paddingTop = component.getStyle() != null && component.getStyle().getMarginTop() > 0 ? (int)(component.getStyle().getMarginTop() * mContext.getResources().getDisplayMetrics().density) : defaultPadding;
        int paddingBottom = component.getStyle() != null && component.getStyle().getMarginBottom() > 0 ? (int)(component.getStyle().getMarginBottom() * mContext.getResources().getDisplayMetrics().density) : defaultPadding;

        // Default height is 100 dp: 300 px at density 3, 275 px at density 2.75.
        int defaultHeight = (int)(100 * mContext.getResources().getDisplayMetrics().density)/*dp*/;
        // A positive style height in dp overrides the default: height 120 at density 3 gives 360
        // px.
        int height = component.getStyle() != null && component.getStyle().getHeight() > 0 ? (int)(component.getStyle().getHeight() * mContext.getResources().getDisplayMetrics().density) : defaultHeight;


        // Read at update time; View.getWidth returns 0 until the view has been laid out.
        int width = mView.getWidth();

        bgView.setPadding(0, paddingTop, 0, paddingBottom);

        // The image view comes from the inflated layout and so already has layout params; only the
        // height is replaced.
        ViewGroup.LayoutParams params = contentImg.getLayoutParams();
        params.height = height;
        contentImg.setLayoutParams(params);


        // fitXY, centerCrop and fitLeft map to their scale types and any other non-null string to
        // FIT_CENTER; a null model keeps the current scale type.
        if (component.getStyle() != null && component.getStyle().getModel() != null){
            if (component.getStyle().getModel().equals("fitXY")){
                contentImg.setScaleType(ImageView.ScaleType.FIT_XY);
            }else if (component.getStyle().getModel().equals("centerCrop")){
                contentImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else if (component.getStyle().getModel().equals("fitLeft")){
                contentImg.setScaleType(ImageView.ScaleType.FIT_START);
            }else{
                contentImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

        }

        // Non-string content skips loading, so a reused view keeps its old image.
        if (component.getContent() != null && component.getContent() instanceof String){
            // The callback loads whatever result it receives, without checking isDoneSuccess.
            StorageHelper.ensurePublicUrl((String) component.getContent(), new StorageHelper.Callback() {
                @Override
                public void onResult(boolean isDoneSuccess, String result) {
                    // Uses the width and height captured above, not values read when the callback
                    // runs.
                    ImageManager.loadImageWithPlaceholders(mContext, result, contentImg, width, height, R.drawable.placeholder_news);
                }
            });
        }
    }


}
