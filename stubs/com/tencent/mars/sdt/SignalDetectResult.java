// Stand-in for Tencent Mars's SignalDetectResult (the Mars long-link library is native and not
// served): the type a network-check report is read into from JSON; this client runs no network
// checks, so no report is made.
package com.tencent.mars.sdt;

public class SignalDetectResult {
}
