/*
 * Wraps a single nullable name string, compared by value as a data class.
 */
package com.dorlevia.soc_epod.database.entity.delivery

data class ReasonDelivery(
    val name: String?
)
