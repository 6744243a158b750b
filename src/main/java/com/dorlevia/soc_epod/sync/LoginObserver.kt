package com.dorlevia.soc_epod.sync

import android.util.Log
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.connect.reponses.UserResponse
import io.reactivex.observers.DisposableObserver

/**
 * Observer for the login request started by DbLoginUserAction. Every normal response ends the
 * login emitter with "getDbInLogin", whether the login succeeded or not.
 */
class LoginObserver(
    internal val action: DbLoginUserAction
) : DisposableObserver<UserResponse>() {

    override fun onComplete() {}


    override fun onNext(t: UserResponse) {
        if (t.isSuccessful) {
            // A successful response must carry a user, or the !! throws and fails the emitter. The
            // user is saved on the io scheduler before the emitter completes.
            action.subscriber.sync.mDisposable = io.reactivex.Observable.fromCallable(GetDbInLoginInsertCallable(this, t))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(GetDbInLoginDoneConsumer(this)) {
                    if (!action.emitter.isDisposed) action.emitter.onError(Throwable("getDbInLogin() : " + it.message))
                }

        } else {
            // A rejected login still emits and completes instead of failing. Only the three known
            // messages are logged, and any other text logs nothing.
            when(t.message) {
                "Username fail" -> {
                    Log.d("login_log",action.subscriber.context.getString(R.string.username_not_found))
                }
                "Password fail" -> {
                    Log.d("login_log",action.subscriber.context.getString(R.string.incorrect_password))
                }
                "Serial fail" -> {
                    Log.d("login_log",action.subscriber.context.getString(R.string.serial_not_match))
                }
            }

            action.emitter.onNext("getDbInLogin")
            action.emitter.onComplete()
        }
    }

    /**
     * Network errors and the 20-second timeout arrive here and fail the emitter, unless it is
     * disposed, with a "getDbInLogin() : " prefix.
     */
    override fun onError(e: Throwable) {
        Log.d("login_log",e.message.toString())
        if (!action.emitter.isDisposed) action.emitter.onError(Throwable("getDbInLogin() : "+e.message))
    }

}
