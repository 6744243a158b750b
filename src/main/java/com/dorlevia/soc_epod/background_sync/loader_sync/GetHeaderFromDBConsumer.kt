/*
 * Logs the number of plan headers read from the database under the SyncHeader tag, then passes the
 * whole list unchanged to the HeaderWhereResponse callback.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.util.Log
import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import com.dorlevia.soc_epod.sync.SyncContract
import io.reactivex.functions.Consumer

internal class GetHeaderFromDBConsumer(val res: SyncContract.HeaderWhereResponse) : Consumer<List<PlanHeader>> {
    override fun accept(t: List<PlanHeader>) {
        Log.d("SyncHeader", "on fun: " + t.size)
        res.value(t)
    }
}
