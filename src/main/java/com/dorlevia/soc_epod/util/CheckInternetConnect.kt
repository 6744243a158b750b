/*
 * Answers whether the device is online. With no active network, activeNetworkInfo is null, and
 * comparing that with true gives false.
 */
package com.dorlevia.soc_epod.util

import android.content.Context
import android.net.ConnectivityManager

class CheckInternetConnect {

    /**
     * True when the active network is connected.
     */
    fun isConn(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
