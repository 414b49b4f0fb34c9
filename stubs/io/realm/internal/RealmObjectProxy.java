// Stand-in for Realm's internal RealmObjectProxy (Realm Java, whose served library loads a native
// library): the type of Realm's generated proxies. This stand-in keeps the model classes themselves
// and makes no proxies, so no object is one.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
