/*
 * Captures the application Context when the system creates this provider and exposes it through a
 * static getter. The delete, getType, insert, query and update methods are stubs that return null
 * or 0.
 */
package com.torsavex.awesome.upgrade2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Provides application context
 */
public class UpgradeContentProvider extends ContentProvider {

    /**
     * Static, so upgrade code can reach a Context without being passed one; it stays null until
     * onCreate runs.
     */
    private static Context mApplicationContext;

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    @Override
    public boolean onCreate() {
        // getContext() is the provider's own context, so calling getApplicationContext() keeps
        // only the application-level Context in the static field.
        mApplicationContext = getContext().getApplicationContext();
        return false;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
