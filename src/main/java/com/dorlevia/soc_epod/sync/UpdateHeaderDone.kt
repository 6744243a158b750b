package com.dorlevia.soc_epod.sync

import io.reactivex.functions.Consumer

/**
 * Consumer get result of table Plan header after update from PlanHeaderJsonResponse
 */
internal object UpdateHeaderDone : Consumer<String> {
    /**
     * Receives the update result and does nothing with it.
     */
    override fun accept(res: String?) {

    }

}
