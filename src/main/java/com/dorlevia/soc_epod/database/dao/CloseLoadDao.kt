/*
 * Runs SQL built by the caller through Room. Two reads map rows onto CloseLoadPoJo and
 * CloseUnLoadPoJo, and two write-named calls return a Maybe<String>. None of the queries runs
 * until its Maybe is subscribed.
 */
package com.dorlevia.soc_epod.database.dao

import androidx.room.Dao
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.dorlevia.soc_epod.database.entity.closejob.CloseLoadPoJo
import com.dorlevia.soc_epod.database.entity.closejob.CloseUnLoadPoJo

import io.reactivex.Maybe

@Dao
interface CloseLoadDao {
    @RawQuery
    fun selectViewLoad(query: SupportSQLiteQuery?): Maybe<List<CloseLoadPoJo>>

    @RawQuery
    fun selectViewUnLoad(query: SupportSQLiteQuery?): Maybe<List<CloseUnLoadPoJo>>

    @RawQuery
    fun updateSignature(query: SupportSQLiteQuery?): Maybe<String>

    @RawQuery
    fun deleteAnswer(query: SupportSQLiteQuery?): Maybe<String>
}
