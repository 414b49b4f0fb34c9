/*
 * Envelope with a typed data payload; result() returns it cast unchecked to the caller's type.
 */
package com.torsavex.galaxy.network;

import com.torsavex.galaxy.common.base.Verify;

public class Model<T> extends CylavikModel<T> {
    public T data;

    public Model(T data) {
        this.data = data;
    }

    public Model() {

    }

    @Override
    public <Result> Result result() {
        //noinspection unchecked
        return (Result) data;
    }

    @Override
    public boolean verify() {
        // Null or non-Verify payloads pass; otherwise the payload decides.
        if (data instanceof Verify) {
            return ((Verify) data).verify();
        }
        return true;
    }
}
