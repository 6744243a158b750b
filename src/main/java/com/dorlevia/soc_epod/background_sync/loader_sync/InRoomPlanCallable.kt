/*
 * Inserts each plan held by an InRoomPlanObservable through its download object, in list order,
 * then returns the constant "1".
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import java.util.concurrent.Callable

class InRoomPlanCallable(private val observable: InRoomPlanObservable) : Callable<String> {

    override fun call(): String {
        observable.plans.forEach {
            observable.download.insertPlan(it)
        }
        return "1"
    }
}
