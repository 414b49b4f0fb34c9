/*
 * Shows a PDF whose URL comes from the intent. onCreate binds the views, styles the title bar from
 * the shared OpenPdfService config, then calls initData, which reads the title and URL and hands
 * them to downLoadPdf. A preference store keyed by the MD5 hex of the URL maps each URL to a local
 * file path, so a file downloaded before opens at once. Otherwise the file is downloaded, its path
 * is recorded and openPdfFile renders it. Changes to the loading view go through
 * ThreadManager.postToMain so that the download callbacks can call them.
 */
package com.torsavex.awesome.pdf.reader;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torsavex.awesome.file.download.DownLoadManager;
import com.torsavex.awesome.file.download.IDownLoadCallBack;
import com.torsavex.awesome.file.download.protocol.Response;
import com.torsavex.awesome.file.download.utils.CommonUtils;
import com.torsavex.awesome.file.storage.PreferenceStorge;
import com.torsavex.awesome.file.storage.hash.HashingString;
import com.torsavex.awesome.utils.android.StatusBarUtil;
import com.torsavex.awesome.utils.concurrent.ThreadManager;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

/**
 * 下载并展示pdf文件的页面
 **/

public class CommonPdfActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "CommonPdfActivity";
    protected LinearLayout mBackView;
    protected LinearLayout mRightLayout;
    protected LinearLayout mLayoutOtherPrivacy;
    protected View mLoadingView;
    protected ImageView mLeftView;
    protected ImageView mRightImgView;
    protected RelativeLayout mTitleBarLayout;
    protected View mSystemBar;
    protected TextView mRightTextView;
    protected TextView mTitleView;
    protected TextView mUmengPricyLinkView;
    protected TextView mJiguangPricyLinkView;

    protected PDFView mPdfView;

    /**
     * Must run after setContentView, since every later method reads these fields. Only the back
     * and right containers get click listeners.
     */
    private void initViews() {
        mTitleBarLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);
        mBackView = (LinearLayout) findViewById(R.id.ll_back);
        mRightLayout = (LinearLayout) findViewById(R.id.ll_right_container);
        mLayoutOtherPrivacy = (LinearLayout) findViewById(R.id.layout_other_privacy_container);
        mLeftView = (ImageView) findViewById(R.id.iv_back);
        mRightImgView = (ImageView) findViewById(R.id.title_right_img);
        mRightTextView = (TextView) findViewById(R.id.title_right_txt);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mUmengPricyLinkView = (TextView) findViewById(R.id.tv_umeng_privacy_link);
        mJiguangPricyLinkView = (TextView) findViewById(R.id.tv_jiguang_privacy_link);
        mPdfView = (PDFView) findViewById(R.id.view_pdf);
        mSystemBar = findViewById(R.id.view_system_bar);
        mLoadingView = findViewById(R.id.layout_loading);
        mBackView.setOnClickListener(this);
        mRightLayout.setOnClickListener(this);
    }

    /**
     * 重置参数
     */
    private void resetTitleBar() {
        // The spacer takes the status bar height and is shown only when showSystemBar returns
        // true. If the spacer has no layout params, neither its height nor its visibility is
        // touched.
        ViewGroup.LayoutParams params = mSystemBar.getLayoutParams();
        if (params != null) {
            params.height = StatusBarUtil.getStatusBarHeight();
            mSystemBar.setVisibility(showSystemBar() ? View.VISIBLE : View.GONE);
        }

        OpenPdfService.PdfViewConfig config = OpenPdfService.getInstance().getConfig();
        // With no config set, the title bar keeps its layout defaults.
        if (config == null) {
            return;
        }

        // Zero means unset for each resource and size field, so the value from the layout stays.
        if (config.titleBarBackground != 0) {
            mTitleBarLayout.setBackgroundResource(config.titleBarBackground);
            mSystemBar.setBackgroundResource(config.titleBarBackground);
        }
        ViewGroup.LayoutParams titleLayoutParams = mTitleBarLayout.getLayoutParams();
        if (titleLayoutParams != null) {
            if (config.titleBarHeight != 0) {
                titleLayoutParams.height = config.titleBarHeight;
            }
        }

        mLeftView.setVisibility(config.leftIconRes != 0 ? View.VISIBLE : View.GONE);
        if (config.leftIconRes != 0) {
            mLeftView.setBackgroundResource(config.leftIconRes);
        }

        // A right icon takes precedence over right text: when rightIconRes is nonzero the text
        // view is hidden even if rightText is set.
        mRightImgView.setVisibility(config.rightIconRes != 0 ? View.VISIBLE : View.GONE);
        if (config.rightIconRes != 0) {
            mRightImgView.setBackgroundResource(config.rightIconRes);
            mRightTextView.setVisibility(View.GONE);
        } else {
            mRightTextView.setVisibility(TextUtils.isEmpty(config.rightText) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(config.rightText)) {
                mRightTextView.setText(config.rightText);
            }
        }
    }

    /**
     * 隐藏加载框
     */
    protected void dimissLoading() {
        // The null check covers a call made before initViews has bound the loading view.
        ThreadManager.postToMain(() -> {
                    if (mLoadingView == null) {
                        return;
                    }
                    mLoadingView.setVisibility(View.GONE);
                }
        );
    }

    /**
     * 下载pdf文件
     */
    protected void downLoadPdf(String url, String dir, String fileName, String tempDir) {
        // Without a URL or a target directory nothing is loaded and no loading view is shown.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dir)) {
            return;
        }
        // Example: if the MD5 hex key of the URL maps to a stored path whose file still exists,
        // that file opens with no download.
        String pdfFilePath = getLocalPdfPath(url);
        if (!TextUtils.isEmpty(pdfFilePath)) {
            // 如果文件已存在，则直接打开文件
            File file = new File(pdfFilePath);
            // If the recorded file is gone, its entry is removed and the code falls through to a
            // fresh download, which records a new path.
            if (file.exists()) {
                Log.d(TAG, "The pdfFile exist in " + pdfFilePath);
                dimissLoading();
                openPdfFile(pdfFilePath);
                return;
            } else {
                // 如果文件本地没有了，需要从sp中移除
                PreferenceStorge.getInstance().remove(getApplicationContext(),
                        HashingString.fromString(url).md5().toHex());
            }
        }
        showLoading();

        // The callback acts only on errors and completion, and progress updates are ignored. Each
        // path hides the loading view.
        DownLoadManager.getInstance().download(getApplicationContext(), url, dir,
                fileName, "", "", false, tempDir, new IDownLoadCallBack() {
                    @Override
                    public void onStateChanged(Response.State state, int downloadId, int progress,
                                               long currentLength, long totalLength, String downloadUri,
                                               String... extra) {

                    }

                    @Override
                    public void onError(int errorType, String errorMessage, String... extra) {
                        Log.e(TAG, "Download pdf failed, the code : " + errorType + ", the msg : " + errorMessage);
                        dimissLoading();
                    }

                    @Override
                    public void onFinish(int downloadType, long totalLength, String downloadUri) {
                        Log.d(TAG, "Download pdf success, the downloadId : " + downloadType + ", totalSize : "
                                + totalLength + ", localUri : " + downloadUri);
                        // Stores the downloadUri under the same MD5 hex key that getLocalPdfPath
                        // reads, so the next visit to this URL finds the file.
                        PreferenceStorge.getInstance().putString(getApplicationContext(),
                                HashingString.fromString(url).md5().toHex(), downloadUri);
                        // Posted so that PDFView is loaded on the main thread.
                        ThreadManager.postToMain(() -> openDownloadedPdf(downloadUri));
                        dimissLoading();
                    }

                    private void openDownloadedPdf(String pdfFilePath) {
                        // 打开文件
                        openPdfFile(pdfFilePath);
                    }
                });
    }

    /**
     * 拿到本地pdf文件地址
     */
    protected String getLocalPdfPath(String url) {
        // initData sets the preference name before the first lookup reaches here. Returns whatever
        // the store holds for the key, which may be empty.
        String key = HashingString.fromString(url).md5().toHex();
        String pdfFilePath = PreferenceStorge.getInstance().getString(getApplicationContext(), key);
        return pdfFilePath;
    }

    /**
     * 主动发起数据请求
     */
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String title = intent.getStringExtra(PdfConstants.INTENT_TITLE);
        // The title from the intent replaces the layout title only when it is non-empty.
        if (mTitleView != null && !TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }

        PreferenceStorge.getInstance().setPreferenceName(PdfConstants.PREFERENCE_NAME_PDF);
        //打开文件
        String url = intent.getStringExtra(PdfConstants.INTENT_URL);
        String dir = CommonUtils.getInstance().getDefaultDownloadDir(getApplicationContext());
        String fileName = CommonUtils.getInstance().getFileName(url);
        // tempDir is the default download directory plus the TEMPLATE subfolder.
        String tempDir = dir + File.separator + PdfConstants.TEMPLATE;
        downLoadPdf(url, dir, fileName, tempDir);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        //后退
        if (R.id.ll_back == v.getId()) {
            finish();
        }
        OpenPdfService.getInstance().getConfig();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden and the window goes fullscreen, so the layout's own title bar
        // and optional spacer take their place.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        //隐藏手机顶部的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_common_pdf);

        // Order matters: views must be bound before resetTitleBar styles them and before initData
        // sets the title and may open a file.
        initViews();
        resetTitleBar();
        initData();
    }

    /**
     * Subclasses return true to show a spacer the height of the status bar above the title bar.
     */
    protected boolean showSystemBar() {
        return false;
    }

    /**
     * 打开手机内pdf文件
     */
    protected void openPdfFile(String pdfPath) {
        // With no view or no path, nothing is rendered.
        if (mPdfView == null || TextUtils.isEmpty(pdfPath)) {
            return;
        }
        OpenPdfService.PdfViewConfig config = OpenPdfService.getInstance().getConfig();
        File file = new File(pdfPath);
        PDFView.Configurator c = mPdfView.fromFile(file);
        // Config values apply only when a config is set; otherwise the PDFView defaults are used.
        if (config != null) {
            c.defaultPage(config.defaultPage);
            c.enableSwipe(config.swipeEnabled);
            c.swipeHorizontal(config.swipeHorizontal);
            c.spacing(config.pageSpacing);
            c.scrollHandle(config.scrollHandle);
            c.onLoad(null);
            c.onPageChange(null);
            c.onError(null);
        }
        c.load();
    }


    /**
     * 显示加载loading
     */
    protected void showLoading() {
        ThreadManager.postToMain(() ->
                {
                    if (mLoadingView == null) {
                        return;
                    }
                    // The visibility check means the frame animation is set up and started only
                    // when the view goes from hidden to shown.
                    if (mLoadingView.getVisibility() != View.VISIBLE) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        ImageView imageView = (ImageView) mLoadingView.findViewById(R.id.iv_loading);
                        imageView.setBackgroundResource(R.drawable.anim_loading_animation);

                        Drawable anim = imageView.getBackground();
                        AnimationDrawable frameAnim = (AnimationDrawable) anim;
                        // The animation is set to loop rather than play once.
                        frameAnim.setOneShot(false);
                        frameAnim.start();
                    }
                }
        );
    }
}
