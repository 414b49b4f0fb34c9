// Part of the Realm stand-in (Realm Java's served library loads a native library): the objects of
// one configuration name, kept in memory per model class, with the copying, JSON import and
// comparison the Realm stand-in's calls are built on.
package io.realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    final List<Realm> openRealms = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

    static synchronized RealmStore forName(String name) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore();
            STORES.put(name, store);
        }
        return store;
    }

    synchronized List<RealmObject> snapshot(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table);
    }

    synchronized boolean contains(RealmObject object) {
        List<RealmObject> table = tables.get(object.getClass());
        if (table == null) {
            return false;
        }
        for (RealmObject stored : table) {
            if (stored == object) {
                return true;
            }
        }
        return false;
    }

    synchronized void deleteAll(Class<?> clazz) {
        tables.remove(clazz);
    }

    /**
     * Stores a copy of {@code object} (or, for an object already stored, brings its fields in),
     * together with the objects it links to. With {@code update}, an object whose primary key is
     * already stored replaces that object's values; without it, such a key is an error.
     */
    synchronized RealmObject put(RealmObject object, boolean update, Map<Object, RealmObject> seen) {
        RealmObject done = seen.get(object);
        if (done != null) {
            return done;
        }
        Class<?> clazz = object.getClass();
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        RealmObject target = null;
        if (object.store == this && contains(object)) {
            target = object;
        } else {
            Field key = primaryKey(clazz);
            if (key != null) {
                Object keyValue = read(key, object);
                for (RealmObject stored : table) {
                    if (equal(read(key, stored), keyValue)) {
                        if (!update) {
                            throw new IllegalArgumentException("Primary key value already exists: " + keyValue
                                    + " in " + clazz.getSimpleName());
                        }
                        target = stored;
                        break;
                    }
                }
            }
            if (target == null) {
                target = newInstance(clazz);
                target.store = this;
                table.add(target);
            }
        }
        seen.put(object, target);
        for (Field field : fields(clazz)) {
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                value = put((RealmObject) value, update, seen);
            } else if (value instanceof List || (value == null && RealmList.class.isAssignableFrom(field.getType()))) {
                List<Object> items = new ArrayList<>();
                if (value != null) {
                    for (Object item : (List<?>) value) {
                        items.add(item instanceof RealmObject ? put((RealmObject) item, update, seen) : item);
                    }
                }
                Object current = read(field, target);
                @SuppressWarnings("unchecked")
                RealmList<Object> list = current instanceof RealmList ? (RealmList<Object>) current : new RealmList<>();
                list.clear();
                list.addAll(items);
                value = list;
            }
            write(field, target, value);
        }
        return target;
    }

    /** An unmanaged deep copy of a stored object. */
    static RealmObject copyOut(RealmObject object, Map<Object, RealmObject> seen) {
        RealmObject done = seen.get(object);
        if (done != null) {
            return done;
        }
        RealmObject copy = newInstance(object.getClass());
        seen.put(object, copy);
        for (Field field : fields(object.getClass())) {
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                value = copyOut((RealmObject) value, seen);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmObject ? copyOut((RealmObject) item, seen) : item);
                }
                value = list;
            }
            write(field, copy, value);
        }
        return copy;
    }

    /** Builds an unmanaged object of {@code clazz} from JSON, key by field name. */
    static RealmObject fromJson(Class<?> clazz, JSONObject json) throws JSONException {
        RealmObject object = newInstance(clazz);
        for (Field field : fields(clazz)) {
            String name = field.getName();
            if (!json.has(name)) {
                continue;
            }
            Class<?> type = field.getType();
            // A JSON null for a primitive field leaves the field's default value in place, whereas
            // Realm Java throws IllegalArgumentException when JSON sets a non-nullable field to
            // null.
            if (json.isNull(name)) {
                if (!type.isPrimitive()) {
                    write(field, object, null);
                }
                continue;
            }
            Object value;
            if (RealmObject.class.isAssignableFrom(type)) {
                value = fromJson(type, json.getJSONObject(name));
            } else if (RealmList.class.isAssignableFrom(type)) {
                Class<?> itemType = listItemType(field);
                JSONArray array = json.getJSONArray(name);
                RealmList<Object> list = new RealmList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(RealmObject.class.isAssignableFrom(itemType)
                            ? fromJson(itemType, array.getJSONObject(i)) : jsonValue(itemType, array.get(i)));
                }
                value = list;
            } else {
                value = jsonValue(type, json.get(name));
            }
            write(field, object, value);
        }
        return object;
    }

    private static Object jsonValue(Class<?> type, Object raw) {
        if (type == String.class) {
            return String.valueOf(raw);
        }
        // Any value other than a Boolean or the text "true" (in any case) becomes false here,
        // whereas Realm Java reads through JSONObject.getBoolean, which throws JSONException for
        // other texts such as "yes".
        if (type == boolean.class || type == Boolean.class) {
            return raw instanceof Boolean ? raw : Boolean.parseBoolean(String.valueOf(raw));
        }
        Number number = raw instanceof Number ? (Number) raw : Double.valueOf(String.valueOf(raw));
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        }
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        if (type == double.class || type == Double.class) {
            return number.doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return number.floatValue();
        }
        if (type == short.class || type == Short.class) {
            return number.shortValue();
        }
        if (type == byte.class || type == Byte.class) {
            return number.byteValue();
        }
        // Date and byte[] fields, which Realm Java fills from JSON, fail here with an exception:
        // either this one or a NumberFormatException from parsing the text as a number.
        throw new IllegalArgumentException("Unsupported field type " + type.getName());
    }

    private static Class<?> listItemType(Field field) {
        Type generic = field.getGenericType();
        if (generic instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return Object.class;
    }

    /** A text that changes whenever a stored value reachable from {@code value} changes. */
    static String fingerprint(Object value) {
        StringBuilder out = new StringBuilder();
        appendFingerprint(value, out, new IdentityHashMap<Object, Integer>());
        return out.toString();
    }

    private static void appendFingerprint(Object value, StringBuilder out, Map<Object, Integer> seen) {
        if (value instanceof RealmObject) {
            Integer index = seen.get(value);
            if (index != null) {
                out.append('@').append(index);
                return;
            }
            seen.put(value, seen.size());
            out.append(value.getClass().getName()).append('{');
            for (Field field : fields(value.getClass())) {
                out.append(field.getName()).append('=');
                appendFingerprint(read(field, value), out, seen);
                out.append(';');
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            for (Object item : (List<?>) value) {
                appendFingerprint(item, out, seen);
                out.append(',');
            }
            out.append(']');
        } else if (value instanceof byte[]) {
            out.append(Arrays.toString((byte[]) value));
        } else {
            out.append(value);
        }
    }

    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + clazz.getName() + ": it needs a no-argument constructor", e);
        }
    }

    static boolean equal(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
