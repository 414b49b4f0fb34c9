/*
 * Base response envelope adding a numeric status code and message to BaseModel.
 */
package com.torsavex.galaxy.network;

import com.torsavex.galaxy.common.base.BaseModel;

public abstract class CylavikModel<T> extends BaseModel<T> {
    public int code;
    public String message;
}
