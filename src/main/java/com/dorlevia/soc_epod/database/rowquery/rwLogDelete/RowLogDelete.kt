/*
 * Builds SQL strings that read and clear log_delete and remove the Plan, answer and sign rows of
 * one order and delivery pair; nothing here executes them.
 */
package com.dorlevia.soc_epod.database.rowquery.rwLogDelete

object RowLogDelete {
    fun deletePlan(order_id:Int,delivery_id:Int): String = "delete from Plan where order_id = ${order_id} and delivery_id = ${delivery_id}"
    fun deleteAnswer(order_id:Int,delivery_id:Int): String = "delete from answer where order_id = ${order_id} and delivery_id = ${delivery_id}"
    fun deleteSign(order_id:Int,delivery_id:Int): String = "delete from sign where order_id = ${order_id} and delivery_id = ${delivery_id}"

    fun queryLogDelete(): String = "select * from log_delete"

    /**
     * Has no where clause, so it empties log_delete completely.
     */
    fun deleteLogDelete(): String = "delete from log_delete"
}
