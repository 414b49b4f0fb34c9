// Stand-in for Realm's RealmChangeListener (Realm Java, whose served library loads a native
// library): told on its own looper after a commit changed the object or results it watches.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
