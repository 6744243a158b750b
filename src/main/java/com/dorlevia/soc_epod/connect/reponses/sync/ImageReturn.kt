/*
 * Pairs a success flag with a list of SetPlan entries, both read-only after construction.
 */
package com.dorlevia.soc_epod.connect.reponses.sync

import com.dorlevia.soc_epod.database.entity.plan.SetPlan

class ImageReturn (isSuccessful: Boolean, data: List<SetPlan>){
    val isSuccessful: Boolean = isSuccessful
    val data: List<SetPlan> = data
}
