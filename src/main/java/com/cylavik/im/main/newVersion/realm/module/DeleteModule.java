/*
 * Declares a Realm module whose schema holds only the ImageConfig model class.
 */
package com.cylavik.im.main.newVersion.realm.module;

import com.cylavik.im.main.newVersion.realm.model.ImageConfig;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {ImageConfig.class})
public class DeleteModule {
}
