/*
 * Ends the login action's emitter with "getDbInLogin", then completion, when the Unit it waits for
 * arrives.
 */
package com.dorlevia.soc_epod.sync

import io.reactivex.functions.Consumer

class GetDbInLoginDoneConsumer(val outer: LoginObserver) : Consumer<Unit> {
    override fun accept(t: Unit?) {
        outer.action.emitter.onNext("getDbInLogin")
        outer.action.emitter.onComplete()
    }

}
