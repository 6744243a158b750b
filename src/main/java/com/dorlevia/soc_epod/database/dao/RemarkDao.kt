package com.dorlevia.soc_epod.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

import com.dorlevia.soc_epod.connect.reponses.Remark

@Dao
interface RemarkDao {
    /**
     * REPLACE: a remark whose key already exists takes the downloaded name and trash.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRemark(remark: Remark)
}
