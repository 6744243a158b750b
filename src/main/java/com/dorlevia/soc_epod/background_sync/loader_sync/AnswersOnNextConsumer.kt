/*
 * Consumer that takes each Unit value it is given and discards it.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import io.reactivex.functions.Consumer

internal object AnswersOnNextConsumer : Consumer<Unit> {
    override fun accept(unit: Unit) {}
}
