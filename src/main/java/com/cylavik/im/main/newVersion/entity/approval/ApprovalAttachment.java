/*
 * Describes one file attached to an approval and works out where its local copy lives. getFileName
 * and getFileLink fill their fields from the attachment id on first call and keep the result, so
 * id and name must be set before the first call. Otherwise the cached name ends in "_null",
 * because string joining turns a null name into the text null. checkExist joins the base path
 * chosen by securityLevel with that file name, asks FileUtils whether the file is there and sets
 * progress to 100 when it is.
 */
package com.cylavik.im.main.newVersion.entity.approval;

import android.text.TextUtils;

import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.newVersion.utils.FileUtils;
import com.cylavik.im.main.newVersion.utils.NetUtil;
import com.cylavik.im.main.newVersion.utils.approval.ApprovalUtils;
import com.cylavik.im.main.utils.Md5;

import java.util.Objects;

public class ApprovalAttachment {
    //附件id
    private int id;
    //名称
    private String name;
    //文件大小
    private long fileSize;
    private String fileSizeStr;
    private String fileLink;

    /**
     * 100 marks a complete file; checkExist sets it, and any other value arrives through
     * setProgress.
     */
    private int progress;//进度，下载时由页面更新
    /**
     * Once non-null this value is kept even if id or name change later, unless setFileName
     * replaces it.
     */
    private String fileName;//名称加上MD5，拼接起来
    // 0，1（内网），2 （外网）
    private int securityLevel;
    //下载地址
    private String downUrl;

    @Override
    public String toString() {
        return "ApprovalAttachment{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", fileSize=" + fileSize +
                ", fileSizeStr='" + fileSizeStr + '\'' +
                ", fileLink='" + fileLink + '\'' +
                ", progress=" + progress +
                ", fileName='" + fileName + '\'' +
                ", securityLevel=" + securityLevel +
                ", downUrl='" + downUrl + '\'' +
                '}';
    }

    /**
     * Returns false without touching the file system when name is null. The path is the
     * securityLevel base plus getFileName(), so this call also caches fileName and, on success,
     * changes progress, which both feed equals and hashCode.
     */
    public boolean checkExist() {
        boolean isExit = false;
        if (name != null) {
            isExit = FileUtils.isFileExists(ApprovalUtils.getApprovalBaseUrl(securityLevel) + getFileName());
        }
        if (isExit) {
            progress = 100;
        }
        return isExit;
    }

    public ApprovalAttachment() {
    }

    public String getDownUrl() {
        // Never returns null; an unset download address comes back as the empty string.
        return downUrl==null?"":downUrl;
    }

    public String getFileLink() {
        // TextUtils.isEmpty is true for both null and "", so an empty link is rebuilt as well.
        // With id 42 the relative path ends in nodeAttId=42 before NetUtil.buildFullUrl produces
        // the stored link.
        if (TextUtils.isEmpty(fileLink)) {
            fileLink = NetUtil.buildFullUrl("/sys/apv/clientTask/downLoadAttachment?nodeAttId=" + getId());
        }
        return fileLink;
    }

    public String getFileName() {
        if (fileName == null) {
            // The hash input includes AppConstant.baseUrl, so the same id on two servers gives
            // different inputs. The display name follows an underscore, e.g. <hash>_report.pdf for
            // the name report.pdf.
            fileName = Md5.md5(AppConstant.baseUrl + "/sys/apv/clientTask/downLoadAttachment?nodeAttId=" + getId()) + "_" + name;
        }
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileSizeStr() {
        return fileSizeStr;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getProgress() {
        return progress;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileSizeStr(String fileSizeStr) {
        this.fileSizeStr = fileSizeStr;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApprovalAttachment that = (ApprovalAttachment) o;
        // Compares every field, including progress and the lazily filled fileLink and fileName, so
        // two copies of one attachment stop being equal once only one of them has run checkExist
        // or a caching getter.
        return id == that.id &&
                fileSize == that.fileSize &&
                progress == that.progress &&
                securityLevel == that.securityLevel &&
                Objects.equals(name, that.name) &&
                Objects.equals(fileSizeStr, that.fileSizeStr) &&
                Objects.equals(fileLink, that.fileLink) &&
                Objects.equals(fileName, that.fileName) &&
                Objects.equals(downUrl, that.downUrl);
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, so the hash moves when progress or a cached field
        // changes; an instance changed while stored in a HashSet is then looked up under a
        // different hash.
        return Objects.hash(id, name, fileSize, fileSizeStr, fileLink, progress, fileName, securityLevel, downUrl);
    }

    /**
     * Passing a non-null fileLink or fileName here keeps the lazy getters from rebuilding them.
     */
    public ApprovalAttachment(int id, String name, long fileSize, String fileSizeStr, String fileLink, int progress, String fileName, int securityLevel, String downUrl) {
        this.id = id;
        this.name = name;
        this.fileSize = fileSize;
        this.fileSizeStr = fileSizeStr;
        this.fileLink = fileLink;
        this.progress = progress;
        this.fileName = fileName;
        this.securityLevel = securityLevel;
        this.downUrl = downUrl;
    }
}
