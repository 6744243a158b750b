/*
 * An RxJava Consumer that discards every String it is given.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import io.reactivex.functions.Consumer

internal object PlanHeaderStringConsumer : Consumer<String> {
    override fun accept(t: String) = Unit
}
