/*
 * Accepts a Unit value and does nothing with it.
 */
package com.dorlevia.soc_epod.sync

import io.reactivex.functions.Consumer

import kotlin.Unit

class InRoomQuestionConsumer : Consumer<Unit> {
    override fun accept(t: Unit?) {
    }

}
