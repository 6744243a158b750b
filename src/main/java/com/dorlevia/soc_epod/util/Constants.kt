/*
 * Keys naming the preferences file and the delivery id entry that PreferencesData reads.
 */
package com.dorlevia.soc_epod.util

object Constants {
    const val PREFERENCE_DELIVERY_ID = "epod.soc_epod.PREFERENCE_DELIVERY_ID"
    const val DELIVERY_ID = "epod.soc_epod.delivery_id"
}
