/*
 * Shows a text file in a scrolling view in chunks, appending the next chunk whenever the scroll
 * view reports onScrollStopped. renderViewTree reads the path and URL arguments, sets the scroll
 * listener and calls textDisplay. textDisplay opens a reader on the local file or on the cached
 * download, or downloads the URL first. One BufferedReader field carries the read position across
 * every TextShowTask and is closed in onDestroy. The title bar's right button opens a menu whose
 * copy entry reads the whole file on a background scheduler and puts it on the clipboard.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.image.download.FileManager;
import com.cylavik.im.image.download.FileUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.presenter.fragment.AboutPresenter;
import com.cylavik.im.main.ui.activity.TextViewerActivity;
import com.cylavik.im.main.ui.listener.OnScrollChangedListener;
import com.cylavik.im.main.ui.widget.BorderScrollView;
import com.cylavik.im.main.ui.widget.BottomMenuDialog;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.RxSchedulers;
import com.cylavik.im.main.utils.ToastUtils;
import com.tencent.mars.xlog.Log;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * .txt文件浏览
 */
public class TextViewerFragment extends SuperiorFragment<AboutPresenter> {

    @BindView(R.id.text_viewer_content)
    protected AppCompatTextView mTextShow;

    @BindView(R.id.content_scroll)
    protected BorderScrollView mScrollView;

    /**
     * Holds the read position between chunk loads, so each TextShowTask continues where the
     * previous one stopped; it is assigned in textDisplay and in doInBackground and closed in
     * onDestroy.
     */
    private BufferedReader mBufferedReader;

    /**
     * Set before a scroll-triggered load and cleared in onPostExecute; the first load started by
     * textDisplay does not set it, so a scroll stop during that load can start a second read on
     * the same reader.
     */
    private boolean isLoading;

    /**
     * Local file path, preferred over the URL when non-empty and the file exists.
     */
    private String mTextPath;

    /**
     * Source URL, also mapped through getImagePath to the cached download's path.
     */
    private String mTextUrl;

    /**
     * Created in renderViewTree and cleared in onStop, so a copy job still running when the
     * fragment stops delivers no result or toast.
     */
    private CompositeDisposable mCompositeDisposable;


    public TextViewerFragment() {
    }

