/*
 * Declares the main screen's presenter and view interfaces: the presenter starts a sync, logs out
 * and cleans up, and the view callbacks report sync start, success or error, and a finished
 * logout.
 */
package com.dorlevia.soc_epod.view.main

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle

interface MainContract {

    interface Presenter {
        fun syncData(activity: Activity, context: Context, lifecycle: Lifecycle)
        fun logout(context: Context, activity: Activity)
        fun cleanUp()
    }

    interface View {
        fun onStartSync()
        fun onSuccessSync()
        fun onErrorSync(mes: String)
        fun onSuccessLogout()

    }
}
