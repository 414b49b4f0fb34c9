/*
 * Checked exception that carries only a message and no cause, so callers must declare or catch it.
 */
package com.altavio.eimapp.totp;

/**
 * 自定义异常，用于标识Base32解码过程中的错误。
 * 继承自Exception，提供构造方法来传递异常信息。
 */
public class Base32String$DecodingException extends Exception {
    public Base32String$DecodingException(String message) {
        super(message);
    }
}
