package com.dorlevia.soc_epod.sync

/**
 * Callback result after delete data action - then do nothing
 */
internal object DeletePlanDetailDone : Function1<Boolean, Unit> {
    /**
     * Ignores the outcome, so a failed delete is not reported from here.
     */
    override fun invoke(success: Boolean) {

    }
}
