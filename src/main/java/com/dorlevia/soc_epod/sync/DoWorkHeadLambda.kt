/*
 * Receives a Boolean result and ignores it, so a caller passing it reacts to no outcome.
 */
package com.dorlevia.soc_epod.sync

object DoWorkHeadLambda: (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
    }

}
