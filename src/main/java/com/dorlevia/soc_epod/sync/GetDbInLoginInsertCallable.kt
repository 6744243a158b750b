/*
 * Stores the response's user through userDao, using the login subscriber's context; null response
 * data throws at the !!.
 */
package com.dorlevia.soc_epod.sync

import com.dorlevia.soc_epod.connect.reponses.UserResponse
import com.dorlevia.soc_epod.database.SocDatabase
import java.util.concurrent.Callable

class GetDbInLoginInsertCallable(val outer: LoginObserver, val response: UserResponse): Callable<Unit> {
    override fun call() {
        SocDatabase.invoke(outer.action.subscriber.context).userDao.insertUser(response.data!!)
    }

}
