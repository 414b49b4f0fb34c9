/*
 * Singleton that stores SharedPreferences entries under AES-encrypted keys and values, with the
 * AES key derived from each file name. The derived key is an MD5 of the file name mixed with an
 * app-specific string, cached per name. Reads go through getValueWithMigration, which looks first
 * for the current encrypted key, then a legacy key encrypted with the raw file name, then the
 * plaintext key. It rewrites an older entry into the current form when it finds one. Writes remove
 * legacy and plaintext copies when the current key is not yet present. init must run before any
 * call that reaches getSharedPreferences, because appContext is static.
 */
package com.cylavik.im.model.local.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.cylavik.im.R;
import com.cylavik.im.model.local.util.aes.AesUtils;
import com.mobile.base.http.util.Md5;
import com.tencent.mars.xlog.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * sp操作的工具类，同时对数据进行加密
 */
public class PreferenceManager {
    /**
     * Set once by init; getSharedPreferences dereferences it, so any read or write before init
     * throws NullPointerException.
     */
    private static Context appContext;

    /**
     * Maps a raw file name to its derived AES key; created lazily and only touched inside the
     * synchronized getHashedSpName.
     */
    private Map<String, String> keyCache;

    public static PreferenceManager getInstance() {
        return PreferenceManagerHolder.instance;
    }

    /**
     * 构造方法
     */
    private PreferenceManager() {
    }

    private static class PreferenceManagerHolder {
        /**
         * Holder idiom: the JVM creates the instance on the first getInstance call, and class
         * initialisation makes that thread-safe.
         */
        private static PreferenceManager instance = new PreferenceManager();
    }

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * @param spname 未被hash的sp名，hash后作为密钥
     * @param values 待解密的字符串
     * @return 解密后的字符串
     */
    private String decryptValue(String spname, String values) {
        return AesUtils.getInstance().decrypt(getHashedSpName(spname), values);
    }

    /**
     * @param spname 未被hash的sp名，hash后作为密钥
     * @param keys   待被加密的字符串
     * @return 被加密后的字符串
     */
    private String encryptKey(String spname, String keys) {
        // Lookups work because the same name and key always encrypt to the same stored key string;
        // values go through this same function.
        return AesUtils.getInstance().encrypt(getHashedSpName(spname), keys);
    }

    /**
     * @param spname 未被hash的sp名
     * @param values 待解密的字符串
     * @return 解密后的字符串
     */
    private String decryptLegacyValue(String spname, String values) {
        // The legacy scheme used the raw file name as the AES key instead of its hash.
        return AesUtils.getInstance().decrypt(spname, values);
    }

    /**
     * @param spname 原始明文sp名
     * @param keys   原始明文key
     * @return 加密后的key
     */
    private String encryptLegacyKey(String spname, String keys) {
        return AesUtils.getInstance().encrypt(spname, keys);
    }

