/*
 * Logs a user in against the server when a connection exists, and otherwise against the user
 * stored locally, reporting results to LoginContract.View on the main thread. After an online
 * success, all Room tables are cleared, the returned user is inserted, and then it is mirrored
 * into the "user_login" shared preferences. After an offline success, the last offline login is
 * recorded first, and then the same preferences write happens. exportDB is a separate path: it
 * copies the database file to external storage and uploads it as multipart, reporting through its
 * own callback. After cleanUp the view is null, and any callback that still arrives is dropped.
 */
package com.dorlevia.soc_epod.view.login

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.util.Log

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.connect.DataModule
import com.dorlevia.soc_epod.connect.reponses.UserResponse
import com.dorlevia.soc_epod.connect.reponses.sync.UploadDBResponse
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.User
import com.dorlevia.soc_epod.util.CheckInternetConnect
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.util.UploadRequestBody
import com.dorlevia.soc_epod.util.Utils

import io.reactivex.CompletableObserver
import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * view is nullable and mutable so cleanUp can detach it. Every view call below goes through view?.
 * for that reason.
 */
class LoginPresenter(private var view: LoginContract.View? = null,
                     private val repository: UserRepository) : LoginContract.Presenter{
    /**
     * Holds the online login subscription at first. After a successful login it is overwritten by
     * the subscription to the database write.
     */
    private var mDisposable: Disposable? = null
    val TAG:String = LoginPresenter::class.java.simpleName
    private var checkInternetConnect = CheckInternetConnect()

    /**
     * When this Maybe completes empty, the offline login reports it the same way as an unknown
     * username.
     */
    fun getUser(): Maybe<User> {
        return repository.getUserFromRepo()
    }

    fun insertUser(user:User){
        repository.insertUserFromRepo(user)
    }

    /**
     * Copies the open database file to a per-user, date-stamped file under the app folder on
     * external storage, then uploads it. res gets (false, message) directly when storage is not
     * writable or the copy fails. Otherwise it gets the result from the upload callback.
     */
    fun exportDB(context: Context,res:(statusData: Boolean, message: String) -> Unit) {
        val sd = Environment.getExternalStorageDirectory()
        // opens the database before checking storage access
        SocDatabase(context).openHelper.writableDatabase.path

        if (sd.canWrite()) {
            val currentDBPath = SocDatabase(context).openHelper.writableDatabase.path
            val backupDir = File(Environment.getExternalStorageDirectory().path+"/Android/data/com.dorlevia.soc_epod/files/DATABASE")
            if (!backupDir.exists()) {
                backupDir.mkdirs()
            }
            // The file is named <username>_<date>.db, using Utils.USERDATA and
            // ObjectFunction.getDateDB(). A second export with the same date string truncates and
            // overwrites the earlier copy.
            val backupDB = File(backupDir.absolutePath + "/" + Utils.USERDATA.username+"_"+ ObjectFunction.getDateDB()+".db")
            val copy = copyDatabase(currentDBPath,backupDB.absolutePath)
            if (copy) {
                // upload the copied database file to the server
                val backUpFile = backupDB
                // The multipart part below uses the same field name, uploaded_file, as this
                // request body.
                val requestBody = UploadRequestBody(backUpFile, "uploaded_file")
                Log.d("AS8d5asd",backUpFile.name)
                val api = DataModule.instance()?.uploadDB(
                    MultipartBody.Part.createFormData("uploaded_file", backUpFile.name, requestBody),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "json"))
                api?.enqueue(object : Callback<UploadDBResponse> {
                    override fun onFailure(call: Call<UploadDBResponse>, t: Throwable) {
                        res.invoke(false,t.message.toString())
                    }
                    override fun onResponse(
                        call: Call<UploadDBResponse>,
                        response: Response<UploadDBResponse>
                    ) {
                        // Retrofit gives a null body for non-2xx responses, and that case reports
                        // false with the HTTP status message. With a body, the local copy is
                        // deleted first and then the server's isSuccessful flag is passed on. A
                        // failed delete is only logged and does not change the result.
                        response.body()?.let {
                            try {
                                // remove the local copy after the upload
                                if (backUpFile.exists()) {
                                    if (backUpFile.delete()) {
                                        Log.d("s8a2s9as", "deleted: true")
                                    } else {
                                        Log.d("s8a2s9as", "deleted: false")
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                Log.e("s8a2s9as", "onPostExecute: ",e)
                            }
                            res.invoke(it.isSuccessful,"")
                        } ?: res.invoke(false, response.message())
                    }
                })
            } else {
                res.invoke(false, "copy failed")
            }
        } else {
            res.invoke(false, "storage not writable")
        }
    }
    /**
     * params[0] is the source path and params[1] the destination. Returns true only after the
     * channel copy finishes. It returns false if external storage is not writable, if the source
     * is missing, or if any exception is thrown, including too few params. Exceptions are logged.
     */
    private fun copyDatabase(vararg params: String):Boolean{
        try {
            val sd = Environment.getExternalStorageDirectory()
            Environment.getDataDirectory()
            if (sd.canWrite()) {
                val currentDB = File(params[0])
                val backupDB = File(params[1])
                if (currentDB.exists()) {
                    val source = FileInputStream(currentDB).channel
                    val destination = FileOutputStream(backupDB).channel
                    // transferFrom starts at position 0 of the destination, which FileOutputStream
                    // truncated on opening, and copies source.size() bytes.
                    destination.transferFrom(source, 0, source.size())
                    source.close()
                    destination.close()
                    Log.d("copyDB", "Copy To: $backupDB")
                    return true
                }else{
                    Log.d("copyDB", "currentDB Path:")
                }
            }
        } catch (e: Exception) {
            Log.d("copyDB", "error: "+e.message)
        }
        return false
    }

    /**
     * Sets the app language first, then chooses offline or online login by connectivity. Both
     * paths call onStartService before any work starts. An exception thrown while the chain is
     * being set up is printed by the outer catch and gives the view no callback.
     */
    override fun callApiInPresenter(
        activity: Activity,
        context: Context,
        user: String,
        pass: String,
        serial: String
    ) {
        try {
            ObjectFunction.setLang(activity)
            if (!checkInternetConnect.isConn(context)){
                view?.onStartService()
                // Reads the stored user off the main thread. The checks run in the order username,
                // password, serial, so the first mismatch decides which message the view gets.
                getUser().subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :MaybeObserver<User>{
                        // No stored user at all gives the same message as a username mismatch.
                        override fun onComplete() {
                            view?.onLoginError(activity.getString(R.string.username_not_found))
                        }

                        override fun onSubscribe(d: Disposable) {
                            Log.d("s7a2s8", "onSubscribe : $d")
                        }

                        override fun onSuccess(t: User) {
                            // For example, a matching username and password with a different
                            // serial shows serial_not_match. The password is compared as typed
                            // against the stored pass field, not against the hash kept in
                            // preferences.
                            if (user == t.username){
                                if (pass == t.pass){
                                    if (serial == t.serial){
                                        // Preferences are written and success reported only after
                                        // the last-login update completes.
                                        updateStatusLastLoginOffline {
                                            userToShared(context,t)
                                            view?.onSuccessService(t)
                                        }
                                    }else{
                                        view?.onLoginError(activity.getString(R.string.serial_not_match))
                                    }
                                }else{
                                    view?.onLoginError(activity.getString(R.string.incorrect_password))
                                }
                            }else{
                                view?.onLoginError(activity.getString(R.string.username_not_found))
                            }
                        }

                        override fun onError(e: Throwable) {

                        }
                    })
            }else{
                Log.d("as8a5", "2")
                view?.onStartService()
                // The server call runs on io with a 20-second timeout. A timeout arrives in
                // onError and its message goes to onErrorService. If DataModule.instance() is
                // null, the !! throws synchronously into the outer catch.
                mDisposable = DataModule.instance()!!
                    .login(user, pass, serial)
                    .subscribeOn(Schedulers.io())
                    .timeout(20, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :DisposableObserver<UserResponse>(){
                        override fun onComplete() {
                        }

                        // On success the whole local database is cleared and the returned user
                        // inserted, both in one callable on io. The stored user is therefore
                        // replaced by the one the server sent before preferences are written.
                        override fun onNext(t: UserResponse) {
                            if (t.isSuccessful){
                                Log.d("asa2sd", t.data?.driver_name)
                                //first delete all data before
                                //then insert the user
                                mDisposable = Observable.fromCallable { SocDatabase(context).clearAllTables()
                                    SocDatabase(context).userDao.insertUser(t.data!!) }
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe {
                                        // Runs on the main thread only after the clear and insert
                                        // have finished.
                                        userToShared(context,t.data!!)
                                        view?.onSuccessService(t.data)
                                    }
                            }else{
                                // Messages are matched exactly. Any other text, including null,
                                // produces no view callback.
                                when(t.message){
                                    "Username fail"->{
                                        view?.onErrorService(activity.getString(R.string.username_not_found))
                                    }
                                    "Serial fail"->{
                                        view?.onErrorService(activity.getString(R.string.serial_not_match))
                                    }
                                    "Password fail"->{
                                        view?.onErrorService(activity.getString(R.string.incorrect_password))
                                    }
                                }
                            }
                        }

                        // Network errors and timeouts both pass their raw message text to the
                        // view.
                        override fun onError(e: Throwable) {
                            view?.onErrorService(e.message.toString())
                            Log.d("s8ssa9c2d5asd", e.message)
                        }
                    })
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Runs the repository's completable on io and calls done on the main thread once it completes.
     */
    private fun updateStatusLastLoginOffline(done: () -> Unit){
        repository.updateLastLoginOffline()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : CompletableObserver{
                override fun onComplete() {
                    done()
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * Passes the stored user to res on the main thread. When no user is stored, or the read fails,
     * res is not called.
     */
    fun getUserFromDB(res:(t:User) -> Unit){
        getUser().subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :MaybeObserver<User>{
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: User) {
                    res.invoke(t)
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    /**
     * Each field is written with its own edit and apply, so each write is a separate asynchronous
     * commit. id, type_id and status_login are stored as their string forms.
     */
    fun userToShared(context: Context, user: User){
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("user_login", Context.MODE_PRIVATE)
        sharedPreferences.edit().putString(Utils.userLogin.id,"${user.id}").apply()
        sharedPreferences.edit().putString(Utils.userLogin.username,user.username).apply()
        // only a hash of the password is kept here; the offline login compares against the user table
        sharedPreferences.edit().putString(Utils.userLogin.pass, MessageDigest.getInstance("SHA-256")
            .digest(user.pass.orEmpty().toByteArray()).joinToString("") { "%02x".format(it) }).apply()
        sharedPreferences.edit().putString(Utils.userLogin.serial,user.serial).apply()
        sharedPreferences.edit().putString(Utils.userLogin.driver_name,user.driver_name).apply()
        sharedPreferences.edit().putString(Utils.userLogin.type_id,"${user.type_id}").apply()
        sharedPreferences.edit().putString(Utils.userLogin.status_login,"${user.status_login}").apply()
        // the password stays out of the log
        Log.d("userToShared", "user ${user.username}")
    }

    /**
     * Only clears the view reference. Subscriptions already running still deliver, but their
     * view?. calls do nothing.
     */
    override fun cleanUp() {
        view = null
    }
}
