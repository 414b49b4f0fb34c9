/*
 * Builds a title bar from an inflated layout with a left image button, a centred title and a right
 * text button. The constructor inflates and binds the views through ButterKnife and applies styled
 * attributes. It then sets this class as the click listener of both buttons, and onClick forwards
 * each tap to the listener a caller has set. onLayout repositions the three parts so the title
 * stays centred on the screen, and background setters go to the inflated view instead of this
 * LinearLayout.
 */
package com.cylavik.im.main.newVersion.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.utils.DensityUtil;

/**
 * OnClickListener here is View.OnClickListener.
 */
public class NavigationBar extends LinearLayout implements OnClickListener {

    private Context context;
    /**
     * Marker value for the color attributes: a color equal to it counts as not set and is not
     * applied.
     */
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#123456");

    /**
     * Read once when the view is created; onLayout centres the title against this value, not
     * against the view's own width.
     */
    int screenWidth = DensityUtil.getScreenWidth();//屏幕宽度

    /**
     * Bound fields are not private because NavigationBar_ViewBinding assigns them directly.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titleLayout)
    FrameLayout titleLayout;
    @BindView(R.id.left_btn)
    ImageView leftBtn;
    @BindView(R.id.leftLayout)
    LinearLayout leftLayout;
    @BindView(R.id.right_btn)
    TextView rightBtn;
    @BindView(R.id.rightLayout)
    LinearLayout rightLayout;
    /**
     * Caller callbacks; while null, a tap on that button does nothing.
     */
    private OnClickListener mLeftBtnOnClickListener;
    private OnClickListener mRightBtnOnClickListener;
    private View mView;
    private AddBtnBuilder mAddBtnBuilder;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 初始化布局
        this.context = context;
        // The inflated view is the only child and holds every bound view, so binding searches
        // mView, not this.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_navigationbar, this, false);
        ButterKnife.bind(this, mView);
        addView(mView);

        // 获取属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar);

        int defaultColor = DEFAULT_BACKGROUND_COLOR;
        // Index 0 is read both as a color and as a drawable; when a drawable is found,
        // setBackground below replaces the color.
        int backgroundColor = typedArray.getColor(0, defaultColor);
        Drawable backgroundDrawable = typedArray.getDrawable(0);

        String title = typedArray.getString(10);
        int titleColor = typedArray.getColor(9, 0xFFFFFFFF);
        Drawable leftDrawable = typedArray.getDrawable(1);

        // Index 5 is likewise read both ways, for the right button's background.
        int rightColor = typedArray.getColor(5, defaultColor);
        Drawable rightDrawable = typedArray.getDrawable(5);
        String rightTextBtn = typedArray.getString(6);
        int rightTextBtnColor = typedArray.getColor(7, 0xFFFFFFFF);

        // 设置内容
        if (backgroundColor != defaultColor) {
            setBackgroundColor(backgroundColor);
        }
        if (backgroundDrawable != null) {
            setBackground(backgroundDrawable);
        }


        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        // Sizes are read in pixels and applied with COMPLEX_UNIT_PX, so they are not scaled a
        // second time; defaults come from dimension resources.
        int titleTextSize = typedArray.getDimensionPixelSize(11, (int) getResources().getDimension(R.dimen.text_sp_19));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        tvTitle.setTextColor(titleColor);

        if (leftDrawable != null) {
            leftBtn.setBackground(leftDrawable);
        }


        if (rightColor != defaultColor) {
            rightBtn.setBackgroundColor(rightColor);
        }

        if (rightDrawable != null) {
            rightBtn.setBackground(rightDrawable);
        }

        if (!TextUtils.isEmpty(rightTextBtn)) {
            rightBtn.setText(rightTextBtn);
            // Padding of 5 dp is added only when the right button carries text.
            int textBtnPadding = DensityUtil.dpToPx(5.0F);
            rightBtn.setPadding(textBtnPadding, textBtnPadding, textBtnPadding, textBtnPadding);
        }

