/*
 * Inserts Signature and ImageSignature rows, ignoring any whose key is already stored. Signatures
 * are updated and read through SQL built by the caller. Because the inserts never overwrite,
 * changing a stored signature goes through updateSignature.
 */
package com.dorlevia.soc_epod.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.dorlevia.soc_epod.connect.reponses.Signature
import com.dorlevia.soc_epod.database.entity.signature.ImageSignature

import io.reactivex.Maybe

@Dao
interface SignatureDao{
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertSignature(signature: Signature)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertImageSignature(image: ImageSignature)

    @RawQuery
    fun updateSignature(query: SupportSQLiteQuery?): Maybe<String>

    @RawQuery
    fun selectSignature(query: SupportSQLiteQuery?): Maybe<List<Signature>>
}
