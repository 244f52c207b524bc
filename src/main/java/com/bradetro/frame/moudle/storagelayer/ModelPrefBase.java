/*
 * Base for preference-backed stores: a subclass supplies the SharedPreferences and the current
 * user id, and the typed getters and savers here read and write through them. Each call fetches
 * the preferences anew from getSettings, and the WithUid variants scope a key to the user by
 * prefixing it with getUid. Writes use commit, so they finish synchronously and report success as
 * a boolean.
 */
package com.bradetro.frame.moudle.storagelayer;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class ModelPrefBase {


    /**
     * Prefix joined directly in front of keys by the WithUid methods; it is called on every such
     * access, so the value in force at call time is used.
     */
    protected abstract String getUid(Context context);


    /**
     * Called once per operation; every method in this class depends on it returning a non-null
     * instance.
     */
    protected abstract SharedPreferences getSettings(Context context);

    public String getString(Context context, String key, String defaultValue) {
        SharedPreferences prefs = getSettings(context);
        // SharedPreferences throws ClassCastException if the key holds a value of another type,
        // rather than returning the default.
        return prefs.getString(key, defaultValue);
    }

    protected boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = getSettings(context);
        return prefs.getBoolean(key, defaultValue);
    }

    protected int getInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = getSettings(context);
        return prefs.getInt(key, defaultValue);
    }

    protected long getLong(Context context, String key, long defaultValue) {
        SharedPreferences prefs = getSettings(context);
        return prefs.getLong(key, defaultValue);
    }

    protected boolean saveBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = getSettings(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit blocks until the value is written to disk and returns false if the write failed.
        return editor.commit();
    }

    protected boolean saveInt(Context context, String key, int value) {
        SharedPreferences prefs = getSettings(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    protected boolean saveLong(Context context, String key, long value) {
        SharedPreferences prefs = getSettings(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        return editor.commit();
    }


    public String getStringWithUid(Context context, String key, String defaultValue) {
        SharedPreferences prefs = getSettings(context);
        // Plain concatenation with no separator: uid "42" and key "token" read the entry
        // "42token".
        return prefs.getString(getUid(context) + key, defaultValue);
    }

    protected boolean getBooleanWithUid(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = getSettings(context);
        return prefs.getBoolean(getUid(context) + key, defaultValue);
    }

    protected int getIntWithUid(Context context, String key, int defaultValue) {
        SharedPreferences prefs = getSettings(context);
        return prefs.getInt(getUid(context) + key, defaultValue);
    }

    protected long getLongWithUid(Context context, String key, long defaultValue) {
        SharedPreferences prefs = getSettings(context);
        return prefs.getLong(getUid(context) + key, defaultValue);
    }

    public boolean saveString(Context context, String key, String value) {
        SharedPreferences prefs = getSettings(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public boolean saveStringWithUid(Context context, String key, String value) {
        SharedPreferences prefs = getSettings(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Must use the same prefix as getStringWithUid so that a saved value can be read back; the
        // plain saveString writes the bare key instead.
        editor.putString(getUid(context) + key, value);
        return editor.commit();
    }

    protected boolean saveBooleanWithUid(Context context, String key, boolean value) {
        SharedPreferences prefs = getSettings(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(getUid(context) + key, value);
        return editor.commit();
    }

    protected boolean saveIntWithUid(Context context, String key, int value) {
        SharedPreferences prefs = getSettings(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(getUid(context) + key, value);
        return editor.commit();
    }

    protected boolean saveLongWithUid(Context context, String key, long value) {
        SharedPreferences prefs = getSettings(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(getUid(context) + key, value);
        return editor.commit();
    }


    /**
     * 删除key 对应的value
     *
     * @param context 上下文
     * @param key     键
     * @return true表示删除成功，false表示删除失败
     */
    public boolean removeString(Context context, String key) {
        SharedPreferences prefs = getSettings(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Editor.remove drops the entry whatever type it holds. The key is used as given, without
        // the uid prefix, so removing a WithUid entry requires the prefixed key.
        editor.remove(key);
        return editor.commit();
    }

}
