/*
 * Holds a success flag and a list of Plan entities, compared by value.
 */
package com.dorlevia.soc_epod.connect.reponses

import com.dorlevia.soc_epod.database.entity.plan.Plan

data class PlanResponse(
    val isSuccessful : Boolean,
    val plan : List<Plan>
)
