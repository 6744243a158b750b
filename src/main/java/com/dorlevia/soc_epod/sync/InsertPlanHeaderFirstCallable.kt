/*
 * Does the same insert as InsertPlanHeaderCallable, but PlanHeaderJsonResponse uses it when the
 * stored header snapshot was empty; it reaches sync through owner.owner.sub.
 */
package com.dorlevia.soc_epod.sync

import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import java.util.concurrent.Callable

/**
 * Callable insert PlanHeader
 */
internal class
InsertPlanHeaderFirstCallable(
    private val owner: PlanHeaderJsonResponse,
    private val header: PlanHeader
) : Callable<Unit?> {
    override fun call() {
        return insertHeader()
    }

    private fun insertHeader() {
        owner.owner.sub.sync.insertPlanHeader(header)
    }

}
