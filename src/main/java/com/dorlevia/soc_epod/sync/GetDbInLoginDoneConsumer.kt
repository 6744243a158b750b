package com.dorlevia.soc_epod.sync

import io.reactivex.functions.Consumer

class GetDbInLoginDoneConsumer(val outer: GetDbInLoginObserver) : Consumer<Unit> {
    override fun accept(t: Unit?) {
        // Emits one fixed value, then completes the owner's emitter.
        outer.outer.emitter.onNext("getDbInLogin")
        outer.outer.emitter.onComplete()
    }

}
