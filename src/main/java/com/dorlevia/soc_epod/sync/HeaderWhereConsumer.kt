package com.dorlevia.soc_epod.sync

import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import io.reactivex.functions.Consumer

/**
 * Consumer - get plan header list then send to SyncContract.HeaderWhereResponse
 */
internal class HeaderWhereConsumer(private val res: SyncContract.HeaderWhereResponse):
    Consumer<List<PlanHeader>> {
    /**
     * A null list throws here. Empty lists are passed on unchanged.
     */
    override fun accept(list: List<PlanHeader>?) {
        res.value(list!!)
    }
}
