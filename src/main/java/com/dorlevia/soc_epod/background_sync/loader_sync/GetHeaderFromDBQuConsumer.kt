/*
 * Logs the size of an emitted plan header list under the SyncHeader tag and hands the same list to
 * a HeaderWhereResponse callback, with a body identical to GetHeaderFromDBConsumer.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.util.Log
import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import com.dorlevia.soc_epod.sync.SyncContract
import io.reactivex.functions.Consumer

internal class GetHeaderFromDBQuConsumer(private val res: SyncContract.HeaderWhereResponse) : Consumer<List<PlanHeader>> {
    override fun accept(t: List<PlanHeader>) {
        Log.d("SyncHeader", "on fun: " + t.size)
        res.value(t)
    }

}
