package com.dorlevia.soc_epod

import android.widget.TextView
import com.dorlevia.soc_epod.view.login.LoginActivity
import com.dorlevia.soc_epod.view.main.MainActivity
import com.dorlevia.soc_epod.view.splash.SplashScreenActivity
import com.karumi.dexter.DexterActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J1 start and J2/J3 log in. */
class StartTest : AppTest() {

    @Test
    fun allPermissionsGrantedOpensLogin() {
        launch(SplashScreenActivity::class.java)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        follow(LoginActivity::class.java)
    }

    @Test
    fun refusedPermissionShowsBlockingDialogWhoseCloseEndsTheApp() {
        shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA)
        val splash = launch(SplashScreenActivity::class.java)
        val dexter = follow(DexterActivity::class.java)
        val request = shadowOf(dexter).lastRequestedPermission
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { -1 })
        waitFor("the blocking dialog") { dialogText(R.id.tvMessess) == app.getString(R.string.please_press_all_permission) }
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnConfirm).performClick()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun loginOnlineStoresTheUserAndOpensMain() {
        val login = launch(LoginActivity::class.java)
        login.edtUsername.setText("driver1")
        login.edtPassword.setText("1234")
        login.btnLogin.performClick()
        follow(MainActivity::class.java)
        val user = bg { db.userDao.getUserInDB().blockingGet() }
        assertEquals("driver1", user.username)
        assertEquals("1", user.status_login.toString())
    }
}
