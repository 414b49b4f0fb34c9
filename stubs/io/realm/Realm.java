// Stand-in for Realm (Realm Java, whose served library loads a native library): an object store
// that keeps the objects of each configuration in memory for the life of the process. Writes go
// through write transactions (one at a time per store), queries run over the stored objects, and
// after each commit the listeners of every open Realm on that store hear of what changed.
package io.realm;

import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Realm {

    private static volatile Context applicationContext;

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private final List<Observer> observers = new CopyOnWriteArrayList<>();
    private volatile boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.forName(configuration.getRealmFileName());
        store.openRealms.add(this);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Each call here makes a new Realm with its own transaction flag and listeners, and close ends
     * only that one, whereas Realm Java hands back a cached, reference-counted instance per thread
     * and configuration and really closes it only when its last reference is closed.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (inTransaction) {
            inTransaction = false;
            store.writeLock.unlock();
        }
        closed = true;
        observers.clear();
        store.openRealms.remove(this);
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        inTransaction = true;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Ends the write transaction. The stand-in writes through, so what it wrote stays. */
    public void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.writeLock.unlock();
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.writeLock.unlock();
        for (Realm realm : store.openRealms) {
            realm.notifyObservers();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        checkSchema(clazz);
        return new RealmQuery<>(this, clazz);
    }

    public void insertOrUpdate(RealmObject object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkSchema(object.getClass());
        store.put(object, true, new IdentityHashMap<Object, RealmObject>());
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        checkSchema(clazz);
        store.deleteAll(clazz);
    }

    public <E extends RealmObject> void createAllFromJson(Class<E> clazz, String json) {
        checkInTransaction();
        checkSchema(clazz);
        if (json == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                store.put(RealmStore.fromJson(clazz, array.getJSONObject(i)), false, new IdentityHashMap<Object, RealmObject>());
            }
        } catch (JSONException e) {
            // Realm Java throws a RealmException when the string is not a JSON array; this stub
            // throws IllegalArgumentException instead.
            throw new IllegalArgumentException("Could not create JSON array from string", e);
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        checkValidObject(object);
        return (E) RealmStore.copyOut(object, new IdentityHashMap<Object, RealmObject>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        if (objects == null) {
            return new ArrayList<>(0);
        }
        IdentityHashMap<Object, RealmObject> seen = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            checkValidObject(object);
            copies.add((E) RealmStore.copyOut(object, seen));
        }
        return copies;
    }

    RealmStore store() {
        return store;
    }

    /** Hands out a stored object through this Realm. */
    <E extends RealmObject> E attach(E object) {
        object.realm = this;
        return object;
    }

    void observe(Object target, RealmChangeListener<Object> listener, Handler handler) {
        checkIfValid();
        observers.add(new Observer(target, listener, handler));
    }

    void removeObservers(Object target) {
        for (Observer observer : observers) {
            if (observer.target == target) {
                observers.remove(observer);
            }
        }
    }

    void removeObserver(Object target, RealmChangeListener<?> listener) {
        for (Observer observer : observers) {
            if (observer.target == target && observer.listener == listener) {
                observers.remove(observer);
            }
        }
    }

    /** Takes the target's present state as the one its listeners last heard of. */
    void resetObservers(Object target) {
        for (Observer observer : observers) {
            if (observer.target == target) {
                observer.lastState = observer.state();
            }
        }
    }

    private void notifyObservers() {
        for (final Observer observer : observers) {
            observer.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (closed || !observers.contains(observer)) {
                        return;
                    }
                    if (observer.target instanceof RealmResults) {
                        ((RealmResults<?>) observer.target).reload();
                    }
                    String now = observer.state();
                    if (!now.equals(observer.lastState)) {
                        observer.lastState = now;
                        observer.listener.onChange(observer.target);
                    }
                }
            });
        }
    }

    /**
     * Only closing is checked here; Realm Java also throws an IllegalStateException when an
     * instance is used from a thread other than the one that opened it, which this stub never
     * does.
     */
    private void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void checkSchema(Class<?> clazz) {
        if (!configuration.getSchema().isEmpty() && !configuration.getSchema().contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
    }

    private static void checkValidObject(RealmObject object) {
        if (object == null || object.store == null || !object.isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    /** A listener on a stored object or on live results, with the state it last heard of. */
    private final class Observer {
        final Object target;
        final RealmChangeListener<Object> listener;
        final Handler handler;
        String lastState;

        Observer(Object target, RealmChangeListener<Object> listener, Handler handler) {
            this.target = target;
            this.listener = listener;
            this.handler = handler;
            this.lastState = state();
        }

        String state() {
            if (target instanceof RealmObject && !store.contains((RealmObject) target)) {
                return "<deleted>";
            }
            return RealmStore.fingerprint(target);
        }
    }
}
