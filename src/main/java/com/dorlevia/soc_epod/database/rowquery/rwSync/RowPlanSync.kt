/*
 * Builds the SELECT statements that gather local rows still waiting to be sent: Plan and sign rows
 * whose status_upload is 0, all answer rows, and the picture names of scanned plans. Each function
 * only returns SQL text.
 */
package com.dorlevia.soc_epod.database.rowquery.rwSync

object RowPlanSync {
    fun queryPlan(): String {
        val sb = StringBuilder()
        // Only worked plans (status_work 1) that are not yet uploaded and not trashed are picked.
        sb.append("select * from Plan where status_upload = 0 and status_work = 1 and trash = 0")
        return sb.toString()
    }

    fun queryAnswer(): String = "select * from answer"

    fun queryImagePlan(): String {
        val sb = StringBuilder()
        sb.append("select pl.id \n")
        // A picture with no image row whose status_img is 0 comes back as '' rather than null.
        sb.append(", ifnull((select im.name_img from image im where im.name_img = pl.picture1 and im.status_img = 0), '') as picture1 \n")
        sb.append(", ifnull((select im.name_img from image im where im.name_img = pl.picture2 and im.status_img = 0), '') as picture2 \n")
        sb.append(", ifnull((select im.name_img from image im where im.name_img = pl.picture3 and im.status_img = 0), '') as picture3  \n")
        sb.append("from plan pl  \n")
        sb.append("where pl.is_scanned <> 0")
        return sb.toString()
    }

    fun querySignature(): String {
        val sb = StringBuilder()
        sb.append("select id,\n")
        sb.append("delivery_id,\n")
        sb.append("order_id,\n")
        sb.append("pic_load,\n")
        // Dates are read as '' when null, while picture columns are returned unchanged and can be
        // null.
        sb.append("ifnull(date_load,'') as date_load,\n")
        sb.append("pic_load2,\n")
        sb.append("ifnull(date_load2,'') as date_load2,\n")
        sb.append("pic_unload,\n")
        sb.append("ifnull(date_unload,'') as date_unload ,\n")
        sb.append("pic_unload2,\n")
        sb.append("ifnull(date_unload2,'') as  date_unload2 ,\n")
        sb.append("customer_name,\n")
        sb.append("status_load,\n")
        sb.append("status_unload,\n")
        sb.append("status_answer,\n")
        sb.append("status_upload\n")
        sb.append(" from sign where status_upload = 0")
        return sb.toString()
    }

    fun queryImageSignature(): String {
        val sb = StringBuilder()
        // Same rows as querySignature but only the id and the four picture columns, matching
        // ResponseImageSignature.
        sb.append("select id, pic_load, pic_load2, pic_unload, pic_unload2 from sign where status_upload = 0")
        return sb.toString()
    }
}
