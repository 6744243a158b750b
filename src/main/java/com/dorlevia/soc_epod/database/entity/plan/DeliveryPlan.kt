/*
 * Groups one delivery plan's fields, all nullable: delivery number and id, vehicle and customer
 * names, date text, sequence, plus four more integers.
 */
package com.dorlevia.soc_epod.database.entity.plan

data class DeliveryPlan(
    val delivery_no: String?,
    val delivery_id: Int?,
    val vehicle_name: String?,
    val customer_name: String?,
    val delivery_date: String?,
    val plan_seq: Int?,
    val picked: Int?,
    val delivery: Int?,
    val finnish: Int?,
    val type_user: Int?
)
