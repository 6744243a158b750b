/*
 * Runs the main screen's work off the UI thread: syncing with the server, reading delivery plans,
 * pending delete logs and the stored user from the local database, pruning old photo files,
 * applying delete logs and logging out. Each operation is an RxJava chain that does its I/O on a
 * background scheduler and hands the result to the main thread through the nullable view, a
 * callback from the caller or a SingleLiveData. The view is held until cleanUp nulls it, and every
 * view call uses ?. so results that arrive later are dropped. Failures are mostly logged or
 * ignored, except in syncData and deleteLog, which report them.
 */
package com.dorlevia.soc_epod.view.main

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.sqlite.db.SimpleSQLiteQuery
import com.dorlevia.soc_epod.connect.DataModule
import com.dorlevia.soc_epod.connect.reponses.LogDelete
import com.dorlevia.soc_epod.connect.reponses.UserResponse
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.User
import com.dorlevia.soc_epod.database.entity.plan.DeliveryPlan
import com.dorlevia.soc_epod.database.rowquery.rwLogDelete.RowLogDelete
import com.dorlevia.soc_epod.database.rowquery.rwplan.RowPlan
import com.dorlevia.soc_epod.sync.Sync
import com.dorlevia.soc_epod.sync.UpLoadToServer
import com.dorlevia.soc_epod.util.CheckInternetConnect
import com.dorlevia.soc_epod.util.SingleLiveData
import com.dorlevia.soc_epod.util.Utils
import io.reactivex.CompletableObserver
import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * view may start null and is cleared again by cleanUp; repository supplies the stored user and the
 * last-logout update used by getUser, logout and doOfflineLogout.
 */
