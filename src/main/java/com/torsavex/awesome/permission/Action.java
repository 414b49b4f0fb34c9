package com.torsavex.awesome.permission;

/**
 * 单一参数的消费行为接口。
 *
 * @param <T> 执行运行时需要的参数类型
 */
public interface Action<T> {
    /**
     * 消费一个传入的数据
     *
     * @param t 要执行操作的数据
     */
    void accept(T t);
}
