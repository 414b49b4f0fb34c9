/*
 * Carries an update-check response: a payload object and a status string whose value decides
 * whether a newer version exists.
 */
package com.cylavik.im.main.newVersion.entity.data;

public class CkUpdateResult {
    private UpdateResultData dataObject;
    private String statusData;

    public UpdateResultData getDataObject() {
        return dataObject;
    }

    public void setDataObject(UpdateResultData dataObject) {
        this.dataObject = dataObject;
    }

    public String getStatusData() {
        return statusData == null ? "" : statusData;
    }

    public void setStatusData(String statusData) {
        this.statusData = statusData;
    }

    /**
     * True only when the status is exactly "1". A null status reads as empty through the getter,
     * so it yields false.
     */
    public boolean hasNewVersion() {
        return "1".equals(getStatusData());
    }
}
