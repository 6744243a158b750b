/*
 * Ignores the string result of deleting all questions, so nothing follows from it.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import io.reactivex.functions.Consumer

object QuestionDeleteConsumer : Consumer<String> {

    override fun accept(string: String) {
    }
}
