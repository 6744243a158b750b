/*
 * Wraps the user DAO of SocDatabase for login: it reads the stored user as a Maybe, inserts a user
 * and marks the user as logged in.
 */
package com.dorlevia.soc_epod.view.login

import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.User
import io.reactivex.Completable
import io.reactivex.Maybe

class UserRepository(private val db: SocDatabase) {

    fun updateLastLoginOffline() : Completable {
        return db.userDao.setLoggedIn()
    }
    fun insertUserFromRepo(user: User) {
        db.userDao.insertUser((user))
    }

    fun getUserFromRepo(): Maybe<User> {
        return db.userDao.getUserInDB()
    }

}
