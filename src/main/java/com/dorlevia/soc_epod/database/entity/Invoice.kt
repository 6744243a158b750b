/*
 * Holds one invoice record; its thirteen nullable properties have no defaults, so each constructor
 * call must supply every value.
 */
package com.dorlevia.soc_epod.database.entity

data class Invoice(
    val id: Int?,
    val consignment_no: String?,
    val order_no: String?,
    val invoice_no: String?,
    val pic_sign_load: String?,
    val pic_sign_unload: String?,
    val date_sign_unload: String?,
    val delivery_no: String?,
    val status_load: String?,
    val status_unload: String?,
    val status_upload_invoice: String?,
    val status_delete: String?,
    val create_date: String?
)
