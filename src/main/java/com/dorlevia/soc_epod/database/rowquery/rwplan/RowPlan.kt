/*
 * Builds SQL text for the plan screens and returns it for the caller to run, so nothing here
 * touches the database itself. deliveryPlan gives one summary row per delivery_no, and its counts
 * are read from the Plan, sign and user tables. upDatePlan marks a single Plan row by id.
 */
package com.dorlevia.soc_epod.database.rowquery.rwplan

import android.database.DatabaseUtils
import android.util.Log

object RowPlan {

    /**
     * The date filter comes first, and the summary select then appends it after "where". Both
     * range ends must be non-empty for the between filter. If only one is given, for example
     * fromDate filled and toDate "", the today branch is used.
     */
    fun deliveryPlan(today: String, fromDate: String, toDate: String): String {
        var queryDate = ""
        if (fromDate != "" && toDate != "") {
            queryDate = "(pn.delivery_date between ${DatabaseUtils.sqlEscapeString(fromDate)} and ${DatabaseUtils.sqlEscapeString(toDate)}) and pn.trash = '0'"
        } else {
            // Without a date: users of type 1 only see plans after today, others from today on
            queryDate = if (today != "") "pn.delivery_date >= ${DatabaseUtils.sqlEscapeString(today)} and pn.trash = '0'"
            else " case when (select count(u.type_id) from user u where u.type_id = 1) = 1 then pn.delivery_date > date('now') else pn.delivery_date >= date('now') end and pn.trash = '0'"
        }
        Log.d("As5dasd", queryDate)
        // Every count subquery skips trashed rows. "picked" counts LOAD orders whose sign row has
        // both load pictures filled. "finnish" counts UNLOAD orders whose sign row has both unload
        // pictures filled. Grouping by delivery_no makes SQLite take the other bare columns from
        // one row of each group.
        return "select pn.delivery_no,   \n" +
                "pn.delivery_id,   \n" +
                "pn.vehicle_name,   \n" +
                "(select group_concat(distinct pn2.customer_name) from Plan pn2 where pn2.delivery_id = pn.delivery_id and pn2.trash = 0 ) as customer_name,   \n" +
                "pn.delivery_date,   \n" +
                "(select count(distinct pn2.plan_seq ) from Plan pn2 where pn2.trash = 0 and pn2.delivery_id = pn.delivery_id) as plan_seq,   \n" +
                "(select count(distinct pn2.order_id) from Plan pn2 where pn2.activity_type = 'LOAD' and pn2.trash = 0 and pn2.delivery_id = pn.delivery_id  \n" +
                "and pn2.order_id in (select s.order_id from sign s where s.pic_load <> '' and s.pic_load2 <> '')) as picked,\n" +
                "(select count(distinct pn2.order_id) from Plan pn2 where pn2.activity_type = 'UNLOAD' and pn2.trash = 0 and pn2.delivery_id = pn.delivery_id ) as delivery,   \n" +
                "(select count(distinct pn2.order_id) from Plan pn2 where pn2.activity_type = 'UNLOAD' and pn2.trash = 0 and pn2.delivery_id = pn.delivery_id \n" +
                "	and pn2.order_id in (select s.order_id from sign s where s.pic_unload <> '' and s.pic_unload2 <> '')) as finnish   \n" +
                ", ifnull((select type_id from user), '') as type_user from Plan pn    \n" +
                "where " + queryDate + " \n" +
                "group by pn.delivery_no \n" +
                "order by pn.delivery_date asc, pn.delivery_no"
    }

    /**
     * Sets status_upload and is_save to 1 on the row with this id.
     */
    fun upDatePlan(id: Int): String {
        return "UPDATE Plan SET status_upload = 1 , is_save = 1 WHERE id= $id"
    }
}
