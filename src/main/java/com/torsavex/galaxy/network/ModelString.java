/*
 * Carries data as a raw string; result() returns null, so read data or object directly.
 */
package com.torsavex.galaxy.network;

/**
 * data 返回的是字符串
 *
 * @param <T>
 */
public class ModelString<T extends Manually> extends CylavikModel<T> {
    public T object;
    public String data;

    @Override
    public <Result> Result result() {
        return null;
    }

}
