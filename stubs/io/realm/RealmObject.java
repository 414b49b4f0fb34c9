// Stand-in for Realm's RealmObject (Realm Java, whose served library loads a native library): the
// base of the model classes. An object a Realm returns is the stored one itself ("managed"): it
// stays valid while it is stored and its Realm is open, and change listeners can watch it.
package io.realm;

import android.os.Handler;
import android.os.Looper;

public abstract class RealmObject {

    /** The store this object is kept in; null while unmanaged. */
    transient RealmStore store;
    /** The Realm that last handed this object out. */
    transient Realm realm;

    public final boolean isValid() {
        if (store == null) {
            return true;
        }
        return realm != null && !realm.isClosed() && store.contains(this);
    }

    public Realm getRealm() {
        if (store == null) {
            return null;
        }
        if (realm == null || realm.isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        return realm;
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (store == null) {
            throw new IllegalArgumentException("Only RealmObjects managed by Realm can be observed.");
        }
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        getRealm().observe(this, (RealmChangeListener<Object>) (RealmChangeListener<?>) listener, new Handler(looper));
    }

    /** Removes this listener from the object, whichever open Realm of its store it was added through. */
    public final <E extends RealmObject> void removeChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (store != null) {
            for (Realm open : store.openRealms) {
                open.removeObserver(this, listener);
            }
        }
    }

    public final void removeAllChangeListeners() {
        if (realm != null && !realm.isClosed()) {
            realm.removeObservers(this);
        }
    }
}
