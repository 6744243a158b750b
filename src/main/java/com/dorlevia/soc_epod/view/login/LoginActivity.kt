/*
 * Login screen that hands the typed credentials to LoginPresenter, which reports back through the
 * LoginContract.View callbacks, and moves on to MainActivity once the stored user has status_login
 * "1". onCreate applies the saved language, builds the presenter over a UserRepository backed by
 * SocDatabase, checks the database for a user who is already logged in, then refills the fields
 * and wires up the login button. A progress dialog is created by onStartService or the export menu
 * item, and the result callbacks dismiss it. Switching language saves the username and an isChange
 * flag to USER_DATA, passes the password as an intent extra, and restarts this activity so
 * setEditText can refill both fields.
 */
package com.dorlevia.soc_epod.view.login

import android.Manifest
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.User
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.util.Utils
import com.dorlevia.soc_epod.view.dialog.CustomProgressDialog
import com.dorlevia.soc_epod.view.dialog.DialogCustom
import com.dorlevia.soc_epod.view.main.MainActivity
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import es.dmoral.toasty.Toasty
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_login.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import java.util.Locale

class LoginActivity : AppCompatActivity(),
    LoginContract.View, KodeinAware {

    /**
     * Assigned in initView during onCreate, and onDestroy calls cleanUp on it, so every other use
     * assumes onCreate has already run.
     */
    private lateinit var mLoginPresenter: LoginPresenter
    override val kodein by kodein()

    val toolbar: Toolbar? = null
    private val MULTIPLE_PERMISSIONS = 10
    private val disposable = CompositeDisposable()
    private val user = arrayListOf<User>()
    var mDialog = DialogCustom()
    var mDisposable: Disposable? = null
    /**
     * Created by onStartService or the export menu branch. The service callbacks dereference it
     * with !!, so they must only arrive after one of those has created it.
     */
    var dialog : CustomProgressDialog ?= null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Lets the presenter release its own resources first, then disposes the subscriptions this
     * activity holds.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLoginPresenter.cleanUp()
        mDisposable?.dispose()
        disposable.dispose()
    }

    companion object {
        const val TAG = "LoginActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so that any locale it applies is in place when the layout's
        // strings are resolved.
        ObjectFunction.setLang(this)
        setContentView(R.layout.activity_login)
        initView()
    }

    private fun initView() {
        // The presenter receives this activity as its view, so its results come back through the
        // override callbacks below.
        mLoginPresenter = LoginPresenter(
            this, UserRepository(SocDatabase(this))
        )
        setSupportActionBar(toolbarLogin)
        supportActionBar!!.setTitle(R.string.login)
        toolbarLogin.setTitleTextColor(ContextCompat.getColor(this, R.color.White))
        // Runs on every start, so a user already marked as logged in skips the form and goes
        // straight to MainActivity.
        intentCheckLogin()
        textView12.text = ": 2.0.3"
        tvSerial.text = ": " + Utils.serial(this)
        setEditText()
        onClick()

    }

    /**
     * Asks the presenter for the stored user and copies each field, as a string, into the shared
     * Utils.USERDATA. Only when status_login is "1" does it open MainActivity with CLEAR_TOP and a
     * slide-left animation. onSuccessService calls it again, so a successful login reaches
     * MainActivity through the database record rather than through the returned User.
     */
    internal fun intentCheckLogin() {
        mLoginPresenter.getUserFromDB {
            Utils.USERDATA.id = it.id.toString()
            Utils.USERDATA.username = it.username.toString()
            Utils.USERDATA.pass = it.pass.toString()
            Utils.USERDATA.driver_name = it.driver_name.toString()
            Utils.USERDATA.serial = it.serial.toString()
            Utils.USERDATA.type_id = it.type_id.toString()
            Utils.USERDATA.status_login = it.status_login.toString()
            if (it.status_login.toString() == "1") {
                Log.d("a5as12a", "52")
                val intent = Intent(this@LoginActivity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("EXIT", true)
                val args = ActivityOptions.makeCustomAnimation(
                    this@LoginActivity,
                    R.anim.trans_left_in,
                    R.anim.trans_left_out
                )
                startActivity(intent, args.toBundle())
            }
        }

    }
    /**
     * Refills the form only after a language switch. Example: with "abc" typed, choosing Thai
     * stores Username "abc" and isChange true. The restarted activity then sees a non-empty
     * username with isChange set, fills "abc" and the password from the intent, and clears the
     * flag. A normal launch finds isChange false and leaves both fields empty.
     */
    private fun setEditText(){
        val username = getSharedPreferences("USER_DATA",0)
        val usernamesUser = username.getString("Username","").toString()
        // The password comes from the intent extra rather than from preferences, and is empty when
        // no extra was passed.
        val passwordUser = intent.getStringExtra("Password") ?: ""
        username.edit().remove("Password").apply()
        val check = username.getBoolean("isChange",false)
        if (usernamesUser !="") {
            // The flag is reset whenever a username is stored, so the refill happens at most once
            // per language switch.
            username.edit().putBoolean("isChange",false).apply()
            if(check){
                username.edit().putBoolean("isChange",false).apply()
                edtUsername.setText(usernamesUser)
                edtPassword.setText(passwordUser)
            }
        }

    }
    private fun onClick() {
        btnLogin.setOnClickListener {

            // If either field is empty, a warning appears and no request is made. Otherwise the
            // trimmed values and the device serial go to the presenter, which drives the callbacks
            // below.
            if (edtUsername.text == null || edtUsername.text.length == 0 || edtPassword.text == null || edtPassword.text.length == 0) {
                dialog?.dismiss()
                mDialog.singleButton(this,getString(R.string.warning),getString(R.string.enter_username_or_password))
                {}
            } else {
                mLoginPresenter.callApiInPresenter(
                    this,
                    this.applicationContext,
                    edtUsername.text.toString().trim(),
                    edtPassword.text.toString().trim(),
                    Utils.serial(this)!!
                )
            }
        }

    }
    override fun onStartService() {
        // Each call builds a new dialog, which replaces the reference held in the field.
        dialog = CustomProgressDialog(this, getString(R.string.loading))
        dialog!!.show()
    }

    override fun onNoNetwork() {
        if (dialog!!.isShowing){
            dialog!!.dismiss()
        }
    }


    /**
     * The returned user is not read here. intentCheckLogin re-reads the database to decide whether
     * to navigate.
     */
    override fun onSuccessService(user: User?) {
        intentCheckLogin()
        if (dialog!!.isShowing){
            dialog!!.dismiss()
        }
    }
    /**
     * A period is appended to the presenter's message before it is shown.
     */
    override fun onErrorService(error: String) {
        mDialog.singleButton(this, "Warning!", "$error.") {}
        if (dialog!!.isShowing){
            dialog!!.dismiss()
        }
    }
    override fun onLoginError(messes: String) {
        if (dialog!!.isShowing){
            dialog!!.dismiss()
        }
        mDialog.singleButton(this, getString(R.string.warning), "$messes.") {}

    }

    override fun onStartOffline() {
        mDialog.singleButton(this,getString(R.string.warning),"ต้องการใช้แบบออฟไลน์?"){}
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.meno_login, menu)
        // Falls back to ENGLISH when no language has been saved. Any stored value other than
        // "ENGLISH", such as "THAI", shows the Thai icon on the first menu item.
        val language = getSharedPreferences("PREFERENCE_LANGUAGE", Context.MODE_PRIVATE)
            .getString("LANGUAGE_KEY", "ENGLISH")
        if (language == "ENGLISH") {
            menu?.getItem(0)?.icon = ContextCompat.getDrawable(this, R.mipmap.ic_english)

        } else {

            menu?.getItem(0)?.icon = ContextCompat.getDrawable(this, R.mipmap.ic_thailand)
        }
        return super.onCreateOptionsMenu(menu)
    }

    private fun setLocale() {
        val currentlocal = getSharedPreferences("PREFERENCE_LANGUAGE", Context.MODE_PRIVATE)
            .getString("LANGUAGE_KEY", "ENGLISH")
        val locale = Locale("th")
        val resources = resources
        val configuration = resources.configuration
        val displayMetrics = resources.displayMetrics
        configuration.setLocale(locale)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            applicationContext.createConfigurationContext(configuration)
        } else {
            resources.updateConfiguration(configuration, displayMetrics)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val username = getSharedPreferences("USER_DATA",0)
        val namelang = getSharedPreferences("PREFERENCE_LANGUAGE", Context.MODE_PRIVATE)
        return when (item.itemId) {
            // Shows the progress dialog while the presenter exports the database. Both callback
            // outcomes dismiss it and show a success or error toast.
            R.id.export_data_menu -> {
                dialog = CustomProgressDialog(this, getString(R.string.loading))
                dialog!!.show()
                mLoginPresenter.exportDB(applicationContext){ success , it ->
                    if (success){
                        if (dialog!!.isShowing){
                            dialog!!.dismiss()
                        }
                        Toasty.success(this, getString(R.string.the_database_has_been_exported_successfully), Toast.LENGTH_SHORT).show()
                    }else{
                        Toasty.error(this, getString(R.string.database_export_failed), Toast.LENGTH_SHORT).show()
                        if (dialog!!.isShowing){
                            dialog!!.dismiss()
                        }
                    }

                }
                true
            }
            R.id.clear_data_menu -> {
                Toast.makeText(this, "ล้างฐานข้อมูล", Toast.LENGTH_SHORT).show()

                true
            }
            // Saves the typed username and sets isChange, then stores the language key before
            // restarting. Only the password travels in the intent, which setEditText reads back.
            R.id.lang_eng -> {
                Log.d("8s2a", "1")
                username.edit().putString("Username",edtUsername.text.toString().trim()).apply()
                username.edit().putBoolean("isChange",true).apply()
                namelang.edit().putString("LANGUAGE_KEY", "ENGLISH").apply()
                startActivity(
                    Intent(applicationContext, LoginActivity::class.java)
                        .putExtra("Password", edtPassword.text.toString().trim())
                )
                // Finishing this instance and passing zero animations makes the restart look like
                // an in-place reload in the new language.
                finish()
                overridePendingTransition(0, 0)
                true
            }
            // Same steps as the English branch, but storing "THAI".
            R.id.lang_thai -> {
                Log.d("8s2a", "2")
                username.edit().putString("Username",edtUsername.text.toString().trim()).apply()
                username.edit().putBoolean("isChange",true).apply()
                namelang.edit().putString("LANGUAGE_KEY", "THAI").apply()
                startActivity(
                    Intent(applicationContext, LoginActivity::class.java)
                        .putExtra("Password", edtPassword.text.toString().trim())
                )
                finish()
                overridePendingTransition(0, 0)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    }

    /**
     * Requests storage, camera, location and phone-state permissions through Dexter.
     */
    private fun permission() {
        val permissionsList = listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
        )
        Dexter.withActivity(this)
            .withPermissions(permissionsList)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    // After the permission result, the dialog is shown for 800 ms. If every
                    // permission was granted, the serial label is refreshed and the login check
                    // runs again. Otherwise the dialog is simply dismissed, and a null report also
                    // just dismisses it.
                    dialog?.show()
                    Handler().postDelayed({
                        if (report != null) {
                            if (report.areAllPermissionsGranted()) {
                                tvSerial.text = ": " + Utils.serial(this@LoginActivity)
                                intentCheckLogin()
                            } else {
                                dialog?.dismiss()
                                return@postDelayed
                            }
                        }
                        dialog?.dismiss()
                    }, 800)
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken?
                ) {
                    // The serial label shows a placeholder until permission is granted. Continuing
                    // the token lets Dexter go on with the pending request instead of leaving it
                    // suspended.
                    tvSerial.text = ": unknowns"

                    token?.continuePermissionRequest()
                }
            }).check()
    }
}
