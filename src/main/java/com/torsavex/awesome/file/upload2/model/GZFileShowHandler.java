/*
 * Holds a show request's outcome. The no-argument constructor leaves errorMessage null, and
 * isError is false only in that case. The message constructor marks a failure even when given
 * null. Both lists start empty and are replaced through the setters. The attached config model
 * appears in toString.
 */
package com.torsavex.awesome.file.upload2.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of a show request: the files with a URL and those without, or an error message when
 * the request failed as a whole.
 */
public class GZFileShowHandler {
    private final String errorMessage;
    private List<GZShowFileModel> successArray = new ArrayList<>();
    private List<GZShowFileModel> failureArray = new ArrayList<>();
    private GZFileShowConfigModel gzFileShowConfigModel;

    public GZFileShowHandler() {
        this.errorMessage = null;
    }

    public GZFileShowHandler(String errorMessage) {
        // Null becomes "", so isError stays true for a failure built without text.
        this.errorMessage = errorMessage == null ? "" : errorMessage;
    }

    public boolean isError() {
        return errorMessage != null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<GZShowFileModel> getSuccessArray() {
        return successArray;
    }

    public void setSuccessArray(List<GZShowFileModel> successArray) {
        this.successArray = successArray;
    }

    public void setFailureArray(List<GZShowFileModel> failureArray) {
        this.failureArray = failureArray;
    }

    public void setGzFileShowConfigModel(GZFileShowConfigModel gzFileShowConfigModel) {
        this.gzFileShowConfigModel = gzFileShowConfigModel;
    }

    @NonNull
    @Override
    public String toString() {
        return "GZFileShowHandler{" +
                "errorMessage='" + errorMessage + '\'' +
                ", successArray=" + successArray +
                ", failureArray=" + failureArray +
                ", config=" + gzFileShowConfigModel +
                '}';
    }
}
