/*
 * Converts objects to and from byte arrays with standard Java object serialization. Any failure is
 * logged through DLog and returns null instead of throwing.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core.db.sqlite.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Utils {

    /**
     * Returns null when writing fails, for example when value or an object it references is not
     * Serializable. The flush before toByteArray makes sure buffered object data reaches the
     * array.
     */
    public static byte[] serialize(Object value) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(value);
            objectOutputStream.flush();
            byte[] bytes = byteArrayOutputStream.toByteArray();
            objectOutputStream.close();
            byteArrayOutputStream.close();
            return bytes;
        } catch (Exception ex) {
            DLog.logError("Utils", ex);
        }
        return null;
    }

    /**
     * Null or zero-length input returns null without opening a stream. Otherwise exactly one
     * object is read, and any read or class-resolution failure is logged and yields null.
     */
    public static Object deserialize(byte[] data) {
        try {
            if (data != null && data.length > 0) {
                ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(data));
                Object o = objectInputStream.readObject();
                objectInputStream.close();
                return o;
            }
        } catch (Exception ex) {
            DLog.logError("Utils", ex);
        }
        return null;
    }
}
