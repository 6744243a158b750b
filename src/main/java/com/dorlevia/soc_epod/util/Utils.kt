/*
 * Keeps app-wide values in a companion object: the database file name, the server base address,
 * public mutable login, user and photo-path state that any caller can read or replace, and two
 * helpers.
 */
package com.dorlevia.soc_epod.util

import android.app.Activity
import android.provider.Settings
import com.dorlevia.soc_epod.util.objects.user.DataUser
import com.dorlevia.soc_epod.util.objects.user.UserObject
import com.google.gson.GsonBuilder

class Utils {
    companion object {
        const val db = "epod.db"
        const val host: String = "http://server.example:9500/"
        var userLogin: UserObject = UserObject()
        var USERDATA: DataUser = DataUser()
        var currentPhotoPath: String = ""

        /**
         * Returns the device's ANDROID_ID secure setting.
         */
        fun serial(activity: Activity): String {
            return Settings.Secure.getString(activity.contentResolver,
                Settings.Secure.ANDROID_ID)
        }

        /**
         * Builds a new pretty-printing Gson on each call.
         */
        fun toGson(s: Any): String {
            val gson = GsonBuilder().setPrettyPrinting().create()
            return gson.toJson(s)
        }

    }
}
