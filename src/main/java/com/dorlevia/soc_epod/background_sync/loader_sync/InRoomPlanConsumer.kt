/*
 * Passes one received string on to an Observable emitter and then completes it, so the stream ends
 * after that single value.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.util.Log
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class InRoomPlanConsumer(private val emitter: ObservableEmitter<String>) : Consumer<String> {

    override fun accept(t: String?) {
        Log.d("555sdv32", "db insert")
        this.emitter.onNext(t!!)
        this.emitter.onComplete()
    }

}
