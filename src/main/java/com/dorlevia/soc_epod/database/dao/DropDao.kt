/*
 * Three raw-query reads, each mapping rows by column name onto JobOperationPoJo, DropMap or
 * DropSending and returning them as a Maybe list.
 */
package com.dorlevia.soc_epod.database.dao

import androidx.room.Dao
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.dorlevia.soc_epod.database.entity.drop.DropMap
import com.dorlevia.soc_epod.database.entity.drop.DropSending
import com.dorlevia.soc_epod.database.entity.job.JobOperationPoJo

import io.reactivex.Maybe

@Dao
interface DropDao {
    @RawQuery
    fun selectJobOperation(query: SupportSQLiteQuery?): Maybe<List<JobOperationPoJo>>

    @RawQuery
    fun selectDropMap(query: SupportSQLiteQuery?): Maybe<List<DropMap>>

    @RawQuery
    fun selectDropSending(query: SupportSQLiteQuery?): Maybe<List<DropSending>>

}
