/*
 * Maps SELECT queries built by the caller onto three delivery view classes (group, child and
 * reason), each returned as a Maybe list. Since the SQL is supplied at run time, Room cannot check
 * column names at compile time, and any mismatch appears only when the query runs.
 */
package com.dorlevia.soc_epod.database.dao

import androidx.room.Dao
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.dorlevia.soc_epod.database.entity.delivery.ChildViewDelivery
import com.dorlevia.soc_epod.database.entity.delivery.GroupViewDelivery
import com.dorlevia.soc_epod.database.entity.delivery.ReasonDelivery

import io.reactivex.Maybe

/**
 * The caller's SELECT must return columns named like the fields of GroupViewDelivery,
 * ChildViewDelivery or ReasonDelivery.
 */
@Dao
interface DeliveryDao {
    @RawQuery
    fun selectGroup(query: SupportSQLiteQuery?): Maybe<List<GroupViewDelivery>>

    @RawQuery
    fun selectChild(query: SupportSQLiteQuery?): Maybe<List<ChildViewDelivery>>

    @RawQuery
    fun selectReason(query: SupportSQLiteQuery?): Maybe<List<ReasonDelivery>>
}
