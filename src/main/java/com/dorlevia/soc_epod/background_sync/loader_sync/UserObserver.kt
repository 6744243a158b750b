/*
 * Adapts a callback to a Maybe of User: a found user is passed to the callback, while an empty
 * result or an error is silently ignored.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import com.dorlevia.soc_epod.database.entity.User
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable

class UserObserver(private val res: (user: User) -> Unit) : MaybeObserver<User> {
    override fun onSuccess(user: User) {
        res.invoke(user)
    }

    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
    }
}
