package com.torsavex.galaxy.network;

/**
 * 不包含 data
 *
 * @param <T>
 */
public class ModelNoData<T> extends CylavikModel<T> {
    /**
     * This model carries no payload, so result is always null.
     */
    @Override
    public <Result> Result result() {
        return null;
    }

}