    /**
     * 需要考虑兼容旧的sp，实现数据迁移
     *
     * @param spname 原始明文sp名
     * @param key    原始明文key
     * @param value  默认值
     * @return 明文数据
     */
    private String getValueWithMigration(SharedPreferences sp, String spname, String key, String value, Class clzz) {
        // An empty name or key returns null, which the typed getters turn into false or 0, so
        // getInt(spname, "") gives 0 rather than its default of -1.
        if (!TextUtils.isEmpty(spname) && !TextUtils.isEmpty(key)) {
            String hashedKey = encryptKey(spname, key);
            String newData;
            if (sp.contains(hashedKey)) {
                // hashedKey新格式数据已存在，直接解密使用
                newData = sp.getString(hashedKey, value);
                // When the current key exists the default is irrelevant; the stored ciphertext is
                // decrypted with the hashed-name key.
                return decryptValue(spname, newData);
            } else {
                // 迁移AES数据到新sp文件
                String legacyData;
                String legacyKey = encryptLegacyKey(spname, key);
                if (sp.contains(legacyKey)) {
                    // A legacy value is decrypted with the raw-name key and re-encrypted with the
                    // hashed-name key, so later reads hit the first branch.
                    String aesKey = sp.getString(legacyKey, value);
                    String legacyKeyData = decryptLegacyValue(spname, aesKey);
                    String newKeyData = encryptKey(spname, legacyKeyData);
                    SharedPreferences.Editor editor = sp.edit();
                    // 数据迁移
                    editor.putString(hashedKey, newKeyData);
                    // 当成功复制AES数据到新sp之后，删除旧数据
                    editor.remove(legacyKey);
                    // apply writes asynchronously, and the plaintext is returned without waiting
                    // for it.
                    editor.apply();
                    return legacyKeyData;
                } else {
                    // 迁移明文sp数据
                    if (clzz == Boolean.class) {
                        legacyData = String.valueOf(sp.getBoolean(key, Boolean.valueOf(value)));
                    } else if (clzz == Integer.class) {
                        legacyData = String.valueOf(sp.getInt(key, Integer.valueOf(value)));
                    } else if (clzz == Long.class) {
                        legacyData = String.valueOf(sp.getLong(key, Long.valueOf(value)));
                    } else if (clzz == Float.class) {
                        legacyData = String.valueOf(sp.getFloat(key, Float.valueOf(value)));
                    } else {
                        legacyData = sp.getString(key, value);
                    }
                    // 旧数据加密使用新key写入新sp
                    if (sp.contains(key)) {
                        newData = encryptKey(spname, legacyData);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString(hashedKey, newData);
                        editor.remove(key);
                        editor.apply();
                    }
                }
                return legacyData;
            }
        }
        return null;
    }

    private synchronized String getHashedSpName(String spName) {
        if (keyCache != null && keyCache.containsKey(spName)) {
            String realSPName = keyCache.get(spName);
            return realSPName;
        }
        if (keyCache == null) {
            keyCache = new HashMap<>();
        }
        // Example: spName "user" gives md5("user" + md5(app_sp_name string) +
        // "com.cylavik.im.main"). While appContext is null the middle part is empty, and that result
        // stays cached.
        StringBuilder sb = new StringBuilder();
        String appName = "";
        if (null != appContext) {
            appName = Md5.encode(appContext.getResources().getString(R.string.app_sp_name));
        }
        String realSPName = sb.append(spName).append(appName).append("com.cylavik.im.main").toString();
        String md5 = Md5.encode(realSPName);
        // If hashing yields nothing, the raw name becomes the key, which is the same key the
        // legacy scheme uses.
        if (TextUtils.isEmpty(md5)) {
            realSPName = spName;
        } else {
            realSPName = md5;
        }
        keyCache.put(spName, realSPName);
        return realSPName;
    }

    /**
     * 基于spname和key进行加密过的put操作返回一个already加密过的Editor
     */
    private SharedPreferences.Editor buildPutEditor(SharedPreferences sp, String spname, String key, Object value) {
        // Returns null for an empty key or a null value.
        if (TextUtils.isEmpty(key) || value == null)
            return null;

        SharedPreferences.Editor editor = sp.edit();

        String keyResult = encryptKey(spname, key);
        String valueResult = encryptKey(spname, value.toString());

        // When the current key is absent, this is the first write in the new form, so plaintext
        // and legacy copies of the key are removed in the same edit.
        if (!sp.contains(keyResult)) {
            editor.remove(key);
            editor.remove(encryptLegacyKey(spname, key));
        }

        editor.putString(keyResult, valueResult);

        return editor;
    }

    /**
     * put string preferences
     */
    public boolean commitString(String spname, String key, String value) {
        // commit writes synchronously and reports success, unlike the put methods that use apply.
        return buildPutEditor(getSharedPreferences(spname), spname, key, value).commit();
    }

