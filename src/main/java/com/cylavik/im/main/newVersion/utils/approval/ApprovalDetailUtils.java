package com.cylavik.im.main.newVersion.utils.approval;

import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.newVersion.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @note 审批单详情页相关逻辑的工具类
 */
public class ApprovalDetailUtils {
    /**
     * Only "Approve" and "AddApprove" count as approval actions; the static block below fills the
     * list once.
     */
    private static List<String> approvalActions = new ArrayList<>(); //需要提交审批的action

    static {
        approvalActions.add("Approve");
        approvalActions.add("AddApprove");
    }

    public static String getCachedHtmlUrl(String url, String docId) {
        String filePath = AppConstant.HTML_CACHE_DIR + docId + ".html";
        String htmlPath = "file://" + filePath;
        try {
            //先看缓存中是否有这个url的文件的缓存, 如果有就显示文件缓存
            if (FileUtils.isFileExists(filePath)) {
                return htmlPath;
            }

            //缓存中没有则下载到缓存目录
            if (FileUtils.downloadFile(url, AppConstant.HTML_CACHE_DIR, docId + ".html")) {
                return htmlPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the same path as getCachedHtmlUrl, so the two must stay in step.
     */
    public static void deleteCachedHtml(String docId) {
        try {
            String filePath = AppConstant.HTML_CACHE_DIR + docId + ".html";
            if (FileUtils.isFileExists(filePath)) {
                FileUtils.deleteFile(new File(filePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否是审批操作
     */
    public static boolean isApprovalAction(String option) {
        // Exact, case-sensitive match; null gives false.
        return approvalActions.contains(option);
    }
}
