// Stand-in for Realm's RealmQuery (Realm Java, whose served library loads a native library): the
// conditions and order of a query, run over the stored objects of one class.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(RealmObject object);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();
    private Comparator<RealmObject> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    /**
     * Case.INSENSITIVE uses String.equalsIgnoreCase, which folds case across all of Unicode,
     * whereas Realm Java folds case only for Latin characters, so matches on other alphabets can
     * differ.
     */
    public RealmQuery<E> equalTo(String fieldName, final String value, final Case casing) {
        final Field field = field(fieldName, String.class);
        conditions.add(new Condition() {
            @Override
            public boolean matches(RealmObject object) {
                Object actual = RealmStore.read(field, object);
                if (actual == null || value == null) {
                    return actual == value;
                }
                return casing == Case.INSENSITIVE ? ((String) actual).equalsIgnoreCase(value) : actual.equals(value);
            }
        });
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, final Integer value) {
        final Field field = field(fieldName, Integer.class);
        conditions.add(new Condition() {
            @Override
            public boolean matches(RealmObject object) {
                return RealmStore.equal(RealmStore.read(field, object), value);
            }
        });
        return this;
    }

    /**
     * A null or empty values array is not rejected here: a null array fails only when the query
     * runs, and an empty one matches nothing. Realm Java throws IllegalArgumentException for
     * either when in() is called.
     */
    public RealmQuery<E> in(String fieldName, final String[] values) {
        final Field field = field(fieldName, String.class);
        conditions.add(new Condition() {
            @Override
            public boolean matches(RealmObject object) {
                Object actual = RealmStore.read(field, object);
                for (String value : values) {
                    if (RealmStore.equal(actual, value)) {
                        return true;
                    }
                }
                return false;
            }
        });
        return this;
    }

    public RealmQuery<E> in(String fieldName, final Integer[] values) {
        final Field field = field(fieldName, Integer.class);
        conditions.add(new Condition() {
            @Override
            public boolean matches(RealmObject object) {
                Object actual = RealmStore.read(field, object);
                for (Integer value : values) {
                    if (RealmStore.equal(actual, value)) {
                        return true;
                    }
                }
                return false;
            }
        });
        return this;
    }

    public RealmQuery<E> sort(String fieldName, final Sort sortOrder) {
        final Field field = RealmStore.field(clazz, fieldName);
        order = new Comparator<RealmObject>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(RealmObject a, RealmObject b) {
                Object x = RealmStore.read(field, a);
                Object y = RealmStore.read(field, b);
                int result;
                if (x == null || y == null) {
                    result = x == null ? (y == null ? 0 : -1) : 1;
                } else if (x instanceof Number && y instanceof Number) {
                    result = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                } else {
                    result = ((Comparable) x).compareTo(y);
                }
                return sortOrder == Sort.DESCENDING ? -result : result;
            }
        };
        return this;
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(this);
        results.reload();
        results.loaded();
        return results;
    }

    /** Results that load on this thread's looper, then tell their listeners. */
    public RealmResults<E> findAllAsync() {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Async queries need a Looper thread.");
        }
        final RealmResults<E> results = new RealmResults<>(this);
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (!realm.isClosed()) {
                    results.reload();
                    results.loaded();
                }
            }
        });
        return results;
    }

    Realm realm() {
        return realm;
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        List<RealmObject> found = new ArrayList<>();
        for (RealmObject object : realm.store().snapshot(clazz)) {
            boolean matches = true;
            for (Condition condition : conditions) {
                if (!condition.matches(object)) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                found.add(object);
            }
        }
        if (order != null) {
            Collections.sort(found, order);
        }
        List<E> out = new ArrayList<>(found.size());
        for (RealmObject object : found) {
            out.add((E) realm.attach(object));
        }
        return out;
    }

    private Field field(String fieldName, Class<?> valueType) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Non-empty 'fieldName' required.");
        }
        // Only fields declared on the class itself are found, so a dotted path across a link (such
        // as "owner.name"), which Realm Java accepts, is reported as not found. An Integer value
        // also passes against float and double fields, which Realm Java rejects as a type
        // mismatch.
        Field field = RealmStore.field(clazz, fieldName);
        Class<?> type = field.getType();
        boolean fits = valueType == String.class ? type == String.class
                : Number.class.isAssignableFrom(boxed(type));
        if (!fits) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + valueType.getSimpleName() + ", expected " + type.getSimpleName() + ".");
        }
        return field;
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        return type;
    }
}
