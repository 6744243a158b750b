/*
 * Stores the user with REPLACE, so a row with an existing key is overwritten. The two Completables
 * set status_login to 1 or 0 on every user row.
 */
package com.dorlevia.soc_epod.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.dorlevia.soc_epod.database.entity.User

import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
interface UserDao {
    /**
     * LIMIT 1 with no ORDER BY leaves undefined which row comes back when there are several; an
     * empty table gives an empty Maybe.
     */
    @Query("Select * from user limit 1")
    fun getUserInDB() : Maybe<User>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: User)

    @Query("update user set status_login = 1")
    fun setLoggedIn() : Completable

    @Query("update user set status_login = 0")
    fun setLoggedOut() : Completable
}