class MainPresenter constructor(private var view: MainContract.View? = null, private val repository: PlanRepository)
    : MainContract.Presenter {

    /**
     * Tells the view a sync has started, then builds an upload stream and a download stream. The
     * download request is keyed by the id and serial in Utils.USERDATA, with max_date and
     * phone_date passed as empty strings.
     */
    override fun syncData(activity: Activity, context: Context, lifecycle: Lifecycle) {
        view?.onStartSync()
        val uploadServer = UpLoadToServer(
                view
        ).mainUpLoad(context)
        val downloadServer = Sync(view, repository, lifecycle, activity, context).callService(
                lifecycle = lifecycle,
                activity = activity,
                context = context,
                id = Utils.USERDATA.id,
                max_date = "",
                serial = Utils.USERDATA.serial,
                phone_date = ""
        )
        // concatArray subscribes to the download only after the upload completes. An upload error
        // therefore skips the download and ends in onErrorSync, and onSuccessSync fires only once
        // both streams have finished.
        val result = Observable.concatArray(
                uploadServer, downloadServer)
        result.subscribeBy(onError = {
            view?.onErrorSync(it.message.toString())
            Log.d(
                    "SyncDataLog",
                    "onError: ${it.message}"
            )
        },
                onComplete = {
                    view?.onSuccessSync()
                    Log.d("SyncDataLog", "onComplete!!")
                },
                onNext = {
                    Log.d("SyncDataLog", "onNext: $it")
                })
    }

    private var checkInternetConnect = CheckInternetConnect()
    /**
     * getLogDelete replaces this with a fresh instance on every call, so only observers of the
     * instance it last returned receive the result.
     */
    var singleLiveData: SingleLiveData<List<LogDelete>> = SingleLiveData()
    var deliveryPlanLiveData: SingleLiveData<List<DeliveryPlan>> = SingleLiveData()
    /**
     * Holds the subscription to the server logout request that logout starts; each successful user
     * read overwrites it.
     */
    private var mDisposable: Disposable? = null

    /**
     * Runs the raw SQL that RowPlan.deliveryPlan builds from today and the date range on the io
     * scheduler, and passes the rows to res on the main thread. On a query error the error is only
     * logged and res is never called, so callers must not wait on it.
     */
    fun showData(context : Context, today : String, fromDate: String, toDate: String, res : (List<DeliveryPlan>) -> Unit) {
        Log.d("As6asf3as", RowPlan.deliveryPlan(today, fromDate, toDate))
        SocDatabase(context).planDao.selectDeliveryPlan(SimpleSQLiteQuery(RowPlan.deliveryPlan(today, fromDate, toDate)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<List<DeliveryPlan>> {
                    override fun onSuccess(data: List<DeliveryPlan>) {
                        Log.d("s9a3sc6a3sc", data.size.toString())
                        res(data)
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.d("s7a2s8", "onSubscribe : $e")
                    }
                })
    }


    /**
     * Returns a new SingleLiveData that receives the pending delete-log rows once the Maybe
     * succeeds. If the query completes empty or fails, the value is never set.
     */
    fun getLogDelete(context: Context): LiveData<List<LogDelete>> {
        singleLiveData = SingleLiveData()
        SocDatabase(context).logDeleteDao.selectLogDelete()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : MaybeObserver<List<LogDelete>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(dis: Disposable) {
                    }

                    override fun onSuccess(data: List<LogDelete>) {
                        singleLiveData.value = data
                    }

                    override fun onError(e: Throwable) {
                    }

                })
        return singleLiveData
    }

    /**
     * After this the presenter's chains keep running, but their view?. calls do nothing.
     */
    override fun cleanUp() {
        view = null
    }

    fun getUser(): Maybe<User> {
        return repository.getUserFromRepo()
    }

    /**
     * Hands the stored user to res on the main thread. res runs only on success; when no user is
     * stored (an empty Maybe) or the read fails, it is never called.
     */
    fun getUserFromDB(res: (User) -> Unit) {
        getUser()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : MaybeObserver<User> {
                    override fun onSuccess(user: User) {
                        res(user)
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Deletes jpg files in the Signature and Pictures folders whose last-modified time is earlier
     * than now minus seven days. Example: run at noon on the 10th, the cutoff is noon on the 3rd,
     * so a file modified at 11:00 on the 3rd is removed and one modified at 13:00 is kept. Any
     * exception ends the whole sweep and is only printed.
     */
    fun clearDataInDevice() {
        try {
            val arrayOfFileSignature = getFileSignatureInFolder()
            for (i in arrayOfFileSignature) {
                // The listing returns bare names, so the folder prefix is added back here; it must
                // match the folder that getFileSignatureInFolder reads.
                val currentFile = File("/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Signature/" + i)
                val dateNow = Calendar.getInstance()
                // files last modified more than seven days ago are removed
                dateNow.add(Calendar.DAY_OF_YEAR, -7)

                val lastModifiedDate = Date(currentFile.lastModified())
                if (lastModifiedDate.before(dateNow.time)) {
                    currentFile.delete()
                }
            }
            val arrOfImgFile = getImgPictureInFolder()
            for (i in arrOfImgFile) {
                val currentFile = File("/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/" + i)
                val dateNow = Calendar.getInstance()
                // files last modified more than seven days ago are removed
                dateNow.add(Calendar.DAY_OF_YEAR, -7)
                val lastModifiedDate = Date(currentFile.lastModified())
                if (lastModifiedDate.before(dateNow.time)) {
                    currentFile.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For each pending log entry, queues four raw deletes on the single scheduler: the answers,
     * plan and signature for that order and delivery, then the whole delete-log table through
     * deleteLogDelete. order_id and delivery_id must be non-null. A null makes !! throw, which is
     * caught and reported as callback(false), even if deletes for earlier entries were already
     * queued.
     */
    fun deleteLog(context: Context, logDelete: List<LogDelete>, callback: (Boolean) -> Unit) {
        try {
            for (item in logDelete) {
                val querySql = RowLogDelete.deleteAnswer(item.order_id!!, item.delivery_id!!)
                SocDatabase(context).logDeleteDao.delete(SimpleSQLiteQuery(querySql))
                        .subscribeOn(Schedulers.single())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<String> {
                        })

                val queryPlan = RowLogDelete.deletePlan(item.order_id, item.delivery_id)
                SocDatabase(context).logDeleteDao.delete(SimpleSQLiteQuery(queryPlan))
                        .subscribeOn(Schedulers.single())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<String> {
                        })

                val querySign = RowLogDelete.deleteSign(item.order_id, item.delivery_id)
                SocDatabase(context).logDeleteDao.delete(SimpleSQLiteQuery(querySign))
                        .subscribeOn(Schedulers.single())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<String> {
                        })

                val queryLog = RowLogDelete.deleteLogDelete()
                SocDatabase(context).logDeleteDao.delete(SimpleSQLiteQuery(queryLog))
                        .subscribeOn(Schedulers.single())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<String> {
                        })
                // Clearing the log_delete preferences does not wait for the deletes queued above.
                context.getSharedPreferences("log_delete", Context.MODE_PRIVATE).edit().clear().apply()
            }
            // answered once, queued behind the deletes (single scheduler), also for an empty list
            Schedulers.single().scheduleDirect { AndroidSchedulers.mainThread().scheduleDirect { callback(true) } }
        } catch (e: Exception) {
            callback(false)
            e.printStackTrace()
        }

    }


    /**
     * Lists the names of jpg files in the Signature folder. listFiles returns null when the folder
     * is missing or unreadable, which yields an empty list.
     */
    private fun getFileSignatureInFolder(): ArrayList<String> {
        val array = ArrayList<String>()
        val dir = File("/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Signature/")
        val files = dir.listFiles()
        if (files != null) {

            for (file in files) {
                val fileName = file.path
                val index: Int = fileName.lastIndexOf('.')
                if (index > 0) {
                    // The extension is the last three characters of the path, compared
                    // case-sensitively: a.jpg matches, while b.jpeg gives peg and c.JPG gives JPG,
                    // so both are skipped.
                    val extension = fileName.substring(file.path.length - 3)
                    if (extension == "jpg") {
                        array.add(file.name)
                    }
                }
            }
        }
        return array
    }

    /**
     * Same scan as getFileSignatureInFolder, applied to the Pictures folder; the names feed the
     * second loop of clearDataInDevice.
     */
    private fun getImgPictureInFolder(): ArrayList<String> {
        val array = ArrayList<String>()
        val dir = File("/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/")
        val files = dir.listFiles()
        if (files != null) {
            for (file in files) {
                val fileName = file.path
                val index: Int = fileName.lastIndexOf('.')
                if (index > 0) {
                    val extension = fileName.substring(file.path.length - 3)
                    if (extension == "jpg") {
                        array.add(file.name)
                    }
                }
            }
        }
        return array
    }


    /**
     * With a connection, reads the stored user and sends its username, pass and the device serial
     * to the server; on a response it starts the local last-logout update and tells the view.
     * Without a connection, only the local update runs, and the view is told only if the user read
     * back has status_login 0. The outer try catches only errors raised while the chains are
     * built, not errors inside their callbacks.
     */
    override fun logout(context: Context, activity: Activity) {
        try {
            if (checkInternetConnect.isConn(context)) {
                getUser()
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : MaybeObserver<User> {
                            override fun onSuccess(user: User) {
                                mDisposable = DataModule.instance()!!
                                        .logout(user.username!!, user.pass!!, Utils.serial(activity)!!)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(object : DisposableObserver<UserResponse>() {
                                            override fun onNext(t: UserResponse) {
                                                // doOfflineLogout is fire-and-forget, so
                                                // onSuccessLogout can reach the view before the
                                                // local update has finished.
                                                doOfflineLogout()
                                                view?.onSuccessLogout()
                                            }

                                            // A failed server call is only logged: the view gets
                                            // no logout callback and the local last-logout update
                                            // is not run.
                                            override fun onError(e: Throwable) {
                                                Log.d("asdasd", e.message.toString())
                                            }

                                            override fun onComplete() {
                                            }
                                        })
                            }

                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onError(e: Throwable) {
                            }

                            override fun onComplete() {
                            }
                        })
            } else {
                // the user is read back once the update has run
                repository.updateLastLogout().andThen(getUser())
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : MaybeObserver<User> {
                            override fun onComplete() {
                            }

                            override fun onSubscribe(p0: Disposable) {

                            }

                            override fun onSuccess(user: User) {
                                // Any other status leaves the view without a callback.
                                if (user.status_login == 0) {
                                    view?.onSuccessLogout()
                                }
                            }

                            override fun onError(error: Throwable) {
                            }

                        })
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Records the logout in the local database through the repository on the io scheduler; the
     * outcome is only logged. logout calls it after the server answers the logout request.
     */
    fun doOfflineLogout() {
        repository.updateLastLogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : CompletableObserver {
                    override fun onComplete() {
                        Log.d("as8as892s5", "onComplete")
                    }

                    override fun onSubscribe(d: Disposable) {
                        Log.d("as8as892s5", "onSubscribe$d")
                    }

                    override fun onError(e: Throwable) {
                        Log.d("as8as892s5", "onComplete$e")
                    }

                })
    }
}
