/*
 * Stores the last known longitude, latitude and a location JSON string as strings in a private
 * SharedPreferences file named "location", through the getString and saveString helpers inherited
 * from ModelPrefBase. The overrides of getSettings and getUid give the base class that file and
 * the current user's id. One shared instance is created lazily by getInstance.
 */
package com.bradetro.frame.moudle.location

import android.content.Context
import android.content.SharedPreferences

import com.bradetro.frame.moudle.storagelayer.ModelPrefBase
import com.bradetro.frame.moudle.storagelayer.ModelPrefUser
import com.bradetro.frame.moudle.storagelayer.ModelSpUser

/**
 * Function: 位置数据SP保存 - 持久化存储
 */
public class ModelPrefLocation private constructor() : ModelPrefBase() {

    protected override fun getSettings(context: Context): SharedPreferences {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    protected override fun getUid(context: Context): String {
        // A missing uid from ModelSpUser becomes the empty string, so the override never returns
        // null.
        return ModelSpUser.getUid() ?: ""
    }

    fun getLongitude(context: Context): String {
        return getString(context, LONGITUDE, "")
    }

    fun getLatitude(context: Context): String {
        return getString(context, LATITUDE, "")
    }

    fun getLocationJson(context: Context): String {
        return getString(context, LOCATION, "")
    }

    fun putLongitude(context: Context, longitude: String) {
        saveString(context, LONGITUDE, longitude)
    }

    fun putLatitude(context: Context, latitude: String) {
        saveString(context, LATITUDE, latitude)
    }

    fun putLocationJson(context: Context, locationJson: String) {
        saveString(context, LOCATION, locationJson)
    }

    companion object {

        private val FILE_NAME = "location"

        /**
         * All three values use separate keys in the same "location" file, so saving one leaves the
         * others untouched.
         */
        private val LONGITUDE = "location_longitude"
        private val LATITUDE = "location_latitude"
        private val LOCATION = "location_json"

        @Volatile
        private var model: ModelPrefLocation? = null

        fun getInstance(): ModelPrefLocation? {
            // The outer check skips locking once the instance exists. The inner check, done under
            // the lock, stops two threads that both saw null from each creating an instance.
            // @Volatile makes the assignment visible to other threads.
            if (model == null) {
                synchronized(ModelPrefUser::class.java) {
                    if (model == null) {
                        model = ModelPrefLocation()
                    }
                }
            }
            return model
        }
    }
}
