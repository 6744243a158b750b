package com.dorlevia.soc_epod.sync

import android.util.Log
import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import com.dorlevia.soc_epod.util.Utils
import io.reactivex.ObservableEmitter

/**
 * Response get plan headers from Database
 * The result then send with the plan headers from getHPFromJson() to PlanHeaderJsonResponse
 */
class PlanHeaderWhereResponse(val sub: PlanHeaderSubscriber, val emitter: ObservableEmitter<String>) : SyncContract.HeaderWhereResponse {
    /**
     * Stored headers are loaded first so PlanHeaderJsonResponse can compare them with the server
     * list fetched for sub.id.
     */
    override fun value(planHeaderDB: List<PlanHeader>) {
        Log.d("planHeaderDB", "size ${Utils.toGson(planHeaderDB)}")
        sub.sync.getHPFromJson(sub.id, PlanHeaderJsonResponse(this, planHeaderDB))
    }


}
