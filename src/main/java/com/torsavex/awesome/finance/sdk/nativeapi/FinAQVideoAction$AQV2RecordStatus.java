/*
 * Three outcomes a recording can end with: success, error, cancel.
 */
package com.torsavex.awesome.finance.sdk.nativeapi;

public enum FinAQVideoAction$AQV2RecordStatus {
    SUCCESS,
    ERROR,
    CANCEL;
}
