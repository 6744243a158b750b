/*
 * Bundles a success flag, a message string and a SetPlan list, all three read-only once the
 * constructor has run.
 */
package com.dorlevia.soc_epod.connect.reponses.sync

import com.dorlevia.soc_epod.database.entity.plan.SetPlan

class PlanReturn(isSuccessful: Boolean, message: String, data: List<SetPlan>){
    val isSuccessful: Boolean = isSuccessful
    val message: String = message
    val data: List<SetPlan> = data
}
