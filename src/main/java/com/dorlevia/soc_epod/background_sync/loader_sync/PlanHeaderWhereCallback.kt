/*
 * The second step of the plan header sync: once the stored headers arrive, it requests the JSON
 * headers for the subscriber's id and hands both lists to a PlanHeaderValueCallback.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import com.dorlevia.soc_epod.sync.SyncContract
import io.reactivex.ObservableEmitter

class PlanHeaderWhereCallback(val subscriber: PlanHeaderSubscribe, val emitter: ObservableEmitter<String>) : SyncContract.HeaderWhereResponse {

    override fun value(planHeaderDB: List<PlanHeader>) {
        this.subscriber.loader.getHPFromJson(this.subscriber.id, PlanHeaderValueCallback(this, planHeaderDB))
    }
}
