/*
 * Builds raw SQL strings that select the rows of one delivery that still need syncing: plans,
 * answers, signatures, and the picture names of signatures and plans. Each method puts the Int
 * delivery_id directly into the text, so the result is a complete query with no bind arguments.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

object QuerySyncBackground {
    fun queryPlan(delivery_id: Int): String {
        // Only plans with status_upload 0, status_work 1 and trash 0 qualify.
        return "select * from Plan where delivery_id = $delivery_id and status_upload = 0 and status_work = 1 and trash = 0"

    }

    /**
     * Returns every answer of the delivery, with no upload-status filter.
     */
    fun queryAnswer(delivery_id: Int): String {
        //? Get data answer
        return "select * from answer where delivery_id = $delivery_id"
    }

    /**
     * ifnull turns null picture and date columns into '', while the other columns come back as
     * stored; only rows with status_upload 0 are returned.
     */
    fun querySignature(delivery_id: Int): String {
        //? Get Sign all
        return "select id,\n" +
                "delivery_id,\n" +
                "order_id,\n" +
                "ifnull(pic_load,'') as pic_load,\n" +
                "ifnull(date_load,'') as date_load,\n" +
                "ifnull(pic_load2,'') as pic_load2,\n" +
                "ifnull(date_load2,'') as date_load2,\n" +
                "ifnull(pic_unload,'') as pic_unload,\n" +
                "ifnull(date_unload,'') as date_unload ,\n" +
                "ifnull(pic_unload2,'') as pic_unload2 ,\n" +
                "ifnull(date_unload2,'') as date_unload2 ,\n" +
                "customer_name,\n" +
                "status_load,\n" +
                "status_unload,\n" +
                "status_answer,\n" +
                "status_upload\n" +
                " from sign where status_upload = 0 and delivery_id = $delivery_id"
    }

    /**
     * The four picture columns are returned without ifnull, so they may be null.
     */
    fun queryImageSignature(delivery_id: Int): String {
        //? Get sign pictures not yet uploaded
        return "select id, pic_load, pic_load2, pic_unload, pic_unload2 from sign where status_upload = 0 and delivery_id = $delivery_id"
    }

    /**
     * Each pictureN holds the plan's name only when an image row with that name has status_img 0.
     * For example, picture1 'a.jpg' whose image row has status_img 1, or that has no image row,
     * yields ''. Only plans with is_scanned 2 are listed.
     */
    fun queryImagePlan(delivery_id: Int): String {
        //? Get picture plan

        return "select pl.id \n" +
                ", ifnull((select im.name_img from image im where im.name_img = pl.picture1 and im.status_img = 0), '') as picture1 \n" +
                ", ifnull((select im.name_img from image im where im.name_img = pl.picture2 and im.status_img = 0), '') as picture2 \n" +
                ", ifnull((select im.name_img from image im where im.name_img = pl.picture3 and im.status_img = 0), '') as picture3  \n" +
                "from plan pl  \n" +
                "where pl.is_scanned = 2 and delivery_id = $delivery_id"

    }
}
