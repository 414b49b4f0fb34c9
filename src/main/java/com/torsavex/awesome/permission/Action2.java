package com.torsavex.awesome.permission;

/**
 * 双参数的消费行为接口。
 *
 * @param <T> 执行运行时需要的参数类型
 */
public interface Action2<T> {
    /**
     * 消费两个传入的数据
     *
     * @param t1 要执行操作1的数据
     * @param t2 要执行操作2的数据
     */
    void accept(T t1, T t2);
}
