/*
 * Sends three fixed patch status reports through ReportBase from one shared instance. Each report
 * is a pair of report type and report flag.
 */
package com.cylavik.im.main.robust.report;

/**
 * Description: patch上报
 */

public class PatchReport extends ReportBase {

    public static PatchReport getInstance() {
        return PatchReportHolder.getInstance();
    }

    /**
     * 打补丁上报
     */
    public void reportPatchApply() {
        report("0", "4");
    }

    /**
     * 补丁回滚上报
     */
    public void reportPatchRollback() {
        report("1", "5");
    }

    /**
     * 补丁加载失败上报
     */
    public void reportPatchLoad() {
        report("0", "2");
    }

    private PatchReport() {
    }

    /**
     * The holder class gives lazy creation: the instance is built when getInstance first touches
     * this class.
     */
    private static class PatchReportHolder {
        private static PatchReport instance = new PatchReport();

        static PatchReport getInstance() {
            return instance;
        }
    }
}
