package com.dorlevia.soc_epod.connect.reponses

/**
 * Same nullable ids as LogDelete, but without its required id field.
 */
data class LogDeleteData(
        val id_pic: Int?,
        val delivery_id: Int?,
        val order_id: Int?
)
