// Stand-in for Realm's RealmResults (Realm Java, whose served library loads a native library): the
// stored objects a query found, in its order. Results with listeners stay live: after each commit
// they run their query again and tell the listeners if anything in them changed.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private volatile List<E> items = new ArrayList<>();
    private final List<RealmChangeListener<RealmResults<E>>> pendingFirstLoad = new ArrayList<>();
    private boolean isLoaded;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    void reload() {
        items = query.run();
    }

    /** The first load of async results is done: every listener hears of it once. */
    void loaded() {
        List<RealmChangeListener<RealmResults<E>>> listeners;
        synchronized (this) {
            isLoaded = true;
            listeners = new ArrayList<>(pendingFirstLoad);
            pendingFirstLoad.clear();
        }
        query.realm().resetObservers(this);
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }

    @SuppressWarnings("unchecked")
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        query.realm().observe(this, (RealmChangeListener<Object>) (RealmChangeListener<?>) listener, new Handler(looper));
        synchronized (this) {
            if (!isLoaded) {
                pendingFirstLoad.add(listener);
            }
        }
    }

    public void removeAllChangeListeners() {
        synchronized (this) {
            pendingFirstLoad.clear();
        }
        query.realm().removeObservers(this);
    }
}
