/*
 * Key-value storage with a preferences-style interface that keeps each written value in a memory
 * cache and, unless the mode is 1, persists it through a Store. Values travel inside Entity
 * objects that carry a timestamp and an optional expiration. Primitives and strings are also
 * wrapped in BasicTypeWrapper, so every type goes through the same Converter.Factory. Single puts
 * update the cache and enqueue the pair on a bounded queue that WriteDispatcher drains into save.
 * An editor instead batches puts and either saves them at once in commit or enqueues them in
 * apply. Reads check the cache, then pending queued writes, then the store, hashing keys and
 * decrypting with Crypto when one is configured.
 */
package com.torsavex.galaxy.bra;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.util.Pair;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.crypto.Cipher;

final class BraImpl extends Bra {

	/**
	 * Storage mode. The value 1 means memory cache only: reads never look at the queue or store,
	 * and writes are never queued or saved.
	 */
	private final int mDurability;
	/**
	 * Backing store of serialized, optionally encrypted bytes. In secret mode its keys are
	 * CryptoUtils.hash of the caller's key.
	 */
	private final Store<Entity<byte[]>> mStore;
	/**
	 * Deserialized entities keyed by the caller's plain key. The outer class locks on this object
	 * around each access.
	 */
	private final Cache<Entity<?>> mMemoryCache;
	private final Converter.Factory mFactory;
	private final char[] mPassword;
	private final Crypto mCrypto;
	private final boolean mIsSecret;
	private final String mName;

	static final int MAX_MEMORY_CACHE_SIZE = 512;
	/**
	 * Pending writes, bounded at 128, so put blocks the caller once that many are waiting.
	 * getObject scans it so a value not yet saved can still be read, and commit removes entries
	 * for keys it saves directly.
	 */
	private final BlockingQueue<Pair<String, Entity<?>>> mWritingQueue = new ArrayBlockingQueue<Pair<String, Entity<?>>>(128);
	/**
	 * Is given the write queue and saves each pair passed to its handle method.
	 */
	private final Dispatcher<Pair<String, Entity<?>>> mWriteDispatcher;

	private final WeakHashMap<SharedPreferences.OnSharedPreferenceChangeListener, Object> mListeners =
			new WeakHashMap<SharedPreferences.OnSharedPreferenceChangeListener, Object>();

	/**
	 * Delegates with the Gson converter factory and no Crypto, so an instance built from a
	 * configuration is never in secret mode.
	 */
	BraImpl(@NonNull BraConfiguration cfg) {
		this(cfg.name, cfg.cacheSize, cfg.mode, cfg.store, GsonConverterFactory.create(), cfg.password, null);
	}

	BraImpl(@NonNull String name, int cacheSize, int mode, @NonNull final Store store,
	          @NonNull final Converter.Factory factory, @Nullable char[] password,
	          @Nullable Crypto crypto) {
		mName = name;
		mMemoryCache = new BraCache<Entity<?>>(cacheSize);
		mDurability = mode;
		mStore = store;
		mFactory = factory;
		// Keeps a copy of the password so later changes to the caller's array do not alter what
		// checkOwner compares against.
		mPassword = password == null ? null : new char[password.length];

		if (mPassword != null) {
			System.arraycopy(password, 0, mPassword, 0, password.length);
		}

		mCrypto = crypto;
		// Only a Crypto turns on secret mode. A password alone does not, but checkOwner still
		// compares it.
		mIsSecret = (mCrypto != null);
		mWriteDispatcher = new WriteDispatcher(mWritingQueue);
	}

	private class WriteDispatcher<T> extends Dispatcher<Pair<String, Entity<T>>> {

		public WriteDispatcher(@NonNull BlockingQueue<Pair<String, Entity<T>>> queue) {
			super(queue, "Bra-WriteDispatcher");
		}

		@Override
		protected void handle(Pair<String, Entity<T>> entity) {
			// Goes through save, so secret-mode key hashing and encryption also apply to queued
			// writes.
			saveEntity(BraImpl.this, entity.first, entity.second);
		}
	}

