package com.dorlevia.soc_epod.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

import com.dorlevia.soc_epod.connect.reponses.Remark

@Dao
interface RemarkDao {
    /**
     * IGNORE: a remark whose key already exists is skipped without error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertRemark(remark: Remark)
}
