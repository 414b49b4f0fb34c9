/*
 * Base for Realm managers: subclasses open the realm in their constructors, callers bracket writes
 * with beginTransaction and commitTransaction, and closeRealm ends its use.
 */
package com.cylavik.im.main.newVersion.realm.manager;

import io.realm.Realm;

public abstract class AbstractManager {

    Realm realm;

    AbstractManager() {
    }

    public void beginTransaction() {
        realm.beginTransaction();
    }

    public void closeRealm() {
        try {
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void commitTransaction() {
        realm.commitTransaction();
    }

    public Realm getRealm() {
        return realm;
    }

}
