package com.dorlevia.soc_epod.sync

import android.util.Log
import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import io.reactivex.functions.Consumer

/**
 * Consumer get plan headers from Database
 * The result will be send to SyncContract.HeaderWhereResponse
*/
internal class HeaderFromDbConsumer(
    private val res: SyncContract.HeaderWhereResponse
) : Consumer<List<PlanHeader>> {
    /**
     * A null list throws at the !!. An empty list is still forwarded, and its size is logged as 0.
     */
    override fun accept(list: List<PlanHeader>?) {
        Log.d("SyncHeader", "on fun: "+list!!.size)
        res.value(list)
    }
}
