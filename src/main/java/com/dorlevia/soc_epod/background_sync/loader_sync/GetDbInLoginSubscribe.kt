/*
 * Repeats the login for the stored user and saves the returned user record to the database, then
 * signals a single "getDbInLogin" event followed by completion. download.getUser hands the stored
 * credentials to a callback, and the login call then runs on io with a 20-second timeout and is
 * observed on the main thread. A successful response starts an io insert, and the wrapper emits
 * only after that insert finishes. A rejected login only logs a reason before emitting the same
 * event. Network and insert failures reach the emitter as errors.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.content.Context
import android.util.Log
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.connect.DataModule
import com.dorlevia.soc_epod.connect.reponses.UserResponse
import com.dorlevia.soc_epod.database.SocDatabase
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class GetDbInLoginSubscribe(private val download: LoaderBgDownload, private val context: Context) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed) {
            download.getUser(context) {
                // username, pass and serial are asserted with !!, so a null field throws inside
                // the getUser callback.
                download.mDisposable = DataModule.instance()!!.login(it.username!!, it.pass!!, it.serial!!)
                        .subscribeOn(Schedulers.io())
                        .timeout(20, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<UserResponse>() {
                            // This is left empty because the wrapper completes from the insert
                            // callback or from the rejection branch.
                            override fun onComplete() {
                            }

                            override fun onNext(t: UserResponse) {
                                if (t.isSuccessful) {
                                    download.mDisposable = Observable.fromCallable { SocDatabase(context).userDao.insertUser(t.data!!) }
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({
                                                // This runs only after insertUser returns, so
                                                // subscribers see the user row already saved.
                                                emitter.onNext("getDbInLogin")
                                                emitter.onComplete()
                                            }, { if (!emitter.isDisposed) emitter.onError(it) })
                                } else {
                                    // Only these exact message texts log a localized reason, and
                                    // any other message logs nothing.
                                    when {
                                        t.message == "Serial fail" ->
                                            Log.d("login_log", context.getString(R.string.serial_not_match))

                                        t.message == "Password fail" ->
                                            Log.d("login_log", context.getString(R.string.incorrect_password))

                                        t.message == "Username fail" ->
                                            Log.d("login_log", context.getString(R.string.username_not_found))
                                        else -> {
                                        }
                                    }
                                    // A rejected login emits the same value as a success and
                                    // completes normally, so subscribers cannot tell the two apart
                                    // by value.
                                    emitter.onNext("getDbInLogin")
                                    emitter.onComplete()

                                }
                            }

                            // A 20-second timeout also arrives here as an error.
                            override fun onError(e: Throwable) {
                                Log.d("login_log", e.message.toString())
                                if (!emitter.isDisposed) emitter.onError(e)
                            }
                        })
            }
        }
    }

}
