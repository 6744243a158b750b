/*
 * Accepts each emitted string and ignores it, so the stream runs only for its side effects.
 */
package com.dorlevia.soc_epod.sync

import io.reactivex.functions.Consumer

object DeletePlanDetailConsumer: Consumer<String>{
    override fun accept(t: String?) {
    }
}
