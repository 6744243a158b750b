/*
 * Builds SQL strings for the LOAD (pickup) side of one stop, identified by delivery_no and
 * plan_seq, and returns them for the caller to run. queryGroup lists orders with scan counts, and
 * queryChild lists one order's product rows. upDateJob writes the scan result, photos and comment
 * back to one product row. The savePicture methods record image names, and deleteSignatureLoad
 * resets an order's load signature. Text values pass through sqlLiteral, while numbers are
 * inserted as written.
 */
package com.dorlevia.soc_epod.database.rowquery.rwscan

import android.database.DatabaseUtils
import com.dorlevia.soc_epod.util.ObjectFunction

object RowPickup {

    /**
     * Counts follow the same correlation as the delivery list. For 4 product rows with 4 scanned,
     * product_total is 4, product_scanning_total is 4 and is_complete is 0, meaning nothing
     * remains unscanned. Unlike the delivery list, orders appear here with no sign-table
     * condition.
     */
    fun queryGroup(delivery_no: String, plan_seq: Int): String {
        return "select (select DISTINCT pl2.order_no from Plan pl2 where pl2.activity_type = pl.activity_type and pl2.delivery_no = pl.delivery_no and pl2.plan_seq = pl.plan_seq and pl2.order_id = pl.order_id and pl2.trash = pl.trash) as order_no      \n" +
                ",ifnull((select count(pl2.product_name) from Plan pl2 where pl2.activity_type = pl.activity_type and pl2.delivery_no = pl.delivery_no and pl2.plan_seq = pl.plan_seq and pl2.order_id = pl.order_id and pl2.trash = pl.trash),'0') as product_total      \n" +
                ",ifnull((select count(pl2.product_name) from Plan pl2 where pl2.activity_type = pl.activity_type and pl2.delivery_no = pl.delivery_no and pl2.plan_seq = pl.plan_seq and pl2.order_id = pl.order_id and pl2.trash = pl.trash and pl2.is_scanned <> 0),'0') as product_scanning_total \n" +
                ",ifnull((select count(pl2.is_scanned) from Plan pl2 where pl2.activity_type = pl.activity_type and pl2.delivery_no = pl.delivery_no and pl2.plan_seq = pl.plan_seq and pl2.order_id = pl.order_id and pl2.trash = pl.trash and pl2.is_scanned = 0 ), '') as is_complete\n" +
                ",pl.delivery_no  \n" +
                ",pl.plan_seq  \n" +
                "from Plan pl     \n" +
                "where pl.delivery_no = ${sqlLiteral(delivery_no)} and  pl.plan_seq = $plan_seq" +
                " and pl.activity_type = 'LOAD' and pl.trash = 0     \n" +
                "GROUP BY pl.delivery_no, pl.order_no"
    }

    /**
     * order_no is echoed back as a literal column. order_id is non-empty only when a sign row for
     * that order has a load picture, so it tells the caller whether a load signature exists.
     */
    fun queryChild(orderNO: String, delivery_no: String, plan_seq: Int): String {
        return "select pl.delivery_no    \n" +
                ", pl.plan_seq    \n" +
                ", pl.product_name    \n" +
                ", pl.product_code    \n" +
                ", ifnull(pl.is_scanned, '0') as is_scanned    \n" +
                ", pl.comment    \n" +
                ", pl.picture1    \n" +
                ", pl.picture2    \n" +
                ", pl.picture3    \n" +
                ", pl.time_begin    \n" +
                ", pl.is_save    \n" +
                ", pl.actual_lat  \n" +
                ", pl.actual_lon  \n" +
                ", pl.status_upload   \n" +
                ", pl.product_weight " +
                ", ifnull(pl.status_work,'') as  status_work " +
                ",${sqlLiteral(orderNO)} as order_no \n" +
                ", ifnull((select pl2.order_id from Plan pl2 where pl2.order_no = pl.order_no and pl2.order_id in (select s.order_id from sign s where (s.pic_load <> '' or s.pic_load2 <> ''))),'') as order_id \n" +
                "from Plan pl where pl.order_no = ${sqlLiteral(orderNO)} and pl.activity_type = 'LOAD' and pl.delivery_no = ${sqlLiteral(delivery_no)} and pl.plan_seq = $plan_seq and pl.trash = 0"
    }

