/*
 * Captures the application Context when Android creates this provider during app startup, and
 * exposes it statically so upgrade code such as GrayCheckVersionInfoImpl can reach a Context
 * without an explicit init call. Every data operation is a stub returning 0 or null.
 */
package tech.cylavik.component.upgrade2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 自动初始化
 */

public class UpgradeContentProvider extends ContentProvider {

    /**
     * Null until onCreate runs; being static, it lives for the whole process.
     */
    private static Context mApplicationContext;

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    @Override
    public boolean onCreate() {
        // The application context is stored so the static field holds no shorter-lived context.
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
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