    /**
     * The keys must match the ones renderViewTree reads back; either value may be null.
     */
    public static TextViewerFragment newInstance(String textPath, String textUrl) {
        TextViewerFragment fragment = new TextViewerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text_path", textPath);
        bundle.putString("text_url", textUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setListeners() {
        mScrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollStarted() {
                Log.d(getLogTag(), "onScrollTop()");
            }

            @Override
            public void onScrollStopped() {
                Log.d(getLogTag(), "onScrollBottom===");

                // The check and set of isLoading happen together under a class-wide lock, so a
                // stop event that arrives while a chunk is still loading starts nothing.
                synchronized (TextViewerActivity.class) {
                    if (!isLoading) {
                        isLoading = true;
                        // The same reader is passed again so reading resumes after the last chunk;
                        // at end of file the task returns an empty string and the view text stays
                        // the same.
                        new TextShowTask().execute(mBufferedReader);
                    }
                }
            }

            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.d(getLogTag(), "scrollX===" + scrollX + ";scrollY==" + scrollY + ";oldScrollX===" + oldScrollX + ";oldScrollY==" + oldScrollY);
            }
        });
    }

    private void showBottomMenu() {
        String[] itemArray = new String[]{mContext.getString(R.string.copy_all)};
        BottomMenuDialog dialog = new BottomMenuDialog(mContext, itemArray);
        dialog.setOnItemClickListener(new BottomMenuDialog.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The menu has a single entry, so position 0 is copy-all.
                if (position == 0) {
                    // An empty view means nothing has been loaded yet, so the copy fails at once
                    // without reading any file.
                    if (CommonUtils.getInstance().isEmptyString(mTextShow.getText().toString())) {
                        ToastUtils.showShortText(mActivity, mActivity.getString(R.string.copy_fail));
                    } else {
                        try {
                            mCompositeDisposable.add(Flowable.create(new FlowableOnSubscribe<String>() {
                                @Override
                                public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                                    // The copy reads the whole file, not only the chunks shown so
                                    // far; it tries the local path, then the cached download path,
                                    // and emits "" when neither exists so the subscriber shows the
                                    // failure toast.
                                    if (!CommonUtils.getInstance().isEmptyString(mTextPath) &&
                                            FileUtils.getInstance().isFileExists(mTextPath)) {
                                        String text = FileUtils.getInstance().readFileToString(mTextPath);
                                        emitter.onNext(text);
                                        emitter.onComplete();
                                    } else {
                                        String filePath = FileUtils.getInstance().getImagePath(mTextUrl);
                                        if (FileUtils.getInstance().isFileExists(filePath)) {
                                            String text = FileUtils.getInstance().readFileToString(filePath);
                                            emitter.onNext(text);
                                            emitter.onComplete();
                                        } else {
                                            emitter.onNext("");
                                            emitter.onComplete();
                                        }
                                    }
                                }
                            }, BackpressureStrategy.ERROR).compose(RxSchedulers.getInstance().ioToMain())
                                            .subscribe(new Consumer<String>() {
                                                @Override
                                                public void accept(String text) throws Exception {
                                                    if (CommonUtils.getInstance().isEmptyString(text)) {
                                                        ToastUtils.showShortText(mActivity, mActivity.getString(R.string.copy_fail));
                                                    } else {
                                                        // The clip gets a null label and the full file text.
                                                        ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                                        ClipData mClipData = ClipData.newPlainText(null, text);
                                                        cm.setPrimaryClip(mClipData);
                                                    }
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    Log.printErrStackTrace(getLogTag(), throwable, "");
                                                    ToastUtils.showShortText(mActivity, mActivity.getString(R.string.copy_fail));
                                                }
                                            }));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Source order: local path if it exists, else the cache path derived from the URL, else a
     * download into the txt directory. Without storage permission, or with no usable path and an
     * empty URL, only a failure toast is shown.
     */
    private void textDisplay() {
        try {
            if (RxPermissionUtils.getInstance().hasStoragePermission()) {
                if (!CommonUtils.getInstance().isEmptyString(mTextPath) &&
                        FileUtils.getInstance().isFileExists(mTextPath)) {
                    mBufferedReader = FileUtils.getInstance().openReader(mTextPath);
                    new TextShowTask().execute(mBufferedReader);
                } else {
                    // Computed before the URL is checked and reused after the download, so the
                    // download must land at this same path.
                    final String filePath = FileUtils.getInstance().getImagePath(mTextUrl);
                    if (CommonUtils.getInstance().isEmptyString(mTextUrl)) {
                        ToastUtils.showShortText(mActivity, mActivity.getString(R.string.long_text_display_fail));
                    } else {
                        if (FileUtils.getInstance().isFileExists(filePath)) {
                            mBufferedReader = FileUtils.getInstance().openReader(filePath);
                            new TextShowTask().execute(mBufferedReader);
                        } else {
                            showProgressDialog();
                            FileManager.getInstance().downloadFileWithListener(mContext, mTextUrl, FileUtils.getInstance().getTxtDir(), new FileManager.onCompleteListener() {
                                @Override
                                public void success(final String fileName) {
                                    // The result is handled on the UI thread, because it dismisses
                                    // a dialog and starts the AsyncTask; it is skipped when
                                    // mActivity is null.
                                    if (mActivity != null) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgressDialog();

                                                // Opens the precomputed filePath; the fileName
                                                // passed to success is not used.
                                                mBufferedReader = FileUtils.getInstance().openReader(filePath);
                                                new TextShowTask().execute(mBufferedReader);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                }
            } else {
                ToastUtils.showShortText(mActivity, mActivity.getString(R.string.long_text_display_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortText(mActivity, mActivity.getString(R.string.long_text_display_fail));
            Log.printErrStackTrace(getLogTag(), e, "");
        }
    }

    @Override
    protected void renderViewTree() {
        // The right icon is the "more" button whose click reaches showBottomMenu through
        // executeBtnRightEvent.
        showTitleBar(mContext.getString(R.string.long_text_display), "", "", R.drawable.icon_back_new, R.drawable.more_bar);

        // Created before the argument check, so onStop and the copy menu find it even when the
        // fragment has no arguments.
        mCompositeDisposable = new CompositeDisposable();

        Bundle bundle = getArguments();
        // Without arguments no scroll listener is set and nothing is loaded.
        if (bundle == null) {
            return;
        }

        mTextPath = bundle.getString("text_path");
        mTextUrl = bundle.getString("text_url");

        setListeners();
        textDisplay();
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_text_viewer;
    }

    @Override
    protected void executeBtnLeftEvent() {
        if (null != mActivity) {
            mActivity.onBackPressed();
        }
    }

    @Override
    protected void executeBtnRightEvent() {
        showBottomMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A TextShowTask still reading when this runs gets an IOException, which doInBackground
        // logs before returning the text read so far.
        if (null != mBufferedReader) {
            try {
                mBufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.printErrStackTrace(getLogTag(), e, "");
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Reads one chunk from the shared reader in the background and appends it to the text view on
     * the main thread.
     */
    private class TextShowTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The argument is the same reader object the field already holds; a null reader yields
            // an empty string.
            mBufferedReader = (BufferedReader) params[0];
            if (null == mBufferedReader) {
                return "";
            }

            StringBuilder text = new StringBuilder();
            try {
                int len;
                char[] buff = new char[1024];
                // At most 30 reads of up to 1024 chars, so a chunk is at most 30720 chars; read
                // may return fewer than 1024 chars, so a chunk can be shorter before end of file,
                // and -1 ends the loop early.
                for (int i = 0; i < 30; i++) {
                    len = mBufferedReader.read(buff);
                    if (len != -1) {
                        text.append(new String(buff, 0, len));
                    } else {
                        break;
                    }

                }
            } catch (IOException e) {
                // On a read error the text gathered before it is still returned and shown.
                e.printStackTrace();
                Log.printErrStackTrace(getLogTag(), e, "");
            }

            return text.toString();
        }

        @Override
        protected void onPostExecute(Object result) {
            Log.d(getLogTag(), "onPostExecute");

            if (null != mTextShow) {
                // Appends by rebuilding the whole string from the current view text; isLoading is
                // cleared only when the view still exists, so with no view no further
                // scroll-triggered load starts.
                mTextShow.setText(mTextShow.getText().toString() + result);
                isLoading = false;
            }
        }
    }
}
