/*
 * Holds the file details from an upload reply, with preview and thumb nested as the same type so
 * each can carry its own id, name and urls. Only fileName has a setter; the other fields have no
 * setter in this class.
 */
package com.cylavik.im.main.model.entity;

/**
 * 文件上传接口返回的文件信息（源文件，以及可选的预览文件与缩略图）
 */
public class Data {
    private String fileId;
    private String fileName;
    private String downloadUrl;
    private String viewUrl;
    private Data preview;
    private Data thumb;

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public Data getPreview() {
        return preview;
    }

    public Data getThumb() {
        return thumb;
    }

    @Override
    public String toString() {
        // Prints only the id, name and download url; viewUrl and the nested preview and thumb are
        // left out.
        return "Data{fileId='" + fileId + "', fileName='" + fileName + "', downloadUrl='" + downloadUrl + "'}";
    }
}
