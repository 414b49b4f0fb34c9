package com.torsavex.awesome.file.upload2.model;

import androidx.annotation.NonNull;

/**
 * The storage gray switches of a business: whether its files moved to BOS (migrated), and whether
 * new uploads go to BOS (which then need the upload callback).
 */
public class GrayModel {
    public boolean migrated;
    public boolean uploadToBos;

    public boolean isMigrated() {
        return migrated;
    }

    public boolean isUploadToBos() {
        return uploadToBos;
    }

    @NonNull
    @Override
    public String toString() {
        return "GrayModel{migrated=" + migrated + ", uploadToBos=" + uploadToBos + '}';
    }
}
