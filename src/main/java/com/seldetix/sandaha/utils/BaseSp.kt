/*
 * Gives subclasses typed key-value storage in a private SharedPreferences file named by the
 * constructor argument. The protected put and get forward to private extensions that pick the
 * typed call from the runtime type of the value or default.
 */
package com.seldetix.sandaha.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.bradetro.frame.moudle.base.BaseApplication

abstract class BaseSp(spName:String) {
    /**
     * Read at construction, so BaseApplication.application must already be set.
     */
    private var sp = BaseApplication.application.getSharedPreferences(spName,Context.MODE_PRIVATE)

    /**
     * 存放
     * @param key key
     * @param value value
     */
    protected fun <T> put(key: String, value: T) {
        sp.put(key, value)
    }

    /**
     * 取数据
     * @param key key
     * @param defValue 默认值
     * @return T
     */
    protected operator fun <T> get(key: String, defValue: T): T {
        return sp.get(key, defValue)
    }

    /**
     * Only Int, String, Boolean, Float and Long are written, via asynchronous apply; any other
     * value, such as a Double or null, is silently dropped.
     */
    @SuppressLint("ApplySharedPref")
    private fun <T> SharedPreferences.put(key: String, value: T) = when (value) {
        is Int -> edit()?.putInt(key, value)?.apply()
        is String -> edit()?.putString(key, value)?.apply()
        is Boolean -> edit()?.putBoolean(key, value)?.apply()
        is Float -> edit()?.putFloat(key, value)?.apply()
        is Long -> edit()?.putLong(key, value)?.apply()
        else -> {
        }
    }

    @Suppress("UNCHECKED_CAST")
    private operator fun <T> SharedPreferences.get(key: String, defValue: T): T {
        // A null default matches no branch and throws.
        val res: Any? = when (defValue) {
            is Int -> getInt(key, defValue)
            is String -> getString(key, defValue)
            is Boolean -> getBoolean(key, defValue)
            is Float -> getFloat(key, defValue)
            is Long -> getLong(key, defValue)
            else -> throw IllegalArgumentException("SharedPreferences cannot get this type")
        }
        return res as T
    }
}
