/*
 * Defines a key-value store that implements SharedPreferences and adds object values and timed
 * entries. It keeps one instance per name in a static map. initialize must run before get or
 * getSecret, because both throw IllegalStateException while no context is stored. get builds a
 * persisted BraImpl over a StoreDatabaseImpl. getSecret builds one that also takes a Gson
 * converter, the password and an AES cipher salted with the hashed store name. Both factories lock
 * the class and share the map, so each name maps to one store, either plain or secret.
 */
package com.torsavex.galaxy.bra;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsavex.galaxy.common.base.ByteArrayPool;
import com.torsavex.galaxy.common.base.Common;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Key-value store readable as SharedPreferences, with objects, time-to-live and, for a secret
 * store, hashed keys and encrypted values. Common runs {@link #initialize()} as its prework.
 */
public abstract class Bra implements SharedPreferences {

    /**
     * Buffers shared by the stores and the cipher.
     */
    static final ByteArrayPool POOL = new ByteArrayPool(64 * 1024);

    private static final int DATABASE_VERSION = 1;
    /**
     * get and getSecret share this map, so both return the same instance for a name. Every access
     * is inside a static synchronized method.
     */
    private static final Map<String, Bra> INSTANCES = new HashMap<>();
    /**
     * Set by initialize. Until then requireContext throws, so no store can be built.
     */
    private static Context sContext;

    /**
     * Takes the application context from Common, which Common sets before it runs its prework.
     */
    public static void initialize() {
        initialize(Common.getInstance().getApplicationContext());
    }

    public static synchronized void initialize(@NonNull Context context) {
        // Keeps the application context when there is one. If getApplicationContext returns null,
        // it keeps the given context.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The store of that name, kept on disk, made on first use.
     */
    public static synchronized Bra get(@NonNull String name) {
        // A known name returns the cached instance whatever its kind, so get after getSecret with
        // the same name returns the secret store.
        Bra bra = INSTANCES.get(name);
        if (bra == null) {
            // Mode 0, not 1 (memory only), and a null password give a persisted store with no
            // owner password.
            bra = new BraImpl(new BraConfiguration(name, BraImpl.MAX_MEMORY_CACHE_SIZE, 0,
                    new StoreDatabaseImpl(requireContext(), name, DATABASE_VERSION, false, POOL), null));
            INSTANCES.put(name, bra);
        }
        return bra;
    }

    /**
     * The secret store of that name: keys hashed, values AES-encrypted with a key derived from the
     * password, salted with the store name.
     */
    public static synchronized Bra getSecret(@NonNull String name, @NonNull char[] password) throws CryptoException {
        Bra bra = INSTANCES.get(name);
        // A name already open as a plain store cannot be reopened with a cipher, because the map
        // holds only one store per name.
        if (bra != null && !bra.isSecret()) {
            throw new IllegalStateException("Store " + name + " is already open as a plain store");
        }
        if (bra == null) {
            // The salt depends only on the name, so two stores with the same password get
            // different salts, and reopening a name reproduces its salt.
            byte[] salt = CryptoUtils.hash(name).getBytes(java.nio.charset.Charset.forName("UTF-8"));
            Crypto crypto = new CryptoAesImpl(password, salt, POOL);
            // Unlike the constructor in get, this one also takes the Gson converter, the password
            // and the cipher.
            bra = new BraImpl(name, BraImpl.MAX_MEMORY_CACHE_SIZE, 0,
                    new StoreDatabaseImpl(requireContext(), name, DATABASE_VERSION, true, POOL),
                    GsonConverterFactory.create(), password, crypto);
            INSTANCES.put(name, bra);
        }
        return bra;
    }

    /**
     * Shared guard for get and getSecret. It throws rather than open a database with a null
     * context.
     */
    private static Context requireContext() {
        if (sContext == null) {
            throw new IllegalStateException("Bra.initialize() has not run");
        }
        return sContext;
    }

    public abstract boolean checkOwner(char[] password);

    public abstract void clearCache();

    @Nullable
    public abstract <T> T getObject(@NonNull String key, Type type);

    public abstract <T> T getObject(String key, Class<T> clazz);

    public abstract boolean isSecret();

    public abstract Bra putBoolean(@NonNull String key, boolean value);

    public abstract Bra putFloat(@NonNull String key, float value);

    public abstract Bra putInt(@NonNull String key, int value);

    public abstract Bra putLong(@NonNull String key, long value);

    public abstract <T> Bra putObject(@NonNull String key, T value);

    public abstract Bra putString(@NonNull String key, String value);

    public abstract Bra putBoolean(@NonNull String key, boolean value, long ttl);

    public abstract Bra putFloat(@NonNull String key, float value, long ttl);

    public abstract Bra putInt(@NonNull String key, int value, long ttl);

    public abstract Bra putLong(@NonNull String key, long value, long ttl);

    public abstract <T> Bra putObject(@NonNull String key, T value, long timeout);

    public abstract Bra putString(@NonNull String key, String value, long timeout);

    /**
     * Narrows the return type of SharedPreferences.edit to BraEditor, so callers can chain
     * putObject and the ttl puts.
     */
    @Override
    public abstract BraEditor edit();

    /**
     * Batches changes until commit() or apply().
     */
    public interface BraEditor extends SharedPreferences.Editor {

        <T> BraEditor putObject(@NonNull String key, T value);

        <T> BraEditor putObject(@NonNull String key, T value, long timeout);

        /**
         * The ttl and timeout overloads sit beside the plain puts, and each returns BraEditor so
         * calls can be chained.
         */
        BraEditor putBoolean(@NonNull String key, boolean value, long ttl);

        BraEditor putFloat(@NonNull String key, float value, long ttl);

        BraEditor putInt(@NonNull String key, int value, long ttl);

        BraEditor putLong(@NonNull String key, long value, long ttl);

        BraEditor putString(@NonNull String key, String value, long timeout);

        /**
         * clear, the puts and remove are redeclared only to return BraEditor, so a chain keeps the
         * wider type.
         */
        @Override
        BraEditor clear();

        @Override
        BraEditor putBoolean(@NonNull String key, boolean value);

        @Override
        BraEditor putFloat(@NonNull String key, float value);

        @Override
        BraEditor putInt(@NonNull String key, int value);

        @Override
        BraEditor putLong(@NonNull String key, long value);

        @Override
        BraEditor putString(@NonNull String key, @Nullable String value);

        @Override
        BraEditor putStringSet(@NonNull String key, @Nullable Set<String> values);

        @Override
        BraEditor remove(@NonNull String key);
    }
}
