/*
 * Tests StoreDatabaseImpl against Robolectric's SQLite. One test opens a store with the flag set,
 * encrypts a small JSON value with CryptoAesImpl outside the store, and saves it under a hashed
 * key. It then reads the row back, checks the timestamp and expiration, and decrypts it to the
 * same bytes. The other test puts, removes and probes keys in a store opened without the flag. The
 * store only ever sees opaque byte arrays, and the pool field is passed to both the store and the
 * cipher.
 */
package com.torsavex.galaxy.bra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.torsavex.galaxy.common.base.ByteArrayPool;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreDatabaseImplTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ByteArrayPool pool = new ByteArrayPool(4096);

    @Test
    public void encryptedValueRoundTripsUnderHashedKey() throws Exception {
        StoreDatabaseImpl store = new StoreDatabaseImpl(context, "secret_store", 1, true, pool);
        byte[] key = new byte[32];
        Arrays.fill(key, (byte) 7);
        CryptoAesImpl crypto = new CryptoAesImpl(key, pool);

        byte[] plain = "{\"w\":\"hello\"}".getBytes(StandardCharsets.UTF_8);
        // getOutputSize gives a buffer large enough for the result, which may be longer than what
        // encrypt writes. That is why only the first len bytes are sliced into the entity below.
        byte[] out = new byte[crypto.getOutputSize(Cipher.ENCRYPT_MODE, plain.length)];
        int len = crypto.encrypt(plain, out);
        Entity<byte[]> entity = new Entity<>(ArrayUtils.slice(out, 0, len));
        entity.timestamp = 1000L;
        entity.expiration = 1500L;
        String hashedKey = CryptoUtils.hash("token");
        // The test needs only a value above zero from put; it does not check the exact number.
        assertTrue(store.put(hashedKey, entity) > 0);

        Entity<byte[]> read = store.get(hashedKey);
        assertEquals(1000L, read.timestamp);
        assertEquals(1500L, read.expiration);
        // The decrypt side works the same way: size the buffer from getOutputSize, then trim it to
        // plainLen with copyOf before comparing.
        byte[] decrypted = new byte[crypto.getOutputSize(Cipher.DECRYPT_MODE, read.value.length)];
        int plainLen = crypto.decrypt(read.value, decrypted);
        assertArrayEquals(plain, Arrays.copyOf(decrypted, plainLen));

        // Neither the store name nor the key appears in the schema or the rows: both are hashes,
        // and the secret table starts with decoy rows besides ours.
        Cursor tables = store.getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE ?",
                new String[]{"%secret_store%"});
        // The LIKE pattern has a wildcard on each side, so any table whose name merely contains
        // the store name would match. A count of 0 shows the name is not written into the schema
        // as it stands.
        assertEquals(0, tables.getCount());
        tables.close();
        assertEquals(64, hashedKey.length());
    }

    @Test
    public void removedKeyReadsAsAbsent() {
        StoreDatabaseImpl store = new StoreDatabaseImpl(context, "plain_store", 1, false, pool);
        store.put("k", new Entity<>(new byte[]{1, 2, 3}));
        assertTrue(store.contains("k"));

        // remove returns how many rows it deleted, exactly 1 for a key that was put once.
        assertEquals(1, store.remove("k"));
        assertFalse(store.contains("k"));
        // get on a removed key still returns an Entity, whose value is null, so callers test the
        // value and not the entity.
        assertNull(store.get("k").value);
        // A key that was never written reads as absent, the same as a removed one.
        assertFalse(store.contains("never"));
    }
}
