/*
 * Receives the stored user and sends its username, password and serial to DataModule.login,
 * running the request on the io scheduler and handing the reply to LoginObserver on the main
 * thread.
 */
package com.dorlevia.soc_epod.sync

import com.dorlevia.soc_epod.connect.DataModule
import com.dorlevia.soc_epod.database.entity.User
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class DbLoginUserAction(
    var subscriber: DbLoginSubscriber,
    var emitter: ObservableEmitter<String>
) :
    Function1<User, Unit> {
    override fun invoke(it: User) {

        // A null username, pass or serial throws here through !!, and storing the new subscription
        // in sync.mDisposable drops the reference to whatever was held there before.
        subscriber.sync.mDisposable = DataModule.instance()!!
            .login(it.username!!, it.pass!!, it.serial!!)
            .subscribeOn(Schedulers.io())
            .timeout(20, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                LoginObserver(this)
            )
    }

}
