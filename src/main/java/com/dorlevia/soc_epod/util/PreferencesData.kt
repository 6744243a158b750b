/*
 * Reads the stored delivery id from its own preferences file, returning 0 when none is saved.
 */
package com.dorlevia.soc_epod.util

import android.content.Context

object PreferencesData {

    fun license(context: Context): Int? {
        val prefs = context.getSharedPreferences(Constants.PREFERENCE_DELIVERY_ID, Context.MODE_PRIVATE)
        return prefs.getInt(Constants.DELIVERY_ID, 0)
    }

}
