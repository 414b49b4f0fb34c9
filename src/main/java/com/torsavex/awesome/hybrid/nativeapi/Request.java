package com.torsavex.awesome.hybrid.nativeapi;

/**
 * Base of the parameters a NativeApi reads from the page. parseParams fills the fields, then
 * verify() decides whether the call may run.
 */
public abstract class Request {

    public abstract boolean verify();
}
