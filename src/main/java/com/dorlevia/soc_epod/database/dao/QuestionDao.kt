/*
 * Reads question data through SQL built by the caller in three shapes (a flat QuestionAll list,
 * groups and children), plus stored Answers. deleteAll clears data, and two methods insert single
 * Question and Answers rows.
 */
package com.dorlevia.soc_epod.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.dorlevia.soc_epod.connect.reponses.Answers
import com.dorlevia.soc_epod.database.entity.question.ChildQuestion
import com.dorlevia.soc_epod.database.entity.question.GroupQuestion
import com.dorlevia.soc_epod.database.entity.question.Question
import com.dorlevia.soc_epod.database.entity.question.QuestionAll

import io.reactivex.Maybe

@Dao
interface QuestionDao {
    @RawQuery
    fun selectViewAll(query: SupportSQLiteQuery?): Maybe<List<QuestionAll>>

    @RawQuery
    fun selectViewGroup(query: SupportSQLiteQuery?): Maybe<List<GroupQuestion>>

    @RawQuery
    fun selectViewChild(query: SupportSQLiteQuery?): Maybe<List<ChildQuestion>>

    @RawQuery
    fun selectAnswer(query: SupportSQLiteQuery?): Maybe<List<Answers>>

    @RawQuery
    fun deleteAll(query: SupportSQLiteQuery?): Maybe<String>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertQuestion(question: Question)

    /**
     * IGNORE means re-inserting an answer whose key already exists keeps the stored row, so an
     * edited answer is not written this way.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAnswer(answers: Answers)
}
