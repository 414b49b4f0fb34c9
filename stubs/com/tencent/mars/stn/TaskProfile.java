// Stand-in for Tencent Mars's TaskProfile (the Mars long-link library is native and not served):
// the type a task's timing report is read into from JSON; this client makes no such reports.
package com.tencent.mars.stn;

public class TaskProfile {
}
