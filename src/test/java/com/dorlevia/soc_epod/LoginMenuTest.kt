/*
 * Tests the login screen's menu items: exporting the database, clearing data and switching
 * language. Export is checked end to end, from the upload the test server records and the copy
 * folder on external storage to the failure toast when the copy, the connection or the server
 * response fails. For a language switch, the login activity finishes and a new one is followed,
 * which must keep the typed fields.
 */
package com.dorlevia.soc_epod

import android.os.Environment
import androidx.core.content.ContextCompat
import com.dorlevia.soc_epod.view.login.LoginActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J4 the login screen's menu (R.menu.meno_login). */
class LoginMenuTest : AppTest() {
    @Test
    fun exportUploadsACopyOfTheDatabase() {
        val login = launch(LoginActivity::class.java)
        shadowOf(login).clickMenuItem(R.id.export_data_menu)
        waitFor("the export") { toasted(app.getString(R.string.the_database_has_been_exported_successfully)) }
        // Exactly one upload must be recorded; it is read under the server's lock.
        val (name, bytes) = synchronized(server) { server.uploads.entries.single().toPair() }
        // The uploaded name ends in "_", 8 digits, "_", 6 digits and ".db".
        assertTrue(name, name.matches(Regex("_\\d{8}_\\d{6}\\.db")))
        // The uploaded bytes must equal the database file byte for byte.
        assertArrayEquals(File(db.openHelper.writableDatabase.path!!).readBytes(), bytes)
        assertTrue(File(Environment.getExternalStorageDirectory(), "Android/data/${app.packageName}/files/DATABASE").isDirectory)

        // With the server stopped, the next export ends in the failure toast.
        server.stop()
        shadowOf(login).clickMenuItem(R.id.export_data_menu)
        waitFor("the failure") { toasted(app.getString(R.string.database_export_failed)) }

        shadowOf(login).clickMenuItem(R.id.clear_data_menu)
        // The clear-data item shows a toast with exactly this text.
        assertEquals("ล้างฐานข้อมูล", toast())
    }

    @Test
    fun anExportThatCannotCopyOrIsRefusedEndsAsFailed() {
        val login = launch(LoginActivity::class.java)
        // a file where the copy's folder should be: the copy fails
        val folder = File(Environment.getExternalStorageDirectory(), "Android/data/${app.packageName}/files/DATABASE")
        folder.parentFile!!.mkdirs()
        // An empty file takes the folder's path, so the folder cannot be made there.
        folder.writeText("")
        shadowOf(login).clickMenuItem(R.id.export_data_menu)
        waitFor("the failure") { toasted(app.getString(R.string.database_export_failed)) }

        // the server answers the upload with an error status and no body
        folder.delete()
        // Earlier toasts are cleared so the failure toast from the first export cannot satisfy the
        // next wait.
        org.robolectric.shadows.ShadowToast.reset()
        // The soc_epod.base_url property is pointed at the "none/" path on the test server.
        System.setProperty("soc_epod.base_url", server.url() + "none/")
        shadowOf(login).clickMenuItem(R.id.export_data_menu)
        waitFor("the failure") { toasted(app.getString(R.string.database_export_failed)) }
    }

    @Test
    fun languageRestartsTheScreenKeepingWhatWasTyped() {
        var login = launch(LoginActivity::class.java)
        // Each entry gives a menu item, the action-bar title it must produce and its flag icon;
        // Thai is checked first, then English.
        for ((item, title, flag) in listOf(Triple(R.id.lang_thai, "เข้าสู่ระบบ", R.mipmap.ic_thailand),
                Triple(R.id.lang_eng, "Login", R.mipmap.ic_english))) {
            login.edtUsername.setText("driver1")
            login.edtPassword.setText("1234")
            shadowOf(login).clickMenuItem(item)
            // Choosing a language finishes the screen, and a new LoginActivity is followed.
            assertTrue(login.isFinishing)
            login = follow(LoginActivity::class.java)
            assertEquals("driver1", login.edtUsername.text.toString())
            assertEquals("1234", login.edtPassword.text.toString())
            assertEquals(title, login.supportActionBar!!.title)
            waitFor("the menu") { login.toolbarLogin.menu.size() > 0 }
            // The icons are compared by constantState, which matches when both come from the same
            // drawable resource.
            assertEquals(ContextCompat.getDrawable(login, flag)!!.constantState, login.toolbarLogin.menu.getItem(0).icon!!.constantState)
        }
    }
}
