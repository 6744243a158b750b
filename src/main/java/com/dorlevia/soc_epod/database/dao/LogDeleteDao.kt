/*
 * Stores LogDelete records, reads them all back, and removes them through SQL built by the caller
 * in delete. Inserts use IGNORE, so a record whose key is already stored keeps its old values.
 */
package com.dorlevia.soc_epod.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.dorlevia.soc_epod.connect.reponses.LogDelete

import io.reactivex.Maybe

@Dao
interface LogDeleteDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertLogDelete(logDelete: LogDelete)

    /**
     * Reads every log_delete row, with no filter and no order.
     */
    @Query("Select * from log_delete")
    fun selectLogDelete(): Maybe<List<LogDelete>>

    @RawQuery
    fun delete(query: SupportSQLiteQuery?): Maybe<String>
}
