/*
 * Inserts one Order; if its key already exists, the insert is skipped without an error.
 */
package com.dorlevia.soc_epod.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

import com.dorlevia.soc_epod.database.entity.order.Order

@Dao
interface OrderDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertOrder(order: Order)

}
