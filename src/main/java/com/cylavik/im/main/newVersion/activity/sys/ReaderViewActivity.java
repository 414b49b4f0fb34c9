/*
 * Displays a local file whose path and title arrive in a "bundle" extra. Files ending in png, jpeg
 * or jpg are drawn into an ImageView with Glide; any other file goes to a ReaderView. If the
 * ReaderView reports failure, the file is handed to another app through an ACTION_VIEW intent with
 * a content URI, and a toast appears when that fails. onCreate sets the layout and a translucent
 * light status bar, then renderViewTree runs initViews, initData, setListener and statusBarDisplay
 * in that order. That order matters because each later step uses views that initViews looks up.
 * onDestroy stops the reader's display.
 */
package com.cylavik.im.main.newVersion.activity.sys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.newVersion.utils.FileProvider7;
import com.cylavik.im.main.newVersion.utils.FileUtils;
import com.cylavik.im.main.newVersion.view.X5WebView.ReaderView;
import com.cylavik.im.main.utils.systembar.SystemBarStyleCompat;
import com.cylavik.im.ui.base.NavigationBar;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.io.File;

public class ReaderViewActivity extends FragmentActivity {
    NavigationBar navigationBar;
    ReaderView readerView;
    ImageView ivImg;
    private String filePath;
    //用于填充沉浸式状态栏高度
    View statusBar;

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        readerView = (ReaderView) findViewById(R.id.readerView);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        statusBar = findViewById(R.id.status_bar);
        // The filler is shown. statusBarDisplay sizes it, so it takes the status bar's space.
        statusBar.setVisibility(View.VISIBLE);
    }

    protected void setListener() {
        navigationBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Exact, case-sensitive match against png, jpeg and jpg; any other extension, such as gif or
     * pdf, takes the document path.
     */
    private boolean isImgFile(String filePath) {
        String extra = FileUtils.getFileExtension(filePath);
        if ("png".equals(extra) || "jpeg".equals(extra) || "jpg".equals(extra)) {
            return true;

        } else {
            return false;
        }
    }

    protected void initData() {
        // Without the bundle, nothing is loaded: the title, image and reader all stay as the
        // layout defines them.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            filePath = bundle.getString("filePath");
            String name = bundle.getString("name");
            navigationBar.showTitleBar(name, "", "", R.drawable.back, 0);
            if (isImgFile(filePath)) {
                ivImg.setVisibility(View.VISIBLE);
                readerView.setVisibility(View.GONE);
                // Glide loads straight from the path string; only the reader branch below checks
                // that the file exists.
                Glide.with(this).load(filePath).into(ivImg);

            } else {
                ivImg.setVisibility(View.GONE);
                readerView.setVisibility(View.VISIBLE);
                // Registered before displayFile is called, so the handler is in place when display
                // starts.
                readerView.setOnReaderCallBack(new ReaderView.OnReaderCallBack() {
                    @Override
                    public void onReaderResult(boolean isOk) {
                        if (!isOk) {
                            try{
                                File file = new File(filePath);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                //要根据文件类型获取对应的mimeType
                                String type = FileUtils.getMimeType(file);
                                // Any exception from the MIME lookup, FileProvider7.getUri or
                                // startActivity lands in the catch and shows the open-failure
                                // toast.
                                intent.setDataAndType(FileProvider7.getUri(ReaderViewActivity.this, file), type);

                                startActivity(intent);
                            } catch (Exception e) {
                                //不可用
                                Toast.makeText(ReaderViewActivity.this, R.string.file_open_fail, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
                // An empty path or a missing file skips displayFile, so the reader stays visible
                // but shows nothing.
                if (!TextUtils.isEmpty(filePath) && FileUtils.isFileExists(filePath)) {
                    readerView.setVisibility(View.VISIBLE);
                    readerView.displayFile(new File(filePath), AppConstant.READER_VIEW_TEMP_PATH);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化状态栏
        setContentView(R.layout.activity_readerview);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        renderViewTree();
    }

    protected void renderViewTree() {
        initViews();
        initData();
        setListener();
        // Runs last; statusBar must already have been found by initViews, or reading its layout
        // params would hit null.
        statusBarDisplay();
    }

    private void statusBarDisplay(){
        int statusBarHeight = SystemBarStyleCompat.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        // Gives the filler view exactly the status bar height: for example, a 72 px bar makes the
        // filler 72 px tall, so content starts below the translucent bar.
        params.height = statusBarHeight;
        statusBar.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because readerView is only assigned in initViews, not when the activity is
        // constructed.
        if (readerView != null) {
            readerView.onStopDisplay();
        }
    }
}
