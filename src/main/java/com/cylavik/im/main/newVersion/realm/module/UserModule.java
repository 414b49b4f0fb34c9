/*
 * Declares a Realm module whose schema contains only the User model class.
 */
package com.cylavik.im.main.newVersion.realm.module;

import com.cylavik.im.main.newVersion.realm.model.User;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {User.class})
public class UserModule {
}
