/*
 * Tests the splash and login screens under Robolectric. Each test launches an activity, acts on
 * its views and then checks three things: which activity is started next, what text the message
 * dialog shows and what user row the database holds. The permission test denies CAMERA and feeds
 * the permission screen an all-refused result. The login tests cover an online success, a stored
 * user who is already logged in, the refusal messages, and the offline path that compares the
 * typed details with the stored user.
 */
package com.dorlevia.soc_epod

import android.net.ConnectivityManager
import android.widget.TextView
import com.dorlevia.soc_epod.database.entity.User
import com.dorlevia.soc_epod.view.login.LoginActivity
import com.dorlevia.soc_epod.view.main.MainActivity
import com.dorlevia.soc_epod.view.splash.SplashScreenActivity
import com.karumi.dexter.DexterActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** No active network, as util/CheckInternetConnect sees it (the stand-in server stays reachable). */
fun AppTest.offline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

/** J1 start and J2/J3 log in. */
class StartTest : AppTest() {

    @Test
    fun allPermissionsGrantedOpensLogin() {
        launch(SplashScreenActivity::class.java)
        // Advances the main looper by 1600 ms so that work the splash posted with a delay up to
        // that length runs before the next activity is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        follow(LoginActivity::class.java)
    }

    @Test
    fun refusedPermissionShowsBlockingDialogWhoseCloseEndsTheApp() {
        // With CAMERA denied, the splash is expected to start Dexter's request screen instead of
        // going straight on.
        shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA)
        val splash = launch(SplashScreenActivity::class.java)
        val dexter = follow(DexterActivity::class.java)
        val request = shadowOf(dexter).lastRequestedPermission
        // Each grant result is -1, which is PackageManager.PERMISSION_DENIED, so every requested
        // permission comes back refused.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { -1 })
        waitFor("the blocking dialog") { dialogText(R.id.tvMessess) == app.getString(R.string.please_press_all_permission) }
        // Confirming the blocking dialog must finish the splash itself, not only close the dialog.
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
        // the preferences keep a hash of the password, not the password
        assertEquals("03ac674216f3e15c761ee1a5e255f067953623c8b388b4459e13f978d7c846f4",
            app.getSharedPreferences("user_login", 0).getString("pass", null))
    }

    @Test
    fun storedLoggedInUserSkipsTheForm() {
        // The seventh argument is status_login, as the offline test's assertions show; it is 1
        // here, so the login screen should pass straight on to Main.
        bg { db.userDao.insertUser(User(1, "driver1", "1234", SERIAL, "Somchai Driver", 2, 1, 1, 1)) }
        launch(LoginActivity::class.java)
        follow(MainActivity::class.java)
    }

    @Test
    fun loginRefusalsShowTheirMessages() {
        val login = launch(LoginActivity::class.java)
        // With both fields empty the message is checked at once, without waiting, and it has no
        // trailing period.
        login.btnLogin.performClick()
        assertEquals(app.getString(R.string.enter_username_or_password), dialogText(R.id.tvMessess))
        // The refusals run in this order. The last one uses correct credentials, so the only cause
        // it can hit is the serial changed just before it.
        for ((user, pass, message) in listOf(Triple("nobody", "1234", R.string.username_not_found),
                Triple("driver1", "0000", R.string.incorrect_password), Triple("driver1", "1234", R.string.serial_not_match))) {
            // The server's record is changed while holding the server's monitor, and the change is
            // not undone for the rest of the test.
            if (message == R.string.serial_not_match) synchronized(server) { server.user("driver1")!!.addProperty("serial", "another-device") }
            login.edtUsername.setText(user)
            login.edtPassword.setText(pass)
            login.btnLogin.performClick()
            // Server-driven refusals show the string resource followed by a period.
            waitFor(app.getString(message)) { dialogText(R.id.tvMessess) == app.getString(message) + "." }
        }
        // None of the refusals may start an activity or store a user.
        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(bg { db.userDao.getUserInDB().blockingGet() })
    }

    @Test
    fun loginOfflineComparesTheStoredUser() {
        offline()
        val login = launch(LoginActivity::class.java)
        login.edtUsername.setText("driver1")
        login.edtPassword.setText("1234")
        login.btnLogin.performClick()
        // Offline, with no stored user, the login is refused as an unknown username.
        waitFor("no stored user refused") { dialogText(R.id.tvMessess) == app.getString(R.string.username_not_found) + "." }

        // The stored user is logged out (status_login 0).
        bg { db.userDao.insertUser(User(1, "driver1", "1234", SERIAL, "Somchai Driver", 2, 0, 1, 1)) }
        login.edtPassword.setText("0000")
        login.btnLogin.performClick()
        waitFor("wrong password refused") { dialogText(R.id.tvMessess) == app.getString(R.string.incorrect_password) + "." }
        // A wrong password offline must leave status_login at 0.
        assertEquals(0, bg { db.userDao.getUserInDB().blockingGet() }.status_login)

        login.edtPassword.setText("1234")
        login.btnLogin.performClick()
        follow(MainActivity::class.java)
        // A matching offline login marks the stored user as logged in.
        assertEquals(1, bg { db.userDao.getUserInDB().blockingGet() }.status_login)
    }
}
