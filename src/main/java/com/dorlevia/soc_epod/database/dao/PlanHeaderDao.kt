/*
 * Reads and writes plan_header, the table created by the version 4 migration. getPlanHeader is a
 * Flowable, so Room emits a new list each time plan_header changes. The Maybe and Single reads
 * emit once per subscription.
 */
package com.dorlevia.soc_epod.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.dorlevia.soc_epod.database.entity.plan.PlanCountDetail
import com.dorlevia.soc_epod.database.entity.plan.PlanHeader

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface PlanHeaderDao {
    @Query("Select * from plan_header")
    fun getPlanHeader(): Flowable<List<PlanHeader>>

    @RawQuery
    fun getPlanCountDetail(query: SupportSQLiteQuery?): Maybe<List<PlanCountDetail>>

    /**
     * With the UNIQUE delivery_id on plan_header, IGNORE drops a second header with the same
     * delivery_id and keeps the first.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertPlanHeader(planHeader: PlanHeader)

    @RawQuery
    fun selectPlanHeader(query: SupportSQLiteQuery?): Maybe<List<PlanHeader>>

    /**
     * id is bound as a parameter. A null id matches no row, because delivery_id = NULL is never
     * true in SQL.
     */
    @Query("Select * from plan_header where delivery_id = :id")
    fun allPlanHeader(id: String?): Single<List<PlanHeader>>

    @RawQuery
    fun updateHeader(query: SupportSQLiteQuery?): Maybe<String>
}
