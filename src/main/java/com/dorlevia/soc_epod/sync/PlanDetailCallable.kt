/*
 * Reads the plan table for a caller-built SQL query with a blocking DAO call, wrapped as a
 * Callable so the read runs on whichever scheduler subscribes to it.
 */
package com.dorlevia.soc_epod.sync

import android.content.Context
import androidx.sqlite.db.SimpleSQLiteQuery
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.plan.Plan
import java.util.concurrent.Callable

/**
 * Callable get table plan by Query input
 */
internal class PlanDetailCallable(
    private val context: Context,
    private val query: SimpleSQLiteQuery
) : Callable<List<Plan>> {
    override fun call(): List<Plan> {
        return SocDatabase.invoke(context).planDao.allPlanBlocking(query)
    }

}
