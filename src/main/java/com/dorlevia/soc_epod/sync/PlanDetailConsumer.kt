package com.dorlevia.soc_epod.sync

import com.dorlevia.soc_epod.database.entity.plan.Plan
import io.reactivex.functions.Consumer

/**
 * Consumer get result of table Plan from PlanDetailCallable - then send it to res
 */
internal class PlanDetailConsumer(private val res: (List<Plan>) -> Unit) : Consumer<List<Plan>> {
    /**
     * The query always returns a list, so the !! holds.
     */
    override fun accept(list: List<Plan>?) {
        res(list!!)
    }
}
