/*
 * Default cloud settings, plus a check of whether pending records are due for reporting.
 */
package com.torsavex.awesome.apm.cloudconfig.data;

public class CylavikApmConfigData {
    public boolean enabled = false;
    public long intervalMillis = 10 * 60 * 1000;
    public CylavikConfigCollection collectionConfig = new CylavikConfigCollection();
    public CylavikConfigReport reportConfig = new CylavikConfigReport();
    public boolean collectEnabled = true;

    public boolean isReportDue(long pendingCount) {
        // True only when reportMode is 1 and pendingCount reaches maxRecords; with the defaults,
        // 20 gives true and 19 gives false.
        return this.reportConfig.reportMode == 1 && pendingCount >= this.reportConfig.maxRecords;
    }

}
