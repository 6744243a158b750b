/*
 * Discards every Unit it receives, for subscriptions that only need the side effect.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import io.reactivex.functions.Consumer

internal object PlanHeaderDoneConsumer : Consumer<Unit> {
    override fun accept(u: Unit) = Unit
}
