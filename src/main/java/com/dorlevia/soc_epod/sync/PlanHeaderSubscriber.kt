/*
 * Starts a plan header read through Sync and passes the emitter on inside a
 * PlanHeaderWhereResponse. This subscriber emits nothing itself.
 */
package com.dorlevia.soc_epod.sync

import android.content.Context

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class PlanHeaderSubscriber(val sync: Sync, val context: Context, val id:String) :
    ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed) {
            try {
                sync.getHeaderFromDB(context, PlanHeaderWhereResponse(this, emitter))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
