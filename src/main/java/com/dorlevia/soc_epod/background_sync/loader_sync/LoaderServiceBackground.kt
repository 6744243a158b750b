/*
 * Background service that runs one upload-then-download sync each time it is started.
 * onStartCommand builds the upload Observable from LoaderBgUpload and the download Observable from
 * LoaderBgDownload. It joins them with concatArray, so the download is subscribed only after the
 * upload completes, and logs each message. When both finish, it clears the delivery-id preference
 * file and stops itself. An error ends the chain with only a log line, so the preferences are not
 * cleared.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.IBinder
import android.util.Log
import com.dorlevia.soc_epod.util.PreferencesData
import com.dorlevia.soc_epod.util.Utils
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy

class LoaderServiceBackground : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val rev = PreferencesData.license(applicationContext)
        Log.d("As5dds9sf", "$rev")
        val loaderBgUpload = LoaderBgUpload()
        // rev!! throws if no license value is stored, before any Observable is built.
        val getDataObservable = loaderBgUpload.mainUpLoad(applicationContext, rev!!)
        val loaderBgSync = LoaderBgDownload(applicationContext)
        val syncDataObservable = loaderBgSync.callService(
                applicationContext, Utils.USERDATA.id, "", Utils.USERDATA.serial, "")
        Observable.concatArray(getDataObservable, syncDataObservable)
                .subscribeBy(
                        onNext = {
                            Log.d("SyncDataLog", "onNext: $it")
                        },
                        onError = {
                            Log.d("SyncDataLog", "onError: ${it.message}")
                        },
                        onComplete = {
                            Log.d("SyncDataLog", "Success")
                            val sharedPreferences: SharedPreferences = this.getSharedPreferences("epod.soc_epod.PREFERENCE_DELIVERY_ID", Context.MODE_PRIVATE)
                            val edit = sharedPreferences.edit()
                            edit.clear()
                            edit.apply()
                            stopService(Intent(this, LoaderServiceBackground::class.java))
                        }
                )



        // 1 is START_STICKY, so the system may recreate the service after killing it.
        return 1
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }


    /**
     * Returning true makes the system call onRebind when clients bind again after all have
     * unbound.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        return true
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
    }
}
