/*
 * Wraps a single plan header insert in a Callable, so the insert runs on the thread that invokes
 * call.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import java.util.concurrent.Callable

internal class PlanHeaderInsertCallable(
    private val download: LoaderBgDownload,
    private val header: PlanHeader
) : Callable<Unit> {

    override fun call() {
        download.insertPlanHeader(header)
    }
}