    /**
     * remove preference
     */
    public boolean remove(String spname, String key) {
        // Removes only the first form found, checking current, then legacy, then plaintext; the
        // plaintext removal commits even if that key is absent.
        String hashedKey = encryptKey(spname, key);
        if (getSharedPreferences(spname).contains(hashedKey)) {
            return getSharedPreferences(spname).edit().remove(hashedKey).commit();
        } else {
            // 兼容旧的AES key数据
            if (getSharedPreferences(spname).contains(encryptLegacyKey(spname, key))) {
                return getSharedPreferences(spname).edit().remove(encryptLegacyKey(spname, key)).commit();
            }
            // 兼容旧的明文key数据
            return getSharedPreferences(spname).edit().remove(key).commit();
        }
    }

    /**
     * put object preferences
     */
    public boolean putObject(String spname, String key, Object object) {

        // The object is Java-serialized and Base64-encoded. Only the key is encrypted; the value
        // is stored as plain Base64.
        SharedPreferences sp = getSharedPreferences(spname);
        String objectStr;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                    byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            objectStr = Base64.encodeToString(
                    byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(encryptKey(spname, key), objectStr);
            // The result reflects serialization only: true unless an IOException, such as
            // NotSerializableException, is thrown.
            editor.commit();
            objectOutputStream.close();

        } catch (IOException e) {
            Log.printErrStackTrace("PreferenceManager", e, "");
            return false;
        }
        return true;
    }

    /**
     * get a decrypted Boolean value
     */
    public Boolean getBoolean(String spname, String key) {
        return getBooleanOrDefault(spname, key, false);
    }

    public Boolean getBooleanOrDefault(String spname, String key, boolean value) {
        SharedPreferences prefs = getSharedPreferences(spname);
        String result = String.valueOf(value);
        result = getValueWithMigration(prefs, spname, key, result, Boolean.class);
        // A null or empty result, for example from an empty name or key, reads as false.
        return Boolean.valueOf(TextUtils.isEmpty(result) ? "false" : result);
    }

    /**
     * get a decrypted Integer value
     */
    public int getInt(String spname, String key) {
        return getIntOrDefault(spname, key, -1);
    }

    public int getIntOrDefault(String spname, String key, int value) {
        SharedPreferences prefs = getSharedPreferences(spname);

        String result = String.valueOf(value);
        result = getValueWithMigration(prefs, spname, key, result, Integer.class);
        // Integer.valueOf throws NumberFormatException if the stored text is not an int.
        return Integer.valueOf(TextUtils.isEmpty(result) ? "0" : result);
    }

    /**
     * get a decrypted Long value
     */
    public long getLong(String spname, String key) {
        return getLongOrDefault(spname, key, 0);
    }

    public long getLongOrDefault(String spname, String key, long value) {
        SharedPreferences prefs = getSharedPreferences(spname);

        String result = String.valueOf(value);
        result = getValueWithMigration(prefs, spname, key, result, Long.class);
        return Long.valueOf(TextUtils.isEmpty(result) ? "0" : result);
    }

