/*
 * Forwards a failure to the emitter unless the emitter is disposed, then logs its message under
 * the callServiceLog tag.
 */
package com.dorlevia.soc_epod.sync

import android.util.Log
import io.reactivex.ObservableEmitter

class CallServiceErrorLambda(val emitter: ObservableEmitter<String>) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        if (!emitter.isDisposed) emitter.onError(it)
        Log.d("callServiceLog","error: ${it.message}")
    }
}
