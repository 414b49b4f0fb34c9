package com.torsavex.galaxy.common.base

/**
 * A base model class for repository, that generally is extended by object entity.
 * <p>
 * The subclass will transfer the data which will be used immediately by the caller.
 */
abstract class BaseModel<T>() : Verify {
    /**
     * Return a final result.
     * @param <Result> the result to return
     * @return the result
     */
    abstract fun <Result> result(): Result
}
