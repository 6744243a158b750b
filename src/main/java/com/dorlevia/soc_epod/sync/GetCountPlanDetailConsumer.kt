/*
 * Passes each emitted list of plan detail counts to res; a null list throws at the !!.
 */
package com.dorlevia.soc_epod.sync

import com.dorlevia.soc_epod.database.entity.plan.PlanCountDetail
import io.reactivex.functions.Consumer

class GetCountPlanDetailConsumer(val res: (List<PlanCountDetail>) -> Unit) : Consumer<List<PlanCountDetail>> {
    override fun accept(t: List<PlanCountDetail>?) {
        res.invoke(t!!)
    }
}
