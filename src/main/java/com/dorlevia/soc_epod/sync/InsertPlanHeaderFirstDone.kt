package com.dorlevia.soc_epod.sync

import io.reactivex.functions.Consumer

/**
 * Consumer get result of insert table Plan header from PlanHeaderJsonResponse
 */
internal object InsertPlanHeaderFirstDone : Consumer<Unit?> {
    /**
     * Empty: the insert returns nothing to act on.
     */
    override fun accept(res: Unit?) {

    }

}