    /**
     * get a deserialized object
     */
    public Object getObject(String spname, String key) {
        SharedPreferences prefs = getSharedPreferences(spname);

        Object result = null;
        try {
            // Objects are read only under the current encrypted key, with no legacy migration. Bad
            // Base64 or an unknown class is logged and yields null.
            String value = prefs.getString(encryptKey(spname, key), "");
            if (value == null)
                return null;
            if (TextUtils.isEmpty(value.trim())) {
                return null;
            }
            byte[] mobileBytes = Base64.decode(value.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            result = objectInputStream.readObject();

            objectInputStream.close();
        } catch (Exception e) {
            Log.printErrStackTrace("PreferenceManager", e, "");
        }
        return result;
    }

    public SharedPreferences getSharedPreferences(String spname) {
        // An empty spname selects the file "com.cylavik.im.main", but getValueWithMigration still
        // returns null for an empty spname.
        return appContext.getSharedPreferences(TextUtils.isEmpty(spname) ? "com.cylavik.im.main" : spname, Context.MODE_PRIVATE);
    }

    /**
     * get a decrypted String value
     */
    public String getString(String spname, String key) {
        // The default is "", but an empty name or key still returns null.
        return getStringOrDefault(spname, key, "");
    }

    public boolean isStringEqual(String spname, String key, String value) {
        // TextUtils.equals treats two nulls as equal, so a null value matches an empty name or
        // key.
        return TextUtils.equals(getString(spname, key), value);
    }

    public String getStringOrDefault(String spname, String key, String value) {
        SharedPreferences prefs = getSharedPreferences(spname);
        String result = getValueWithMigration(prefs, spname, key, value, String.class);
        return result;
    }

    /**
     * get a data of set
     */
    public Set<String> getStringSet(String spname, String key) {
        SharedPreferences prefs = getSharedPreferences(spname);
        Set<String> result;
        // A set stored in plaintext under the raw key is read natively and rewritten in serialized
        // form; putStringSet then removes the raw key.
        if (prefs.contains(key)) {
            result = prefs.getStringSet(key, null);
            putStringSet(spname, key, result);
        } else {
            // Unchecked cast: a stored object that is not a Set throws ClassCastException here.
            result = (Set<String>) getObject(spname, key);
        }
        return result;
    }

    /**
     * put preferences by a map
     */
    public boolean putAll(String spname, Map<String, ?> map) {
        // Unlike the single puts, an empty name is rejected here rather than falling back to the
        // default file.
        if (TextUtils.isEmpty(spname) || map == null || map.isEmpty()) {
            return false;
        }
        SharedPreferences sp = getSharedPreferences(spname);
        SharedPreferences.Editor editor = sp.edit();

        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String keyResult = encryptKey(spname, entry.getKey());
            // A null map value is stored as an encrypted empty string.
            String valueResult = encryptKey(spname, entry.getValue() == null ? "" : entry.getValue().toString());

            if (!sp.contains(keyResult)) {
                editor.remove(entry.getKey());
                editor.remove(encryptLegacyKey(spname, entry.getKey()));
            }
            editor.putString(keyResult, valueResult);
        }
        return editor.commit();
    }

    /**
     * put preferences
     */
    public void putBoolean(String spname, String key, boolean result) {
        SharedPreferences sp = getSharedPreferences(spname);
        // Booleans are stored as their string form and parsed back by getBooleanOrDefault.
        SharedPreferences.Editor editor = buildPutEditor(sp, spname, key, String.valueOf(result));
        editor.apply();
    }

    /**
     * put preferences
     */
    public void putInt(String spname, String key, int result) {
        SharedPreferences sp = getSharedPreferences(spname);
        SharedPreferences.Editor editor = buildPutEditor(sp, spname, key, String.valueOf(result));
        editor.apply();
    }

    public void putLong(String spname, String key, Long result) {
        SharedPreferences sp = getSharedPreferences(spname);
        // The Long is turned into text by toString inside buildPutEditor; a null Long makes
        // buildPutEditor return null.
        SharedPreferences.Editor editor = buildPutEditor(sp, spname, key, result);
        editor.apply();
    }

    /**
     * put string preferences
     */
    public void putString(String spname, String key, String result) {
        SharedPreferences sp = getSharedPreferences(spname);
        SharedPreferences.Editor editor = buildPutEditor(sp, spname, key, result);
        editor.apply();
    }

    /**
     * put set data
     */
    public void putStringSet(String spname, String key, Set<String> result) {
        // The raw plaintext key is removed only after the serialized copy was written, so a failed
        // serialization keeps the old data.
        if (putObject(spname, key, result)) {
            SharedPreferences sp = getSharedPreferences(spname);
            if (sp.contains(key)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.remove(key);
                editor.apply();
            }
        }
    }
}