	/**
	 * Static bridge to save for the dispatcher and the editor; returns save's result unchanged.
	 */
	private static boolean saveEntity(BraImpl bra, String key, Entity entity) {
		if (bra.save(key, entity)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean checkOwner(char[] password) {
		// With neither a Crypto nor a password, any caller matches. Otherwise the array must equal
		// the stored copy element by element, and a null stored password matches only null.
		if (mIsSecret || mPassword != null) {
			return Arrays.equals(mPassword, password);
		}
		return true;
	}

	@Override
	public void clearCache() {
		synchronized (mMemoryCache) {
			mMemoryCache.clear();
		}
	}

	@Override
	public boolean contains(String s) {
		return mStore.contains(s);
	}

	@Override
	public Map<String, ?> getAll() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		// Primitives are stored wrapped in BasicTypeWrapper, so they are read back with that
		// generic type. defValue is returned when the key is missing, expired or unreadable, or
		// when it holds a null wrapped value.
		Type type = new TypeToken<BasicTypeWrapper<Boolean>>() {
		}.getType();
		BasicTypeWrapper<Boolean> wrapper = getObject(key, type);
		if (wrapper != null) {
			if (wrapper.w != null) {
				defValue = wrapper.w;
			}
		}
		return defValue;
	}

	@Override
	public float getFloat(String key, float defValue) {
		Type type = new TypeToken<BasicTypeWrapper<Float>>() {
		}.getType();
		BasicTypeWrapper<Float> wrapper = getObject(key, type);
		if (wrapper != null) {
			if (wrapper.w != null) {
				defValue = wrapper.w;
			}
		}
		return defValue;
	}

	@Override
	public int getInt(String key, int defValue) {
		// Example: after putInt("n", 5), getInt("n", 0) finds a wrapper holding 5 and returns 5.
		// For an unknown key it returns 0.
		Type type = new TypeToken<BasicTypeWrapper<Integer>>() {
		}.getType();
		BasicTypeWrapper<Integer> wrapper = getObject(key, type);
		if (wrapper != null) {
			if (wrapper.w != null) {
				defValue = wrapper.w;
			}
		}
		return defValue;
	}

	@Override
	public long getLong(String key, long defValue) {
		Type type = new TypeToken<BasicTypeWrapper<Long>>() {
		}.getType();
		BasicTypeWrapper<Long> wrapper = getObject(key, type);
		if (wrapper != null) {
			if (wrapper.w != null) {
				defValue = wrapper.w;
			}
		}
		return defValue;
	}

	/**
	 * Looks in the memory cache first. Then, unless in memory-only mode, it checks the pending
	 * write queue from the newest entry back, and finally the store. An expired entry is removed
	 * from wherever it was found, and null is returned without searching further. A value loaded
	 * from the store is cached with its original timestamp and expiration, so its expiry is kept.
	 */
	@SuppressWarnings("unchecked")
	@Nullable
	@Override
	public <T> T getObject(@NonNull String key, Type type) {
		// read from memory cache.
		synchronized (mMemoryCache) {
			Entity entity = mMemoryCache.get(key);
			if (entity != null) {
				if (entity.isExpired()) {
					mMemoryCache.remove(key);
					return null;
				}
				return (T) entity.value;
			}
		}

		// if cache only, do not read from the store.
		if (mDurability == 1) {
			return null;
		}

		// try to read from writing queue.
		if (!mWritingQueue.isEmpty()) {
			// Snapshot the queue because the dispatcher can take entries at the same time. If the
			// queue shrank meanwhile, toArray leaves null slots at the end, which the null check
			// below skips.
			Pair<String, Entity<T>> cacheValues[] = new Pair[mWritingQueue.size()];
			cacheValues = mWritingQueue.toArray(cacheValues);

			// Returns the latest pending entry for the key in queue order.
			for (int i = cacheValues.length - 1; i >= 0; i--) {
				if (cacheValues[i] == null ||
						cacheValues[i].first == null ||
						cacheValues[i].second == null) {
					continue;
				}
				if (TextUtils.equals(key, cacheValues[i].first)) {
					if (((Entity) cacheValues[i].second).isExpired()) {
						mWritingQueue.remove(cacheValues[i]);
						return null;
					}
					return cacheValues[i].second.value;
				}
			}
		}

		// load from disk if not in memory cache.
		Entity<byte[]> entity;
		// Secret-mode keys are looked up hashed, matching how save stores them.
		entity = mStore.get(mIsSecret ? CryptoUtils.hash(key) : key);

		// A missing entity or an empty payload reads as absent.
		if (entity == null || entity.value == null || entity.value.length == 0) {
			return null;
		}

		if (entity.isExpired()) {
			mStore.remove(mIsSecret ? CryptoUtils.hash(key) : key);
			return null;
		}

		ByteArrayWrapper is = null;
		DeserializeBody sd = null;
		byte[] keyChain = null;
		if (mIsSecret) {
			// With CryptoAesImpl the buffer size is the stored length minus the 16-byte IV prefix,
			// so 48 stored bytes need 32. realLen is the plaintext length after padding is
			// stripped and becomes the wrapper length, so only real bytes are deserialized.
			keyChain = POOL.getBuffer(mCrypto.getOutputSize(Cipher.DECRYPT_MODE, entity.value.length));
			try {
				int realLen = mCrypto.decrypt(entity.value, keyChain);
				ByteArrayWrapper wrapper = new ByteArrayWrapper(keyChain);
				wrapper.length = realLen;
				is = wrapper;
			} catch (Exception e) {
				// The pooled buffer is returned here because the finally below is not reached on
				// this path.
				POOL.returnBuffer(keyChain);
				return null;
			}
		} else {
			is = new ByteArrayWrapper(entity.value);
			is.length = entity.value.length;
		}

		sd = DeserializeBody.wrap(is);

		Converter converter = mFactory.createDeserializer(type);
		try {
			// On IOException the method falls through to return null. The finally returns the
			// decrypt buffer either way.
			T obj = (T) converter.convert(sd);
			Entity<T> loaded = new Entity<T>(obj);
			loaded.timestamp = entity.timestamp;
			loaded.expiration = entity.expiration;
			// put the loaded value into memory cache.
			synchronized (mMemoryCache) {
				mMemoryCache.put(key, loaded);
			}
			return obj;
		} catch (IOException e) {
			// ignore exception, do nothing.
		} finally {
			POOL.returnBuffer(keyChain);
		}
		return null;
	}

	@Override
	public <T> T getObject(String key, Class<T> clazz) {
		return getObject(key, (Type) clazz);
	}

	@Override
	@Nullable
	public String getString(String key, @Nullable String defValue) {
		Type type = new TypeToken<BasicTypeWrapper<String>>() {
		}.getType();
		BasicTypeWrapper<String> wrapper = getObject(key, type);
		if (wrapper != null) {
			if (wrapper.w != null) {
				defValue = wrapper.w;
			}
		}
		return defValue;
	}

	@Override
	@Nullable
	public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isSecret() {
		return mIsSecret;
	}

	@Override
	public Bra putBoolean(@NonNull String key, boolean value) {
		return putObject(key, new BasicTypeWrapper<Boolean>(value));
	}

	@Override
	public Bra putFloat(@NonNull String key, float value) {
		return putObject(key, new BasicTypeWrapper<Float>(value));
	}

	@Override
	public Bra putInt(@NonNull String key, int value) {
		return putObject(key, new BasicTypeWrapper<Integer>(value));
	}

	@Override
	public Bra putLong(@NonNull String key, long value) {
		return putObject(key, new BasicTypeWrapper<Long>(value));
	}

	@Override
	public <T> Bra putObject(@NonNull String key, T value) {
		return putObject(key, value, -1);
	}

	@Override
	public Bra putString(@NonNull String key, String value) {
		return putObject(key, new BasicTypeWrapper<String>(value));
	}

	@Override
	public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Persists one entity synchronously. A null value removes the key from the store and counts as
	 * success. Otherwise the value is serialized by its runtime class, encrypted in secret mode,
	 * and stored with the entity's timestamp and expiration. Success requires Store.put to return
	 * more than 0, and any exception gives false.
	 */
	private <T> boolean save(String key, Entity<T> entity) {
		if (mIsSecret) {
			key = CryptoUtils.hash(key);
		}
		if (entity.value == null) {
			mStore.remove(key);
			return true;
		}
		Converter converter = mFactory.createSerializer(entity.value.getClass());

		byte[] bytes = null;
		byte[] keyChain = null;
		try {
			boolean success = false;
			SerializeBody sb = (SerializeBody) converter.convert(entity.value);

			Entity<byte[]> saved;
			if (mIsSecret) {
				bytes = POOL.getBuffer(sb.size());
				sb.write(bytes);
				// With CryptoAesImpl this buffer holds the IV plus the padded ciphertext: 20
				// serialized bytes give 16 + 32 = 48. Slicing to realLen keeps only the bytes
				// actually written.
				keyChain = POOL.getBuffer(mCrypto.getOutputSize(Cipher.ENCRYPT_MODE, sb.size()));
				int realLen = mCrypto.encrypt(bytes, keyChain);
				saved = new Entity<byte[]>(ArrayUtils.slice(keyChain, 0, realLen));
			} else {
				saved = new Entity<byte[]>(sb.toBytes());
			}
			saved.timestamp = entity.timestamp;
			saved.expiration = entity.expiration;
			success = (mStore.put(key, saved)) > 0L;
			return success;

		} catch (Exception e) {
			// serialization, encryption or storing failed.
		} finally {
			// Both pooled buffers go back whether saving succeeded or threw.
			POOL.returnBuffer(bytes);
			POOL.returnBuffer(keyChain);
		}
		return false;
	}

	@Override
	public Bra.BraEditor edit() {
		return new BraEditorImpl();
	}

	@Override
	public Bra putBoolean(@NonNull String key, boolean value, long ttl) {
		return putObject(key, new BasicTypeWrapper<Boolean>(value), ttl);
	}

	@Override
	public Bra putFloat(@NonNull String key, float value, long ttl) {
		return putObject(key, new BasicTypeWrapper<Float>(value), ttl);
	}

	@Override
	public Bra putInt(@NonNull String key, int value, long ttl) {
		return putObject(key, new BasicTypeWrapper<Integer>(value), ttl);
	}

	@Override
	public Bra putLong(@NonNull String key, long value, long ttl) {
		return putObject(key, new BasicTypeWrapper<Long>(value), ttl);
	}

	@Override
	public <T> Bra putObject(@NonNull String key, T value, long timeout) {
		// Example: a timeout of 60000 at time t sets expiration to t + 60000; a timeout of 0 or
		// less leaves expiration unset. The cache is updated before queuing, so reads see the new
		// value at once while the save is still pending.
		final Entity<T> entity = new Entity<T>(value);
		entity.timestamp = System.currentTimeMillis();
		if (timeout > 0) {
			entity.expiration = entity.timestamp + timeout;
		}

		synchronized (mMemoryCache) {
			mMemoryCache.put(key, entity);
		}

		// durability 1 keeps values in memory only.
		if (mDurability != 1) {
			Pair<String, Entity<?>> kv = new Pair<String, Entity<?>>(key, entity);
			try {
				// Blocks while 128 writes are pending. If interrupted, the value stays in the
				// memory cache only and the interrupt flag is restored.
				mWritingQueue.put(kv);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return this;
	}

	@Override
	public Bra putString(@NonNull String key, String value, long timeout) {
		return putObject(key, new BasicTypeWrapper<String>(value), timeout);
	}

	/**
	 * Batches puts in mModified, keyed by plain key so a later put for a key replaces an earlier
	 * one. Readers see nothing until commit or apply.
	 */
	final class BraEditorImpl implements BraEditor {
		private final Map<String, Entity<?>> mModified =
				new ArrayMap<String, Entity<?>>();

		@Override
		public final <T> BraEditor putObject(@NonNull String key, T value) {
			return putObject(key, value, -1);
		}

		@Override
		public final BraEditor clear() {
			synchronized (this) {
				return this;
			}
		}

		@Override
		public final BraEditor putBoolean(@NonNull String key, boolean value) {
			return putObject(key, new BasicTypeWrapper<Boolean>(value));
		}

		@Override
		public final BraEditor putFloat(@NonNull String key, float value) {
			return putObject(key, new BasicTypeWrapper<Float>(value));
		}

		@Override
		public final BraEditor putInt(@NonNull String key, int value) {
			return putObject(key, new BasicTypeWrapper<Integer>(value));
		}

		@Override
		public final BraEditor putLong(@NonNull String key, long value) {
			return putObject(key, new BasicTypeWrapper<Long>(value));
		}

		@Override
		public <T> BraEditor putObject(@NonNull String key, T value, long timeout) {
			final Entity<T> entity = new Entity<T>(value);
			entity.timestamp = System.currentTimeMillis();
			if (timeout > 0) {
				entity.expiration = entity.timestamp + timeout;
			}

			synchronized (this) {
				mModified.put(key, entity);
				return this;
			}
		}

		@Override
		public BraEditor putString(@NonNull String key, String value, long timeout) {
			return putObject(key, new BasicTypeWrapper<String>(value), timeout);
		}

		@Override
		public final BraEditor putStringSet(@NonNull String key, @Nullable Set<String> values) {
			throw new UnsupportedOperationException();
		}

		@Override
		public final BraEditor remove(@NonNull String key) {
			// Removal is a null-valued entity. save turns it into a store removal, and getObject
			// returns null for it from the cache.
			putObject(key, null);
			return this;
		}

		@Override
		public BraEditor putBoolean(@NonNull String key, boolean value, long ttl) {
			return putObject(key, new BasicTypeWrapper<Boolean>(value), ttl);
		}

		@Override
		public BraEditor putFloat(@NonNull String key, float value, long ttl) {
			return putObject(key, new BasicTypeWrapper<Float>(value), ttl);
		}

		@Override
		public BraEditor putInt(@NonNull String key, int value, long ttl) {
			return putObject(key, new BasicTypeWrapper<Integer>(value), ttl);
		}

		@Override
		public BraEditor putLong(@NonNull String key, long value, long ttl) {
			return putObject(key, new BasicTypeWrapper<Long>(value), ttl);
		}

		@Override
		public final BraEditor putString(@NonNull String key, @Nullable String value) {
			return putObject(key, new BasicTypeWrapper<String>(value));
		}

		/**
		 * Writes each batched entry to the cache and, outside memory-only mode, saves it on the
		 * calling thread, stopping at the first failed save. Queued writes for the same key are
		 * dropped first, so an older queued value cannot overwrite this one later. The batch is
		 * cleared even after a failure. The result is that of the last save attempted, so it is
		 * false when none ran.
		 */
		@Override
		public final boolean commit() {
			boolean success = false;

			synchronized (this) {
				for (Map.Entry<String, Entity<?>> entry : mModified.entrySet()) {
					mMemoryCache.put(entry.getKey(), (Entity<?>) entry.getValue());
					if (mDurability == 1) {
						continue;
					}
					for (Iterator<Pair<String, Entity<?>>> it = mWritingQueue.iterator(); it.hasNext(); ) {
						if (TextUtils.equals(entry.getKey(), it.next().first)) {
							it.remove();
						}
					}
					success = saveEntity(BraImpl.this, entry.getKey(), entry.getValue());
					if (!success) {
						break;
					}
				}
				mModified.clear();
			}
			return success;
		}

		/**
		 * Updates the cache and enqueues each entry for the dispatcher, returning without saving.
		 * Enqueuing blocks while the queue is full. An interrupted put leaves that entry unqueued
		 * and restores the interrupt flag.
		 */
		@Override
		public final void apply() {
			synchronized (this) {
				for (Map.Entry<String, Entity<?>> entry : mModified.entrySet()) {
					Entity<?> newValue = entry.getValue();
					mMemoryCache.put(entry.getKey(), (Entity<?>) newValue);
					if (mDurability == 1) {
						continue;
					}
					Pair<String, Entity<?>> kv = new Pair<String, Entity<?>>(entry.getKey(), newValue);
					try {
						mWritingQueue.put(kv);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				mModified.clear();
			}
		}
	}
}
