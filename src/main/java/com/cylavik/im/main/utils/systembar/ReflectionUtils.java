/*
 * Wraps Java reflection so that lookups, field reads and writes, method calls and instantiation
 * log failures through xlog and return null or false instead of throwing. The one exception is
 * invokeMethod, which rethrows what the invoked method threw. Field and method lookups first try
 * public members, including inherited ones. They then walk the declared members of each superclass
 * and make the member found accessible. Each step accepts null from the step before it and returns
 * null. So a chain from loadClassNoThrow to findFieldNoThrow to getValueNoThrow yields null rather
 * than failing when any link is missing.
 */
package com.cylavik.im.main.utils.systembar;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

public class ReflectionUtils {
    private static final String  TAG = "ReflectionUtils";
    /**
     * Gathers the interfaces declared directly on the class and on each superclass, in that order,
     * and drops duplicates through the LinkedHashSet. Superinterfaces of those interfaces are not
     * added. A null class gives an empty array.
     */
    public static Class<?>[] collectInterfaces(Class<?> clazz) {
        Set<Class<?>> collectedInterface = new LinkedHashSet();

        while (clazz != null) {
            Class[] interfaces = clazz.getInterfaces();
            if (interfaces != null && interfaces.length > 0) {
                for (int i = 0; i < interfaces.length; ++i) {
                    collectedInterface.add(interfaces[i]);
                }
            }
            clazz = clazz.getSuperclass();
        }

        return (Class<?>[])collectedInterface.toArray(new Class[collectedInterface.size()]);
    }

    /**
     * First tries a public constructor with exactly these parameter types. It then tries one of
     * any visibility declared on this class only, since constructors are not inherited. With no
     * parameter types, it looks for the no-argument constructor.
     */
    public static Constructor<?> findConstructorNoThrow(Class<?> clazz, Class<?>... parameterTypes) {
        if (clazz == null) {
            return null;
        }

        try {
            Constructor constructor = clazz.getConstructor(parameterTypes);
            return constructor;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }

        // Reached only when no public match exists. setAccessible lets newInstance call a private
        // or package constructor.
        try {
            Constructor constructor = clazz.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor;
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        }

        return null;

    }

    /**
     * Returns null, instead of throwing, for a null class or an empty name. It throws only after
     * the public lookup and the whole superclass walk both miss.
     */
    private static Field findField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        if (clazz == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }

        try {
            Field field = clazz.getField(fieldName);

            if (field != null) {
                return field;
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "");
        }

