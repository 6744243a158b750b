/*
 * Discards the result of each question insert, so nothing reacts when one finishes.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import io.reactivex.functions.Consumer

object QuestionInsertedConsumer : Consumer<Unit> {
    override fun accept(t: Unit?) {}
}
