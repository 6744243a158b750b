/*
 * Carries a success flag and a PlanHeader list under the name plan, neither of which changes after
 * construction.
 */
package com.dorlevia.soc_epod.connect.reponses.sync

import com.dorlevia.soc_epod.database.entity.plan.PlanHeader

class PlanHeaderResponse(isSuccessful: Boolean, plan: List<PlanHeader>){
    val isSuccessful: Boolean = isSuccessful
    val plan: List<PlanHeader> = plan
}