    /**
     * Returns the delivery, customer, product, driver and vehicle columns for every non-trashed
     * LOAD product row of one order.
     */
    fun queryDataQRCode(delivery_no: String, plan_seq: Int, orderNo: String): String {
        return "select pl.delivery_no\n" +
                ",pl.customer_code\n" +
                ",pl.product_code,\n" +
                "pl.product_name\n" +
                ",pl.driver_code\n" +
                ",pl.vehicle_name from Plan pl   \n" +
                "where pl.delivery_no = ${sqlLiteral(delivery_no)} and pl.order_no= ${sqlLiteral(orderNo)} and  pl.plan_seq = $plan_seq and pl.activity_type = 'LOAD' " +
                "and pl.trash = 0"
    }

    // arrayWhereClause: delivery_no, plan_seq, activity_type, order_no, product_code, trash, status_work
    fun upDateJob(
        is_scanned: String,
        time_begin: String,
        actual_lat: Double,
        actual_lon: Double,
        status_upload: Int,
        picture1: String,
        picture2: String,
        picture3: String,
        comment: String,
        arrayWhereClause: Array<String?> = arrayOfNulls<String>(7)
    ): String {
        // The array order and quoting match the delivery version. Index 6 goes into SET, indexes 0
        // to 4 are quoted, and index 5 is inserted as written. With the default all-null array,
        // trash = null matches no row. modified_date is taken from ObjectFunction.getDate() at
        // build time.
        return "UPDATE Plan SET is_scanned = $is_scanned, time_begin = ${sqlLiteral(time_begin)},actual_lat = $actual_lat, actual_lon = $actual_lon, status_upload = ${status_upload},picture1 = ${sqlLiteral(picture1)}, picture2 = ${sqlLiteral(picture2)}, picture3 = ${sqlLiteral(picture3)}, comment = ${sqlLiteral(comment)}, modified_date = '${ObjectFunction.getDate()}', status_work= ${arrayWhereClause[6]} WHERE delivery_no= ${sqlLiteral(arrayWhereClause[0])} and plan_seq= ${sqlLiteral(arrayWhereClause[1])} and activity_type= ${sqlLiteral(arrayWhereClause[2])} and order_no= ${sqlLiteral(arrayWhereClause[3])} and product_code= ${sqlLiteral(arrayWhereClause[4])} and trash= ${arrayWhereClause[5]}"
    }

    /**
     * Adds one image row with status_img 0 and the current getDate() value. savePicture2 and
     * savePicture3 build the same statement.
     */
    fun savePicture1(name_img: String): String {
        return "insert into image (name_img, status_img, create_date) values (" + sqlLiteral(name_img) + ",0, '" + ObjectFunction.getDate() + "')"
    }

    /**
     * Same insert as savePicture1, one row per call.
     */
    fun savePicture2(name_img: String): String {
        return "insert into image (name_img, status_img, create_date) values (" + sqlLiteral(name_img) + ",0, '" + ObjectFunction.getDate() + "')"
    }

    /**
     * Same insert as savePicture1, one row per call.
     */
    fun savePicture3(name_img: String): String {
        return "insert into image (name_img, status_img, create_date) values (" + sqlLiteral(name_img) + ",0, '" + ObjectFunction.getDate() + "')"
    }

    /**
     * Empties both load pictures, restamps both load dates, and resets status_load and
     * status_upload to 0. Once neither load picture is set, the order drops out of the delivery
     * group list and out of the plan's "picked" count.
     */
    fun deleteSignatureLoad(order_id: Int, delivery_id: Int): String {
        return "UPDATE sign SET pic_load = '', date_load = '${ObjectFunction.getDate()}',pic_load2 = '', date_load2 = '${ObjectFunction.getDate()}', status_load = 0, status_upload = 0 WHERE order_id= $order_id and delivery_id= $delivery_id"
    }

    /**
     * Returns the names of all remark rows whose trash is 0.
     */
    fun queryRemark(): String {
        return "select name from remark where trash = 0"
    }

    /**
     * Quotes text the same way as in the delivery builder, so a null value becomes 'null'.
     */
    private fun sqlLiteral(value: String?): String {
        return DatabaseUtils.sqlEscapeString(value.toString())
    }
}
