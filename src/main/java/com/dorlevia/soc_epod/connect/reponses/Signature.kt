/*
 * Holds one signature record: two picture-and-date slots each for load and unload, plus customer
 * name and four integer statuses, with every field nullable.
 */
package com.dorlevia.soc_epod.connect.reponses

data class Signature(
    val id : Int? ,
    val delivery_id : Int? ,
    val order_id : Int? ,
    val pic_load : String?,
    val date_load : String?,
    val pic_load2 : String?,
    val date_load2 : String?,
    val pic_unload : String?,
    val date_unload : String?,
    val pic_unload2 : String?,
    val date_unload2 : String?,
    val customer_name : String?,
    val status_load : Int?,
    val status_unload : Int?,
    val status_answer : Int?,
    val status_upload : Int?
)
