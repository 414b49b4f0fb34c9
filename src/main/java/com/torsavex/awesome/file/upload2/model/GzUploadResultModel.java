package com.torsavex.awesome.file.upload2.model;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * One file of an upload: the key the storage server keeps it under (its identifier), whether it
 * went up, and the local file.
 */
public class GzUploadResultModel {
    public final String fileIdentifier;
    public final boolean success;
    public final File file;

    public GzUploadResultModel(String fileIdentifier, boolean success, File file) {
        this.fileIdentifier = fileIdentifier;
        this.success = success;
        this.file = file;
    }

    public String getFileIdentifier() {
        return fileIdentifier;
    }

    @NonNull
    @Override
    public String toString() {
        return "GzUploadResultModel{" +
                "fileIdentifier='" + fileIdentifier + '\'' +
                ", success=" + success +
                ", file=" + (file == null ? null : file.getPath()) +
                '}';
    }
}
