package com.cylavik.im.parser;

/**
 * Decodes the pushes of one command id. getType is that id; parse gets the raw body and returns
 * whether it handled it.
 */
public interface IParser {

    boolean parse(byte[] buffer);

    int getType();
}
