/*
 * Error callback for the plan process. It logs, then fails the emitter with a new Throwable whose
 * message gets a "planProcess() : " prefix.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.util.Log
import io.reactivex.ObservableEmitter

class PlanProcessOnError(private val emitter: ObservableEmitter<String>) : (Throwable) -> Unit{

    override fun invoke(error: Throwable) {
        Log.d("planProcess", "onError: ")
        if (!emitter.isDisposed){
            emitter.onError(Throwable("planProcess() : ${error.message}"))
        }
    }
}
