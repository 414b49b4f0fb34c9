/*
 * Logging sink that the upload classes write their diagnostic messages through.
 */
package com.torsavex.awesome.file.upload.kscloud;

public interface IUploadLogger {
    void info(String msg);

    void error(String msg, Throwable throwable);

    void warn(String msg);
}