        rightBtn.setTextColor(rightTextBtnColor);
        int rightTextBtnSize = typedArray.getDimensionPixelSize(8, (int) getResources().getDimension(R.dimen.text_sp_15));
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextBtnSize);

        // Recycled only after the last read, since the right text size is read late.
        typedArray.recycle();
        setListener();
        // A single builder is created here, and createAddBtnBuilder returns this same instance on
        // every call.
        mAddBtnBuilder = new AddBtnBuilder();
    }

    private void setListener() {
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    public AddBtnBuilder createAddBtnBuilder() {
        return mAddBtnBuilder;
    }

    public class AddBtnBuilder {

        public AddBtnBuilder() {

        }


    }

    @Override
    public void onClick(View v) {

        // Both buttons share this listener, so the tap is routed by view id.
        switch (v.getId()) {
            case R.id.left_btn:

                if (mLeftBtnOnClickListener != null) {
                    mLeftBtnOnClickListener.onClick(v);
                }
                break;
            case R.id.right_btn:

                if (mRightBtnOnClickListener != null) {
                    mRightBtnOnClickListener.onClick(v);
                }
                break;
            default:
                break;

        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The parent layout runs first; the three parts are then moved inside their own parent,
        // with coordinates from 0 and a height of b - t.
        super.onLayout(changed, l, t, r, b);
        int leftWidth = leftLayout.getMeasuredWidth();//左边部分的宽度
        int rightWidth = rightLayout.getMeasuredWidth();//右边部分的宽度
        int maxWidth = leftWidth > rightWidth ? leftWidth : rightWidth;//左右两边取最大值
        // The title gets the screen width minus twice the wider side, so it stays centred.
        // Example: screen 1080, left 200, right 150 gives a 680 title from 200 to 880, and the
        // right part from 880 to the right edge.
        int titleWidth = screenWidth - 2 * maxWidth;
        // When the wider side takes half the screen width or more, the title is hidden and the
        // parts keep the positions their parent gave them.
        if (titleWidth <= 0) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            leftLayout.layout(0, 0, maxWidth, b - t);
            titleLayout.layout(maxWidth, 0, maxWidth + titleWidth, b - t);
            // The right part takes what remains up to this view's own width, which can differ from
            // screenWidth.
            rightLayout.layout(maxWidth + titleWidth, 0, r - l, b - t);
        }

    }


    @Override
    public void setBackground(Drawable background) {
        // Backgrounds go to the inflated child, which covers this view, so the constructor's
        // attribute backgrounds also land there.
        mView.setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        mView.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        mView.setBackgroundResource(resid);
    }

    public void setLeftBtnBackground(Drawable drawable) {
        leftBtn.setBackground(drawable);
    }

    public void setLeftBtnBackgroundColor(int color) {
        leftBtn.setBackgroundColor(color);
    }

    public void setLeftBtnBackgroundResource(int resid) {
        leftBtn.setBackgroundResource(resid);
    }

    public void setRightBtnBackground(Drawable drawable) {
        rightBtn.setBackground(drawable);
    }

    public void setRightBtnBackgroundColor(int color) {
        rightBtn.setBackgroundColor(color);
    }

    public void setRightBtnBackgroundResource(int resid) {
        rightBtn.setBackgroundResource(resid);
    }

    public void setRightBtnColor(int color) {
        rightBtn.setTextColor(color);
    }

    public void setTitleTextSize(float size) {
        // Unlike the constructor, this setter and setRightBtnTextSize take scaled-pixel units
        // through TextView.setTextSize(float).
        tvTitle.setTextSize(size);
    }

    public void setRightBtnText(CharSequence text) {
        rightBtn.setText(text);
    }

    public void setRightBtnTextSize(float size) {
        rightBtn.setTextSize(size);
    }

    public void setTitle(int stringId) {
        tvTitle.setText(stringId);
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }


    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * Replaces any earlier listener; null makes taps do nothing.
     */
    public void setLeftBtnOnClickListener(OnClickListener l) {
        mLeftBtnOnClickListener = l;
    }


    public void setRightBtnOnClickListener(OnClickListener l) {
        mRightBtnOnClickListener = l;
    }

    public void setRightBtnVisible(boolean visible) {
        // GONE lets the right part shrink, which changes the widths onLayout uses to centre the
        // title.
        rightBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftBtnVisible(boolean visible) {
        leftBtn.setVisibility(visible ? VISIBLE : GONE);
    }


}
