/*
 * An error callback that logs and, unless the downstream is disposed, fails the emitter with a new
 * Throwable that keeps only the original message under a prefix.
 */
package com.dorlevia.soc_epod.sync

import android.util.Log

import io.reactivex.ObservableEmitter

class SyncPlanProcessOnError(private val emitter: ObservableEmitter<String>) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Log.d("planProcess", "onError: ")
        if (!emitter.isDisposed) {
            emitter.onError(Throwable("planProcess() : " + it.message))
        }
    }

}
