package com.dorlevia.soc_epod.sync

import com.dorlevia.soc_epod.database.entity.plan.Plan
import io.reactivex.functions.Consumer

/**
 * Consumer get result of table Plan from PlanDetailCallable - then do nothing
 */
internal object PlanDetailConsumer : Consumer<List<Plan>> {
    /**
     * Empty: the list returned by the query is not used.
     */
    override fun accept(list: List<Plan>?) {
    }
}
