/*
 * Renders rich cards from a data bean: one card when the bean has no children, otherwise a primary
 * card followed by one row per child. Callers set the bean and listener, then call showView, which
 * clears and rebuilds every child view; setting a new bean alone changes nothing on screen. Each
 * card's click passes its own bean to the listener, which is looked up at click time, so the
 * listener may also be set after showView.
 */
package com.cylavik.im.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.model.remote.bean.MultiGraphicDataBean;

/**
 * 单图文及多图文展示布局文件
 */
public class MultiGraphicLayout extends LinearLayout {

    private Context mContext;
    private MultiGraphicDataBean mMultiGraphicDataBean;
    private OnMultiGraphicClickListener mOnMultiGraphicClickListener;

    public MultiGraphicLayout(Context context) {
        super(context);
        mContext = context;
    }

    public MultiGraphicLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MultiGraphicLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setMultiGraphicDataBean(MultiGraphicDataBean bean) {
        mMultiGraphicDataBean = bean;
    }

    public interface OnMultiGraphicClickListener {
        void onGraphicClick(MultiGraphicDataBean.MultiGraphicBean bean);
    }

    public void setOnMultiGraphicClickListener(OnMultiGraphicClickListener listener) {
        mOnMultiGraphicClickListener = listener;
    }


    /**
     * Leaves the layout empty when there is no bean or no primary item; a null or empty child list
     * selects the single-card form.
     */
    public void showView() {
        removeAllViews();
        if (mMultiGraphicDataBean == null || mMultiGraphicDataBean.getPrimary() == null)
            return;

        boolean isSingleGraphic = (mMultiGraphicDataBean.getChild() == null || mMultiGraphicDataBean.getChild().isEmpty());

        if(isSingleGraphic){
            showSingleRichCard(mMultiGraphicDataBean.getPrimary());
        }else{
            showMultiRichCards();
        }

    }

    /**
     * Inflates the single-card layout, loads the image fit-centered with the large placeholder,
     * fills title and description, and appends the card.
     */
    private void showSingleRichCard(MultiGraphicDataBean.MultiGraphicBean bean){
        if(mContext == null && bean == null)
            return;

        View cardView = LayoutInflater.from(mContext).inflate(R.layout.layout_single_graphic, null);
        ImageView iconIv = cardView.findViewById(R.id.iv_single_graphic_image);
        TextView titleTv = cardView.findViewById(R.id.tv_single_graphic_title);
        TextView descTv = cardView.findViewById(R.id.tv_single_graphic_desc);
        // The image view is measured on its own before being attached, and the measured width and
        // height are passed to the loader as the target size; the primary card and child rows do
        // the same.
        iconIv.measure(MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
        int width = iconIv.getMeasuredWidth();
        int height = iconIv.getMeasuredHeight();
        ImageManager.loadFitCenterImage(mContext, bean.getImgUrl(), iconIv, width, height, R.drawable.multi_graphic_large_default_img);
        titleTv.setText(bean.getTitle());
        descTv.setText(bean.getDiscript());

        cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnMultiGraphicClickListener != null){
                    mOnMultiGraphicClickListener.onGraphicClick(bean);
                }
            }
        });
        addView(cardView);
    }

    /**
     * The primary card is added first and then the child rows, so after removeAllViews the primary
     * sits at the top.
     */
    private void showMultiRichCards(){
        if(mContext == null )
            return;

        showPrimary(mMultiGraphicDataBean.getPrimary());
        showChilds();

    }

    /**
     * Like the single card but without a description; a null primary adds nothing.
     */
    private void showPrimary(final MultiGraphicDataBean.MultiGraphicBean bean){

        if(bean ==null)
            return;

        View primaryView = LayoutInflater.from(mContext).inflate(R.layout.layout_multi_graphic_primary, null);
        ImageView iconIv = primaryView.findViewById(R.id.iv_multi_img_txt_card_image);
        TextView titleTv = primaryView.findViewById(R.id.tv_multi_img_txt_card_title);
        iconIv.measure(MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
        int width = iconIv.getMeasuredWidth();
        int height = iconIv.getMeasuredHeight();
        ImageManager.loadFitCenterImage(mContext, bean.getImgUrl(), iconIv, width, height, R.drawable.multi_graphic_large_default_img);
        titleTv.setText(bean.getTitle());

        primaryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mOnMultiGraphicClickListener != null){
                    mOnMultiGraphicClickListener.onGraphicClick(bean);
                }
            }
        });
        addView(primaryView);
    }

    /**
     * Each child row uses loadBitmapFitCenter and the small placeholder, unlike the loader and
     * placeholder used for the primary card.
     */
    private void showChilds() {

        for (int i = 0; i < mMultiGraphicDataBean.getChild().size(); i++) {
            final MultiGraphicDataBean.MultiGraphicBean bean = mMultiGraphicDataBean.getChild().get(i);
            View childView = LayoutInflater.from(mContext).inflate(R.layout.layout_multi_graphic_child, null);
            ImageView imageIv = childView.findViewById(R.id.iv_multi_graphic_child_img);
            TextView titleTv = childView.findViewById(R.id.tv_multi_graphic_child_title);
            View lineView = childView.findViewById(R.id.multi_graphic_child_line);
            imageIv.measure(MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
            int width = imageIv.getMeasuredWidth();
            int height = imageIv.getMeasuredHeight();
            ImageManager.loadBitmapFitCenter(mContext, bean.getImgUrl(), imageIv, width, height, R.drawable.multi_graphic_small_default);
            titleTv.setText(bean.getTitle());

            // The divider is hidden on the last row only: with three children, rows 0 and 1 show
            // it and row 2 does not.
            if(i == mMultiGraphicDataBean.getChild().size() - 1){
                lineView.setVisibility(GONE);
            }else{
                lineView.setVisibility(VISIBLE);
            }

            // The bean is captured per iteration, so each row reports its own item.
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnMultiGraphicClickListener != null){
                        mOnMultiGraphicClickListener.onGraphicClick(bean);
                    }
                }
            });

            addView(childView);
        }


    }

}
