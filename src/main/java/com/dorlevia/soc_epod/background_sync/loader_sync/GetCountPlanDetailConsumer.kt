package com.dorlevia.soc_epod.background_sync.loader_sync

import com.dorlevia.soc_epod.database.entity.plan.PlanCountDetail
import io.reactivex.functions.Consumer

/**
 * Passes each emitted list to the callback unchanged, including an empty one.
 */
internal class GetCountPlanDetailConsumer(val res: (lst: List<PlanCountDetail>) -> Unit) : Consumer<List<PlanCountDetail>> {

    override fun accept(t: List<PlanCountDetail>) {
        res(t)
    }
}
