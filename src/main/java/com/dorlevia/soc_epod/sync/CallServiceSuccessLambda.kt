/*
 * Ends the emitter's stream with one success message, then completes it.
 */
package com.dorlevia.soc_epod.sync

import io.reactivex.ObservableEmitter

class CallServiceSuccessLambda (val emitter: ObservableEmitter<String>) : () -> Unit {
    override fun invoke() {
        emitter.onNext("success: download!")
        emitter.onComplete()
    }
}
