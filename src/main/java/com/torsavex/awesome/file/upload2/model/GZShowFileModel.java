package com.torsavex.awesome.file.upload2.model;

import androidx.annotation.NonNull;

/**
 * One file of a show request: its identifier, its storage prefix, the URL to show it by (empty
 * when none could be had, with the reason) and how it is stored.
 */
public class GZShowFileModel {
    private final String fileIdentifier;
    private final String filePrefixNumber;
    private final String fileUrl;
    private final boolean https;
    private final String reasonMsg;
    private final boolean migrated;
    private final boolean uploadToBos;

    public GZShowFileModel(String fileIdentifier, String filePrefixNumber, String fileUrl, boolean https,
                           String reasonMsg, boolean migrated, boolean uploadToBos) {
        this.fileIdentifier = fileIdentifier;
        this.filePrefixNumber = filePrefixNumber;
        this.fileUrl = fileUrl;
        this.https = https;
        this.reasonMsg = reasonMsg;
        this.migrated = migrated;
        this.uploadToBos = uploadToBos;
    }

    public String getFileIdentifier() {
        return fileIdentifier;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    @NonNull
    @Override
    public String toString() {
        return "GZShowFileModel{" +
                "fileIdentifier='" + fileIdentifier + '\'' +
                ", filePrefixNumber='" + filePrefixNumber + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", reasonMsg='" + reasonMsg + '\'' +
                '}';
    }
}
