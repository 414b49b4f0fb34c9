/*
 * Has a single method, so a lambda or method reference can implement it.
 */
package com.torsavex.galaxy.common.base.function;

/**
 * 接受单个参数且不返回结果的操作
 */
public interface Consumer<T> {

    void accept(T t);
}
