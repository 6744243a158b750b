/*
 * Callback interfaces grouped under one contract; each hands results out through value, and
 * HeaderFromJsonResponse can also signal completion or an error.
 */
package com.dorlevia.soc_epod.sync

import com.dorlevia.soc_epod.database.entity.plan.PlanHeader

interface SyncContract {

    interface DoWorkHeadResponse {
        fun value(b: String)
    }

    interface HeaderFromJsonResponse {
        fun complete()
        fun error(error: Throwable)
        fun value(planHeader: List<PlanHeader>)
    }

    interface HeaderWhereResponse {
        fun value(planHeader: List<PlanHeader>)
    }

}
