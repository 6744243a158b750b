/*
 * Accepts a Boolean result and discards it, serving as a do-nothing callback.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

internal object PlanHeaderNoopFunction : (Boolean) -> Unit {
    override fun invoke(result: Boolean) = Unit
}
