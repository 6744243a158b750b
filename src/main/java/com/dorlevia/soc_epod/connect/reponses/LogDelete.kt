package com.dorlevia.soc_epod.connect.reponses

/**
 * Log row with a required id and nullable picture, delivery and order ids.
 */
data class LogDelete(val id: Int,
                     val id_pic: Int?,
                     val delivery_id: Int?,
                     val order_id: Int?
)
