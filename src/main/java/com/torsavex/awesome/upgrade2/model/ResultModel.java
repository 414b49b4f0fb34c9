package com.torsavex.awesome.upgrade2.model;

/**
 * Outcome of checking a downloaded package: whether it may be installed, and why.
 */
public class ResultModel {
    public boolean success;
    public String message;

    @Override
    public String toString() {
        return "ResultModel{success=" + success + ", message='" + message + "'}";
    }
}
