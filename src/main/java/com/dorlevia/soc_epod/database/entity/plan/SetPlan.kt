/*
 * Wraps one nullable integer id in a data class with value equality.
 */
package com.dorlevia.soc_epod.database.entity.plan

data class SetPlan(
    val id: Int?
)
