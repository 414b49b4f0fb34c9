/*
 * Lists the attachments of an approval, one row per file showing its name, size and download
 * state. Tapping a row either downloads the file under the base directory for its security level,
 * or opens it once progress is 100. Progress is kept on each ApprovalAttachment rather than on the
 * row, so getView can rebuild a recycled row from it. Download callbacks always update the
 * attachment, but touch the row's views only while the row's tag still holds that attachment. All
 * callbacks stop acting once the activity is destroyed.
 */
package com.cylavik.im.main.newVersion.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altavio.eimapp.utils.download.AbstractDownloadObserver;
import com.altavio.eimapp.utils.download.DownloadInfo;
import com.altavio.eimapp.utils.download.OkHttpDownloadManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.activity.approval.ApprovalDetailActivity;
import com.cylavik.im.main.newVersion.entity.approval.ApprovalAttachment;
import com.cylavik.im.main.newVersion.utils.CommonUtil;
import com.cylavik.im.main.newVersion.utils.FileUtils;
import com.cylavik.im.main.newVersion.utils.approval.ApprovalUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class ApprovalAttachmentAdapter extends BaseAdapter {

    /**
     * Percentage that marks a finished download. It is also the excluded upper end of the
     * "downloading" range in getView.
     */
    private static final int MAX_PROGRESS = 100;

    private List<ApprovalAttachment> attachments;
    private ApprovalDetailActivity context;
    private LayoutInflater mInflater;
    private String status;
    public ApprovalAttachmentAdapter(ApprovalDetailActivity context, List<ApprovalAttachment> files, String status) {
        this.context = context;
        this.attachments = files;
        this.mInflater = LayoutInflater.from(context);
        this.status = status;
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Object getItem(int i) {
        return attachments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids change when the list order changes.
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ApprovalAttachment attachment = attachments.get(i);
        if (view == null)
            view = mInflater.inflate(R.layout.approal_attachment_list_item, null);
        // The tag records which attachment this possibly recycled row now shows, and the download
        // callbacks compare against it before touching any views.
        view.setTag(attachment);
        final View row = view;
        final TextView tvName = view.findViewById(R.id.tv_approval_attachment_name);
        final TextView tvSize = view.findViewById(R.id.tv_approval_attachment_size);
        final ProgressBar progressBar = view.findViewById(R.id.progress_approval_attachment);
        final TextView tvProgress = view.findViewById(R.id.tv_approval_attachment_complet);
        final ImageView iconDownload = view.findViewById(R.id.img_icon_download);
        tvName.setText(attachment.getName());
        tvSize.setText(String.format("(%s)",attachment.getFileSizeStr()));
        progressBar.setProgress(attachment.getProgress());
        // Example: progress 40 shows the bar and hides the status text. Progress 0 or 100 hides
        // the bar and shows the text.
        boolean downloading = attachment.getProgress() > 0 && attachment.getProgress() < MAX_PROGRESS;
        progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
        tvProgress.setVisibility(downloading ? View.GONE : View.VISIBLE);
        // checkExist lets a file already on disk show as downloaded even when its stored progress
        // is still 0.
        if (attachment.getProgress() == MAX_PROGRESS || attachment.checkExist()) {
            tvProgress.setText(R.string.Downloaded);
            iconDownload.setImageResource(R.drawable.icon_open);
        } else {
            tvProgress.setText(R.string.Not_downloaded);
            iconDownload.setImageResource(R.drawable.icon_download);
        }
        final String fileLink = attachment.getFileLink();
        final String finalFileDownloadUrl;
        // The status given at construction chooses the source: getDownUrl when isNodeStatusTwo
        // accepts it, otherwise the attachment's file link.
        if (ApprovalUtils.isNodeStatusTwo(status)) {
            finalFileDownloadUrl =  attachment.getDownUrl();
        }else{
            finalFileDownloadUrl = fileLink;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // resolveLocalPath returns null when the file name would leave the base directory
                // or cannot be resolved, and the tap then does nothing.
                String localPath = resolveLocalPath(ApprovalUtils.getApprovalBaseUrl(attachment.getSecurityLevel()), attachment.getFileName());
                if (localPath == null) {
                    return;
                }
                // Progress 0 with no file on disk starts a download; a file found there sets 100,
                // and 100 opens the file. Values in between mean a download is running, and the
                // tap is ignored.
                if (attachment.getProgress() == 0 && !attachment.checkExist()) {
                    String savePath = localPath;
                    OkHttpDownloadManager.getInstance().download(finalFileDownloadUrl, savePath, new AbstractDownloadObserver() {
                        @Override
                        public void onNext(DownloadInfo downloadInfo) {
                            if (CommonUtil.isActivityDestroyed(context)) {
                                return;
                            }
                            // While the download runs, the row may have been recycled for another
                            // attachment. In that case progress is still stored on the attachment,
                            // but this row's views are left alone.
                            boolean sameRow = row.getTag() == attachment;
                            if (sameRow) {
                                tvProgress.setVisibility(View.GONE);
                            }
                            long downloadedBytes = downloadInfo.getDownloadedBytes();
                            long totalBytes = downloadInfo.getTotalBytes();
                            // The range check skips updates when nothing has arrived yet or the
                            // total is unknown, which also avoids dividing by zero. Example: 512
                            // of 2048 bytes gives 512*100/2048 = 25. The product stays in long so
                            // large files do not overflow.
                            if (downloadedBytes > 0 && downloadedBytes <= totalBytes) {
                                int progress = (int) (downloadedBytes * 100 / totalBytes);
                                attachment.setProgress(progress);
                                if (sameRow) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    progressBar.setProgress(progress);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (CommonUtil.isActivityDestroyed(context)) {
                                return;
                            }
                            // Progress is stored before the row check, so a row rebuilt later for
                            // this attachment also shows Downloaded.
                            attachment.setProgress(MAX_PROGRESS);
                            if (row.getTag() != attachment) {
                                return;
                            }
                            progressBar.setVisibility(View.GONE);
                            tvProgress.setVisibility(View.VISIBLE);
                            tvProgress.setText(R.string.Downloaded);
                            tvSize.setText(String.format("(%s)",attachment.getFileSizeStr()));
                            iconDownload.setImageResource(R.drawable.icon_open);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (CommonUtil.isActivityDestroyed(context)) {
                                return;
                            }
                            // Resetting to 0 lets a later tap start a fresh download.
                            attachment.setProgress(0);
                            if (row.getTag() != attachment) {
                                return;
                            }
                            progressBar.setProgress(0);
                            progressBar.setVisibility(View.GONE);
                            tvProgress.setVisibility(View.VISIBLE);
                            tvProgress.setText(R.string.Download_Error);
                            tvSize.setText(attachment.getFileSizeStr());
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // If the activity is already gone when the subscription starts, it is
                            // disposed at once so no further callbacks arrive.
                            if (CommonUtil.isActivityDestroyed(context)) {
                                disposable.dispose();
                            }
                        }
                    });
                } else if (attachment.getProgress() == MAX_PROGRESS) {
                    // Progress 100 means the file is at localPath, and it is opened under its
                    // display name.
                    FileUtils.openFile(context, localPath,attachment.getName());
                }
            }
        });
        return view;
    }

    /**
     * Joins base and fileName, and returns that joined string only if its canonical form lies
     * under the canonical base. Otherwise it returns null, and it also returns null on
     * IOException. A null base counts as empty. Example: base "/d/x/" with name "../y" resolves to
     * "/d/y", which does not start with "/d/x/", so the result is null.
     */
    private static String resolveLocalPath(String base, String fileName) {
        String baseStr = base == null ? "" : base;
        String path = baseStr + fileName;
        try {
            String basePath = new File(baseStr).getCanonicalPath();
            // Canonical paths drop a trailing separator, so one is added back when the base ended
            // with one or was empty. Example: base "/a/b/" becomes "/a/b/", so "/a/bc/f" fails the
            // prefix check.
            if (baseStr.isEmpty() || baseStr.endsWith("/") || baseStr.endsWith(File.separator)) {
                basePath = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            }
            String targetPath = new File(path).getCanonicalPath();
            return targetPath.startsWith(basePath) ? path : null;
        } catch (IOException e) {
            return null;
        }
    }


}
