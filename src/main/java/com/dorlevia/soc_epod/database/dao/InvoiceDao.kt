/*
 * Inserts one Invoice; with IGNORE, a row whose key already exists is skipped rather than
 * replaced.
 */
package com.dorlevia.soc_epod.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

import com.dorlevia.soc_epod.database.entity.Invoice

@Dao
interface InvoiceDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertInvoice(invoice: Invoice)
}
