package com.dorlevia.soc_epod.database.dao

import androidx.room.Dao
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.dorlevia.soc_epod.database.entity.delivery.ChileViewDelivery
import com.dorlevia.soc_epod.database.entity.delivery.GroupViewDelivery
import com.dorlevia.soc_epod.database.entity.delivery.ReasonDelivery

import io.reactivex.Maybe

/**
 * The caller's SELECT must return columns named like the fields of GroupViewDelivery,
 * ChileViewDelivery or ReasonDelivery.
 */
@Dao
interface DeliveryDao {
    @RawQuery
    fun selectGroup(query: SupportSQLiteQuery?): Maybe<List<GroupViewDelivery>>

    @RawQuery
    fun selectChile(query: SupportSQLiteQuery?): Maybe<List<ChileViewDelivery>>

    @RawQuery
    fun selectReason(query: SupportSQLiteQuery?): Maybe<List<ReasonDelivery>>
}