        // getField above sees only public fields. This walk finds non-public fields declared on
        // the class or any superclass, nearest class first.
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                Log.printErrStackTrace(TAG, e, "");
                clazz = clazz.getSuperclass();
            }
        }

        throw new NoSuchFieldException();
    }

    /**
     * Gives null for an absent field as well as for a null class or empty name. Callers cannot
     * tell these cases apart.
     */
    public static Field findFieldNoThrow(Class<?> clazz, String fieldName) {
        try {
            return findField(clazz, fieldName);
        } catch (NoSuchFieldException e) {
            Log.printErrStackTrace(TAG, e, "");
        }

        return null;
    }

    /**
     * Parameter types must match exactly. The search order is public methods first, then declared
     * methods from the class up through its superclasses.
     */
    public static Method findMethodNoThrow(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        if (clazz == null || TextUtils.isEmpty(methodName)) {
            return null;
        }

        try {
            Method method = clazz.getMethod(methodName, parameterTypes);

            if (method != null) {
                return method;
            }
        } catch (NoSuchMethodException e) {
            Log.printErrStackTrace(TAG, e, "");
        }

        // Needed for private or protected methods, which getMethod does not return. The first
        // declaring class in the hierarchy wins.
        while (clazz != null) {
            try {
                Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
                if (method != null) {
                    method.setAccessible(true);
                    return method;
                }
            } catch (NoSuchMethodException e) {
                Log.printErrStackTrace(TAG, e, "");
            }

            clazz = clazz.getSuperclass();
        }

        return null;
    }

    /**
     * The result is null both when the field holds null and when the read fails. Primitive values
     * come back boxed. For a static field the receiver is ignored.
     */
    public static Object getValueNoThrow(Field field, Object receiver) {
        if (field == null) {
            return null;
        }

        Object value = null;

        try {
            value = field.get(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } catch (Throwable e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }

        return value;
    }

    /**
     * Unwraps InvocationTargetException and rethrows the invoked method's own exception, so
     * callers see the real failure. Access and argument errors are only logged and give null, as
     * does a void method.
     */
    public static Object invokeMethod(Method method, Object receiver, Object... args) throws Throwable {
        if (method == null) {
            return null;
        }

        try {
            return method.invoke(receiver, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } catch (InvocationTargetException e) {
            if (e.getTargetException() != null) {
                throw e.getTargetException();
            } else {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            }
        }

        return null;
    }

    /**
     * Unlike invokeMethod, this also swallows exceptions thrown by the invoked method and returns
     * null for them.
     */
    public static Object invokeMethodNoThrow(Method method, Object receiver, Object... args) {
        if (method == null) {
            return null;
        }

        try {
            return method.invoke(receiver, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } catch (Throwable e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }

        return null;
    }

    /**
     * Class.forName with one argument also runs the class's static initializer. Errors raised
     * there are caught by the Throwable branch.
     */
    public static Class<?> loadClassNoThrow(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } catch (Throwable e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }

        return null;
    }

    /**
     * Parameters must match the constructor's types in order. Any reflective or constructor
     * failure is logged and gives null.
     */
    public static Object newInstance(Constructor<?> constructor, Object... parameters) {
        if (constructor == null) {
            return null;
        }

        try {
            return constructor.newInstance(parameters);
        } catch (InstantiationException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }

        return null;
    }

    /**
     * Returns true only when the assignment went through. False covers a null field, a wrong
     * receiver or value type, and denied access.
     */
    public static boolean setValueNoThrow(Field field, Object receiver, Object value) {
        if (field == null) {
            return false;
        }

        try {
            field.set(receiver, value);
            return true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } catch (Throwable e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }

        return false;
    }

    /**
     * Lists the runtime class's hierarchy, then name=value for the fields declared on the runtime
     * class alone. Inherited fields are left out. A class without declared fields falls back to
     * the object's own toString.
     */
    public static String toString(Object object) {
        StringBuilder stringBuilder = new StringBuilder();

        if (object == null) {
            return "object is null";
        }

        Field[] fields = object.getClass().getDeclaredFields();

        if (fields == null || fields.length == 0) {
            return object.toString();
        }

        Class<?> clazz = object.getClass();
        stringBuilder.append("Hierachy classes\n");
        while (clazz != null) {
            stringBuilder.append(clazz.getCanonicalName());
            stringBuilder.append("\n");
            clazz = clazz.getSuperclass();
        }

        for (Field field :
                fields) {
            // Makes private fields readable. Without it getValueNoThrow would log an access error
            // and print null.
            field.setAccessible(true);
            Object value = getValueNoThrow(field, object);
            stringBuilder.append(field.getName());
            stringBuilder.append("=");
            stringBuilder.append(value);
            stringBuilder.append("\n");
        }

        stringBuilder.append("\n");

        return stringBuilder.toString();
    }

    /**
     * Prints one canonical name per line between blank lines. Anonymous and local classes have no
     * canonical name and print as null.
     */
    public static String toString(Class<?>... classes) {
        if (classes == null || classes.length == 0) {
            return "there is no class";
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\n");
        for (Class clazz :
                classes) {
            stringBuilder.append(clazz.getCanonicalName());
            stringBuilder.append("\n");
        }
        stringBuilder.append("\n");

        return stringBuilder.toString();
    }
}
