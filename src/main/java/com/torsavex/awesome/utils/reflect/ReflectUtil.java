package com.torsavex.awesome.utils.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers. Lookups walk up the class hierarchy and make the member accessible.
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    public static Class<?> forName(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /**
     * Returns null when no class in the hierarchy declares the field.
     */
    public static Field getField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignore) {
            }
        }
        return null;
    }

    /**
     * A null field or a failed write is ignored.
     */
    public static void setFieldValue(Field field, Object target, Object value) {
        if (field == null) {
            return;
        }
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException | IllegalArgumentException ignore) {
        }
    }

    public static Object getStaticFieldValue(Class<?> clazz, String name) throws IllegalAccessException {
        Field field = getField(clazz, name);
        if (field == null) {
            return null;
        }
        return field.get(null);
    }

    /**
     * Finds a static method by name and argument count, and calls it with args.
     */
    public static Object invokeStaticMethod(Class<?> clazz, String name, Object... args) throws Exception {
        int count = args == null ? 0 : args.length;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == count) {
                    method.setAccessible(true);
                    return method.invoke(null, args);
                }
            }
        }
        throw new NoSuchMethodException(clazz + "." + name);
    }
}
