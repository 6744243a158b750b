/*
 * Wraps a single nullable remark name in an immutable data class.
 */
package com.dorlevia.soc_epod.database.entity.pickup

data class RemarkPickup (
    val name: String?
)
