/*
 * Builds a parameterised query that folds every live Plan row of one stop into a single row of
 * counts; delivery_no and plan_seq are bound as arguments rather than spliced into the SQL.
 */
package com.dorlevia.soc_epod.database.rowquery.rwjob

import androidx.sqlite.db.SimpleSQLiteQuery

object RowJob {

    /**
     * One row for the stop: orders and products to pick up (LOAD) and to deliver (UNLOAD).
     */
    fun queryJob(delivery_no: String, plan_seq: String): SimpleSQLiteQuery {
        val sb = StringBuilder()
        sb.append("select count(distinct case when pl.activity_type = 'LOAD' then pl.order_no end) as order_pick,\n")
        sb.append("count(distinct case when pl.activity_type = 'UNLOAD' then pl.order_no end) as order_deli,\n")
        // Counts rows, not distinct orders: an order with three LOAD rows adds 1 to order_pick and
        // 3 to boxes_pick.
        sb.append("count(case when pl.activity_type = 'LOAD' then 1 end) as boxes_pick,\n")
        sb.append("count(case when pl.activity_type = 'UNLOAD' then 1 end) as boxes_deli,\n")
        sb.append("pl.delivery_no,\n")
        sb.append("pl.plan_seq\n")
        sb.append("from Plan pl where pl.delivery_no = ? and pl.plan_seq = ? and pl.trash = 0")
        return SimpleSQLiteQuery(sb.toString(), arrayOf(delivery_no, plan_seq))
    }
}
