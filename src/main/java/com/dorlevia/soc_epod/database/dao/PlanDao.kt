/*
 * Gives access to plans and their related rows, such as answers, signatures, delivery plans,
 * images and close-job rows. Nearly all of it runs through raw SQL supplied by the caller; only
 * insertPlan is generated from the entity, and it ignores a plan whose key is already stored.
 */
package com.dorlevia.soc_epod.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.dorlevia.soc_epod.connect.reponses.Answers
import com.dorlevia.soc_epod.connect.reponses.Signature
import com.dorlevia.soc_epod.database.entity.plan.CloseJob
import com.dorlevia.soc_epod.database.entity.plan.DeliveryPlan
import com.dorlevia.soc_epod.database.entity.plan.ImagePlan
import com.dorlevia.soc_epod.database.entity.plan.Plan
import com.dorlevia.soc_epod.database.entity.signature.ResponseImageSignature

import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface PlanDao {

    /**
     * Runs on the calling thread and returns the list directly; the builder shown does not allow
     * main-thread queries, so calling this on the main thread makes Room throw.
     */
    @RawQuery
    fun allPlanBlocking(query: SupportSQLiteQuery?): List<Plan>

    /**
     * Same query shape as allPlanBlocking, but it runs only when the Maybe is subscribed.
     */
    @RawQuery
    fun allPlan(query: SupportSQLiteQuery?): Maybe<List<Plan>>

    /**
     * Blocking with no Rx wrapper, so it too has to be called off the main thread.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertPlan(plan: Plan)

    @RawQuery
    fun allAnswer(query: SupportSQLiteQuery?): Maybe<List<Answers>>

    @RawQuery
    fun allSignature(query: SupportSQLiteQuery?): Maybe<List<Signature>>

    /**
     * Unlike its Maybe neighbours this returns a Single, which ends in either a value or an error.
     */
    @RawQuery
    fun selectDeliveryPlan(query: SupportSQLiteQuery?): Single<List<DeliveryPlan>>

    @RawQuery
    fun deletePlanDetail(query: SupportSQLiteQuery?): Maybe<String>

    @RawQuery
    fun imagePlan(query: SupportSQLiteQuery?): Maybe<List<ImagePlan>>

    @RawQuery
    fun imageSignature(query: SupportSQLiteQuery?): Maybe<List<ResponseImageSignature>>

    @RawQuery
    fun queryCloseJob(query: SupportSQLiteQuery?): Maybe<List<CloseJob>>
}
