/*
 * Passes a found User to the given callback. An empty result, an error and the subscription are
 * ignored, so the callback runs at most once.
 */
package com.dorlevia.soc_epod.sync

import com.dorlevia.soc_epod.database.entity.User

import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable

class UserObserver(private val res: (User)->Unit):MaybeObserver<User> {
    override fun onSuccess(t: User) {
        res.invoke(t)
    }
    override fun onSubscribe(d: Disposable) {

    }
    override fun onComplete() {

    }
    override fun onError(e: Throwable) {

    }
}
