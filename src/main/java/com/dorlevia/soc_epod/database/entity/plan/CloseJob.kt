/*
 * Holds one nullable quantity string in a data class with value equality.
 */
package com.dorlevia.soc_epod.database.entity.plan

data class CloseJob(
    val quantity: String?
)
