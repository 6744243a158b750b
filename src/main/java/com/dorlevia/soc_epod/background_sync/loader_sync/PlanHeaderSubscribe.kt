/*
 * Starts the plan header sync when subscribed: it asks the loader for the stored headers and
 * passes a PlanHeaderWhereCallback that carries this subscriber and the emitter. An exception
 * thrown while starting is only printed, so the emitter never gets an error from it.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.content.Context
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class PlanHeaderSubscribe(val loader: LoaderBgDownload, val context: Context, val id: String) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed) {
            try {
                this.loader.getHeaderFromDB(this.context, PlanHeaderWhereCallback(this, emitter))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
