/*
 * All pickup access goes through SQL built by the caller. Four reads map rows onto
 * DataQRCodePickup, GroupViewPickup, ChildViewPickup and RemarkPickup. The three savePicture calls
 * and upDateJob return a Maybe<String>. Nothing in this interface ties a savePicture method to a
 * column; what gets written depends entirely on the SQL passed in.
 */
package com.dorlevia.soc_epod.database.dao

import androidx.room.Dao
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.dorlevia.soc_epod.database.entity.pickup.ChildViewPickup
import com.dorlevia.soc_epod.database.entity.pickup.DataQRCodePickup
import com.dorlevia.soc_epod.database.entity.pickup.GroupViewPickup
import com.dorlevia.soc_epod.database.entity.pickup.RemarkPickup

import io.reactivex.Maybe

@Dao
interface PickupDao {

    @RawQuery
    fun selectDataQRCode(query: SupportSQLiteQuery?): Maybe<List<DataQRCodePickup>>

    @RawQuery
    fun selectGroup(query: SupportSQLiteQuery?): Maybe<List<GroupViewPickup>>

    @RawQuery
    fun selectChild(query: SupportSQLiteQuery?): Maybe<List<ChildViewPickup>>

    @RawQuery
    fun selectReason(query: SupportSQLiteQuery?): Maybe<List<RemarkPickup>>

    @RawQuery
    fun savePicture1(query: SupportSQLiteQuery?): Maybe<String>

    @RawQuery
    fun savePicture2(query: SupportSQLiteQuery?): Maybe<String>

    @RawQuery
    fun savePicture3(query: SupportSQLiteQuery?): Maybe<String>

    @RawQuery
    fun upDateJob(query: SupportSQLiteQuery?): Maybe<String>

}
