/*
 * Builds SQLite statements for closing out a delivery: per-order summaries of scanned LOAD or
 * UNLOAD plans, and reads and updates of the sign row that holds the load and unload signature
 * pictures of an order and delivery pair. Updates that change pictures set status_upload back to
 * 0, which is what RowPlanSync.querySignature selects on. updateSignatureLastUpload sets it to 1
 * for one row by id. Each function only returns text for the caller to run.
 */
package com.dorlevia.soc_epod.database.rowquery.rwclose

import android.util.Log
import com.dorlevia.soc_epod.util.ObjectFunction

object RowClose {
    /**
     * Returns one row per order_no among non-trashed, scanned LOAD plans of the given delivery_no
     * and plan_seq. The having clause keeps an order only when every non-trashed LOAD plan row of
     * its delivery_id and order_id is scanned. For example, with 3 such rows and 2 scanned, 3 <> 2
     * and the order is dropped. complete and reject count plan rows with is_scanned 1 and 2.
     * signature holds the order_id when a load picture exists, else ''.
     */
    fun queryViewLoad(
            delivery_no: String,
            plan_seq: Int
    ): String {
        val sb = StringBuilder()
        sb.append("select pl.delivery_id,      \n")
        sb.append("pl.order_id,      \n")
        sb.append("pl.order_no,        \n")
        sb.append("pl.activity_type,        \n")
        sb.append("ifnull((select s.order_id from sign s where s.order_id = pl.order_id and s.delivery_id = pl.delivery_id and (s.pic_load <> '' or s.pic_load2 <> '')) ,'') as signature,        \n")
        sb.append("ifnull((select count(s.order_id) from answer s where s.order_id = pl.order_id and s.delivery_id = pl.delivery_id ) ,0) as answers,        \n")
        sb.append("ifnull((select s.status_unload from sign s where s.order_id = pl.order_id and s.delivery_id = pl.delivery_id and (s.pic_load <> '' or s.pic_load2 <> '') ) ,0) as status,        \n")
        // status_answer has no ifnull, so it is null when no answer row shares the sign row's
        // order_id.
        sb.append("(select s.status_answer from sign s inner join answer an on an.order_id = s.order_id where s.order_id = pl.order_id and s.delivery_id = pl.delivery_id) as status_answer,  \n")
        sb.append("ifnull((select count(pn.is_scanned) from Plan pn where pl.order_no = pn.order_no and pn.is_scanned = 1 and pn.delivery_no = pl.delivery_no and pn.plan_seq = pl.plan_seq),'') as complete,        \n")
        sb.append("ifnull((select count(pn.is_scanned) from Plan pn where pl.order_no = pn.order_no and pn.is_scanned = 2 and pn.delivery_no = pl.delivery_no and pn.plan_seq = pl.plan_seq),'') as reject    \n")
        sb.append("from Plan pl        \n")
        // single quotes are doubled so the value stays inside the SQL literal
        sb.append("where pl.delivery_no = '${delivery_no.replace("'", "''")}' AND pl.plan_seq = $plan_seq AND pl.activity_type = 'LOAD' AND pl.trash = 0 and  pl.is_scanned <> 0 \n")
        // Grouping by order_no folds several plan rows of one order into one result row;
        // non-aggregated columns come from one row of the group.
        sb.append("group by pl.order_no \n")
        sb.append("having (select count(pl2.id) from Plan pl2 where pl2.trash = 0 and pl2.delivery_id = pl.delivery_id and pl2.order_id = pl.order_id and pl2.activity_type = pl.activity_type) = \n")
        sb.append("(select count(pl2.id) from Plan pl2 where pl2.trash = 0 and pl2.delivery_id = pl.delivery_id and pl2.order_id = pl.order_id and pl2.activity_type = pl.activity_type and pl2.is_scanned <> 0)")
        return sb.toString()
    }

    /**
     * Mirrors queryViewLoad for UNLOAD plan rows, with signature set only when an unload picture
     * is present.
     */
    fun queryViewUnLoad(delivery_no: String, plan_seq: Int): String {
        val sb = StringBuilder()
        sb.append("select pl.delivery_id,     \n")
        sb.append("pl.order_id,     \n")
        sb.append("pl.order_no,       \n")
        sb.append("pl.activity_type,       \n")
        sb.append("ifnull((select s.order_id from sign s where s.order_id = pl.order_id and s.delivery_id = pl.delivery_id and (s.pic_unload <> '' or s.pic_unload2 <> '')) ,'') as signature,       \n")
        sb.append("ifnull((select count(s.order_id) from answer s where s.order_id = pl.order_id and s.delivery_id = pl.delivery_id ) ,0) as answers,       \n")
        sb.append("ifnull((select s.status_unload from sign s where s.order_id = pl.order_id and s.delivery_id = pl.delivery_id and (s.pic_load <> '' or s.pic_load2 <> '') ) ,0) as status,       \n")
        sb.append("(select s.status_answer from sign s inner join answer an on an.order_id = s.order_id where s.order_id = pl.order_id and s.delivery_id = pl.delivery_id) as status_answer, \n")
        sb.append("ifnull((select count(pn.is_scanned) from Plan pn where pl.order_no = pn.order_no and pn.is_scanned = 1 and pn.delivery_no = pl.delivery_no and pn.plan_seq = pl.plan_seq),'') as complete,       \n")
        sb.append("ifnull((select count(pn.is_scanned) from Plan pn where pl.order_no = pn.order_no and pn.is_scanned = 2 and pn.delivery_no = pl.delivery_no and pn.plan_seq = pl.plan_seq),'') as reject   \n")
        sb.append("from Plan pl       \n")
        // single quotes are doubled so the value stays inside the SQL literal
        sb.append("where pl.delivery_no = '${delivery_no.replace("'", "''")}' AND pl.plan_seq = $plan_seq AND pl.activity_type = 'UNLOAD' AND pl.trash = 0 and  pl.is_scanned <> 0\n")
        sb.append("group by pl.order_no\n")
        sb.append("having (select count(pl2.id) from Plan pl2 where pl2.trash = 0 and pl2.delivery_id = pl.delivery_id and pl2.order_id = pl.order_id and pl2.activity_type = pl.activity_type) =\n")
        sb.append("(select count(pl2.id) from Plan pl2 where pl2.trash = 0 and pl2.delivery_id = pl.delivery_id and pl2.order_id = pl.order_id and pl2.activity_type = pl.activity_type and pl2.is_scanned <> 0)")
        return sb.toString()
    }

    // start row signature

    fun querySignatureLoad(order_id: Int, deliver_id: Int): String {
        Log.d("AS5dasd", "$order_id : $deliver_id")
        val sb = StringBuilder()
        // Selects every column of the sign rows for one order and delivery pair; both ids are
        // Ints, so the SQL receives only numbers.
        sb.append("select * from sign where order_id = $order_id and delivery_id  = $deliver_id")
        return sb.toString()
    }

    /**
     * Stores both load pictures and their dates, sets status_load to 1, clears customer_name to ''
     * and resets status_upload to 0. As an UPDATE, it changes nothing when no sign row exists yet
     * for the pair.
     */
    fun updateSignatureLoad(order_id: Int, delivery_id: Int, pic_load: String, date: String, pic_load2: String, date2: String): String {
        val sb = StringBuilder()
        sb.append("UPDATE sign SET pic_load = '$pic_load', date_load = '$date', pic_load2 = '$pic_load2', date_load2 = '$date2', status_load = 1, customer_name = '',  status_upload = 0 WHERE order_id= $order_id and delivery_id= $delivery_id")
        return sb.toString()
    }

    /**
     * Despite the parameter names, this writes only pic_load2 and date_load2. status_load and
     * customer_name are left as they are, and status_upload is reset to 0.
     */
    fun updateSignatureLoad2(order_id: Int, delivery_id: Int, pic_load: String, date: String): String {
        val sb = StringBuilder()
        sb.append("UPDATE sign SET pic_load2 = '$pic_load', date_load2 = '$date', status_upload = 0 WHERE order_id= $order_id and delivery_id= $delivery_id")
        return sb.toString()
    }

    /**
     * Writes the unload pictures and the customer name, sets status_unload to 1, and sets
     * status_upload back to 0 so the row is sent again.
     */
    fun updateSignatureUnLoad(order_id: Int, delivery_id: Int, pic_load: String, date: String, pic_load2: String, date2: String, cus_name: String): String {
        val sb = StringBuilder()
        // single quotes in the customer name are doubled so the value stays inside the SQL literal
        sb.append("UPDATE sign SET pic_unload = '$pic_load', date_unload = '$date', pic_unload2 = '$pic_load2', date_unload2 = '$date2', customer_name = '${cus_name.replace("'", "''")}', status_unload = 1,  status_upload = 0 WHERE order_id= $order_id and delivery_id= $delivery_id")
        return sb.toString()
    }

    fun insertImageSignature(image: String): String {
        val sb = StringBuilder()
        // create_date comes from ObjectFunction.getDate() at the moment the string is built, not
        // when the statement is executed.
        sb.append("insert into image_signature (name_img, status_upload, create_date) VALUES('$image','0', '${ObjectFunction.getDate()}')")
        return sb.toString()
    }

    /**
     * Reads all answer rows of one order and delivery pair, the same pair that
     * RowLogDelete.deleteAnswer removes.
     */
    fun queryAnswers(order_id: Int, deliver_id: Int): String {
        Log.d("AS5dasd", "$order_id : $deliver_id")
        val sb = StringBuilder()
        sb.append("select * from answer where order_id = $order_id and delivery_id  = $deliver_id")
        return sb.toString()
    }

    /**
     * Same as updateSignatureLoad, except that customer_name is not written, so a name stored by
     * updateSignatureUnLoad survives a new load signature.
     */
    fun updateSignatureLoadKeepingName(order_id: Int, delivery_id: Int, pic_load: String, date: String, pic_load2: String, date2: String): String {
        val sb = StringBuilder()
        sb.append("UPDATE sign SET pic_load = '$pic_load', date_load = '$date', pic_load2 = '$pic_load2', date_load2 = '$date2', status_load = 1,  status_upload = 0 WHERE order_id= $order_id and delivery_id= $delivery_id")
        return sb.toString()
    }

    /**
     * Selects the sign row by its id column rather than by order and delivery, so the
     * status_upload = 0 sync queries skip it afterwards.
     */
    fun updateSignatureLastUpload(id: Int): String {
        val sb = StringBuilder()
        sb.append("UPDATE sign SET status_upload = 1 WHERE id = $id")
        return sb.toString()
    }
    // end row signature

    fun deleteQuestion(): String {
        val sb = StringBuilder()
        // Has no where clause, so it empties the question table, including trashed rows.
        sb.append("delete from question")
        return sb.toString()
    }
}
