/*
 * Opens a full-screen, swipeable preview of a list of images, starting at a given index. The
 * static start overloads pack the list, the start index and the display options into Intent
 * extras. onCreate reads them back, hands the list to a FragmentPhotoPagerAdapter and jumps the
 * pager to the start index. The conversation type and id and the page being scrolled are kept in
 * static fields, so they stay readable from outside after onCreate and are overwritten by each new
 * preview.
 */
package com.cylavik.im.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.bean.ImageBean;
import com.cylavik.im.image.listener.OnLoadNetImageListener;
import com.cylavik.im.image.widget.ViewPagerFixed;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.adapter.FragmentPhotoPagerAdapter;
import com.cylavik.im.main.ui.adapter.ViewPageAdapter;
import com.cylavik.im.main.utils.ToastUtils;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class PreviewImageActivity extends AppCompatActivity {
    private static final String TAG = "PreviewImageActivity";
    /**
     * Start index from EXTRA_INT; 0 when the extra is absent.
     */
    private int mPos;
    public static final int PREVIEW_RQUEST_CODE = 101;
    private static final String EXTRA_INT = "extra_int";
    private static final String EXTRA_OBJ = "extra_obj";

    private static final String EXTRA_CONVTYPE = "extra_convtype";      //会话类型
    private static final String EXTRA_CONVID = "extra_convid";     //会话ID
    private static final String EXTRA_ISICONSHOW = "extra_isiconshow";      //图标是否展示
    private static final String EXTRA_SHOWBOTTOM = "extra_show_bottom"; //底部信息展示与否
    public static final String EXTRA_NEED_LONG_CLICK = "extra_need_long_click";
    public static final String EXTRA_MESSAGE_ID = "extra_message_id"; // 消息id
    public static final String ACTION_PREVIEW_LOCATE = "preview_locate_action";
    public static final String ACTION_PREVIEW_FORWARD = "preview_forward_action";

    private ViewPageAdapter mAdater;
    private FragmentPhotoPagerAdapter mPhotoAdater;
    private ViewPagerFixed mViewPage;
    /**
     * Items to page through; replaced by the list from the intent and set to an empty list if that
     * is null, before the adapter gets it.
     */
    private List<IImageFile> mDatas = new ArrayList<>();
    /**
     * Set on every scroll callback to the position the pager reports, so it follows the page being
     * shown.
     */
    public static int mCurrentPosition;
    /**
     * Defaults to true and is passed to the photo adapter together with mShowBottom.
     */
    private boolean mNeedLongClick = true;

    public static int mConvType;
    public static long mConvId;
    private boolean mIsIconShow;
    //底部信息展示
    private boolean mShowBottom=true;

    private ImageView mViewFindImage;

    private void initView() {
    }

    /**
     * Previews a single image from a path or URL as a one-item list at position 0. Width and
     * height are filled in before the start so the ImageBean carries its size; a null context or
     * empty path does nothing.
     */
    public static void start(final Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        final ArrayList<IImageFile> imageList = new ArrayList<>();
        final ImageBean imageBean = new ImageBean();
        imageBean.path = path;
        // Paths starting with "http" are sized over the network, and the activity is started only
        // from the callback, so no preview opens if the size never arrives.
        if (path.startsWith("http")) {
            ImageManager.fetchImageSize(context, path, new OnLoadNetImageListener() {
                @Override
                public void onSizeLoaded(int width, int height) {
                    imageBean.width = width;
                    imageBean.height = height;
                    imageList.add(imageBean);
                    PreviewImageActivity.start(context, 0, imageList);
                }
            });
        } else {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // Decodes only the bounds, so width and height are read without loading pixels; if
            // decoding fails, BitmapFactory reports -1 for both.
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, newOpts);
            imageBean.width = newOpts.outWidth;
            imageBean.height = newOpts.outHeight;
            imageList.add(imageBean);
            PreviewImageActivity.start(context, 0, imageList);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Zero for both animations removes the exit transition when back is pressed.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so the no-title and
        // full-screen settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        if (getIntent() == null) {
            finish();
        }
        mPos = getIntent().getIntExtra(EXTRA_INT, 0);
        mDatas = getIntent().getParcelableArrayListExtra(EXTRA_OBJ);

        mNeedLongClick = getIntent().getBooleanExtra(EXTRA_NEED_LONG_CLICK, true);
        mShowBottom = getIntent().getBooleanExtra(EXTRA_SHOWBOTTOM, true);
        mConvType = getIntent().getIntExtra(EXTRA_CONVTYPE, 0);
        mConvId = getIntent().getLongExtra(EXTRA_CONVID, 0L);
        mIsIconShow = getIntent().getBooleanExtra(EXTRA_ISICONSHOW, false);

        initView();
        // A missing list becomes empty so the adapter and the scroll listener never see null.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mViewPage = (ViewPagerFixed) findViewById(R.id.viewpager);
        mPhotoAdater = new FragmentPhotoPagerAdapter(getSupportFragmentManager(), mNeedLongClick, mShowBottom);
        mPhotoAdater.setPhotoList(mDatas);
        mPhotoAdater.setDefaultPosAndFirstPlayer(mPos, true);
        mViewPage.setAdapter(mPhotoAdater);
        // Passing false jumps straight to the start page with no scroll animation.
        mViewPage.setCurrentItem(mPos, false);

        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    mCurrentPosition = position;
                    int mDuration = 0;
                    // Every bound is checked before get, so an index outside the list reads
                    // nothing; any exception is printed and logged through xlog instead of
                    // escaping the scroll callback.
                    if(mDatas != null && !mDatas.isEmpty() && mCurrentPosition < mDatas.size() && mCurrentPosition >=0 && mDatas.get(mCurrentPosition) != null){
                        mDuration = mDatas.get(mCurrentPosition).getVideoLenght();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace(TAG, e, "");
                }
            }
            @Override
            public void onPageSelected(int position) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shortest form: long-press on, then passed down to the seven-argument form with conversation
     * type 0, id 0 and no icon.
     */
    public static void start(Context context, int pos, ArrayList<IImageFile> datas) {
        start(context, pos, datas, true);
    }

    /**
     * Passes conversation type 0, id 0 and no icon to the seven-argument form.
     */
    public static void start(Context context, int pos, ArrayList<IImageFile> datas, boolean needlongclick) {
        start(context, pos, datas, needlongclick, 0, 0, false);
    }
    /**
     * Same defaults, but with an explicit showBottom, routed to the eight-argument form that
     * writes EXTRA_SHOWBOTTOM.
     */
    public static void start(Context context, int pos, boolean needlongclick, ArrayList<IImageFile> datas, boolean showBottom) {
        start(context, pos, datas, needlongclick, showBottom, 0, 0, false);
    }

    /**
     * The request code is PREVIEW_RQUEST_CODE, so a calling Activity can match the result.
     * Non-Activity contexts get a plain start with no result.
     */
    public static void start(Context context, int pos, ArrayList<IImageFile> datas, boolean needlongclick, boolean showBottom, int convType, long convId, boolean isIconShow) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra(EXTRA_INT, pos);
        intent.putParcelableArrayListExtra(EXTRA_OBJ, datas);
        intent.putExtra(EXTRA_NEED_LONG_CLICK, needlongclick);
        intent.putExtra(EXTRA_CONVTYPE, convType);
        intent.putExtra(EXTRA_CONVID, convId);
        intent.putExtra(EXTRA_ISICONSHOW, isIconShow);
        intent.putExtra(EXTRA_SHOWBOTTOM, showBottom);
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, PREVIEW_RQUEST_CODE);
            } else {
                // Starting an Activity from a non-Activity context requires a new task, so the
                // flag is added here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // A failed start shows preview_error_info and does not throw to the caller.
            ToastUtils.showResId(context, R.string.preview_error_info);
            e.printStackTrace();
        }

    }
    /**
     * Same as the eight-argument form, except EXTRA_SHOWBOTTOM is not written, so onCreate falls
     * back to true.
     */
    public static void start(Context context, int pos, ArrayList<IImageFile> datas, boolean needlongclick, int convType, long convId, boolean isIconShow) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra(EXTRA_INT, pos);
        intent.putParcelableArrayListExtra(EXTRA_OBJ, datas);
        intent.putExtra(EXTRA_NEED_LONG_CLICK, needlongclick);
        intent.putExtra(EXTRA_CONVTYPE, convType);
        intent.putExtra(EXTRA_CONVID, convId);
        intent.putExtra(EXTRA_ISICONSHOW, isIconShow);

        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, PREVIEW_RQUEST_CODE);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtils.showResId(context, R.string.preview_error_info);
            e.printStackTrace();
        }
    }

}
