/*
 * Default report settings; retentionMillis 259200000 equals three days, 3 × 86400000 ms.
 */
package com.torsavex.awesome.apm.cloudconfig.data;

public class CylavikConfigReport {
    public int reportMode = 1;
    public long maxRecords = 20;
    public boolean wifiOnly = false;
    public long retentionMillis = 259200000;
    public boolean realtime = false;
}
