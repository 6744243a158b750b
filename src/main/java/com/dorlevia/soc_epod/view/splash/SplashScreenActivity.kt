/*
 * Shows the splash layout and asks for storage, camera, location and phone-state permissions
 * through Dexter in one request. If the report says all are granted, a delayed task opens
 * LoginActivity with a slide animation and finishes the splash. If any is denied, a non-cancelable
 * dialog appears whose single button closes the activity. The request starts from onCreate after
 * the language is set, and the listener callbacks drive everything after that.
 */
package com.dorlevia.soc_epod.view.splash

import android.Manifest
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.view.dialog.DialogCustom
import com.dorlevia.soc_epod.view.login.LoginActivity
import com.google.android.material.button.MaterialButton
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

class SplashScreenActivity : AppCompatActivity() {
    /**
     * Delay in milliseconds before leaving the splash once every permission is granted; 1500 gives
     * one and a half seconds.
     */
    val timeOut: Long = 1500
    private val MULTIPLE_PERMISSIONS = 10
    var mDialog = DialogCustom()
    /**
     * onCreate
     *
     * @param savedInstanceState saved data from previous instance
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before the layout is inflated and before the permission request starts.
        ObjectFunction.setLang(this)

        // An exception from inflating or starting the check is only printed, and the splash stays
        // on screen with no navigation.
        try {
            setContentView(R.layout.activity_splash_screen)
            permission()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * permission
     *
     * request permission Storage, Camera, Location, Phone state
     */
    private fun permission() {

        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
        )
        else listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
        )

        // Dexter requests every listed permission together and reports once through the listener;
        // check() starts the request.
        Dexter.withActivity(this).withPermissions(permissions)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    // A null report does nothing, so the splash stays open.
                    report?.let {
                        if (report.areAllPermissionsGranted()) {
                            // Handler() binds to the looper of the thread running this callback,
                            // and the login screen is started after timeOut ms.
                            Handler().postDelayed({
                                val intent =
                                    Intent(applicationContext, LoginActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                val options: ActivityOptions = ActivityOptions.makeCustomAnimation(
                                    applicationContext,
                                    R.anim.trans_left_in,
                                    R.anim.trans_left_out
                                )
                                startActivity(intent, options.toBundle())
                                // Finishing the splash keeps Back from returning to it from the
                                // login screen.
                                finish()
                            }, timeOut)

                        } else {
                            dialog()
                        }
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    // No rationale is shown; the request simply continues to the system prompt.
                    token?.continuePermissionRequest()
                }
            }).check()
    }
    /**
     * Builds the blocking warning shown when any permission is denied, from the custom alert
     * layout.
     */
    fun dialog() {
        val mDialogView: View? =
            LayoutInflater.from(this).inflate(R.layout.custom_alert_dialog, null)
        val mBuilder = AlertDialog.Builder(this)
            .setView(mDialogView)

        val mAlertDialog = mBuilder.create()
        // Not cancelable, so Back or an outside tap cannot close it; only the confirm button can.
        mAlertDialog.setCancelable(false)
        mAlertDialog.window!!.attributes.windowAnimations = R.style.DialogSlide
        mAlertDialog.show()
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        // The transparent background is inset by 50 px on every side, so the dialog layout shows
        // with a margin around it.
        val insetDrawable = InsetDrawable(colorDrawable, 50)
        mAlertDialog.window?.setBackgroundDrawable(insetDrawable)

        val tvTitle = mDialogView!!.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = getString(R.string.warning)
        val tvMessage = mDialogView!!.findViewById<TextView>(R.id.tvMessess)
        tvMessage.text = getString(R.string.please_press_all_permission)

        //Cancel
        val btnCancel = mDialogView!!.findViewById<TextView>(R.id.btnCancel)
        // Hiding the cancel button leaves confirm as the only way out.
        btnCancel.visibility = View.GONE
        val btnConfirm = mDialogView!!.findViewById<MaterialButton>(R.id.btnConfirm)
        btnConfirm.text = getString(R.string.close)


        // Closing also finishes the activity, so the app cannot go past
        // the splash without the permissions.
        btnConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mAlertDialog.dismiss()
                finish()
            }
        })
    }

}
