package com.dorlevia.soc_epod

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.stub.StubServer
import com.dorlevia.soc_epod.util.Utils
import com.dorlevia.soc_epod.util.objects.user.DataUser
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Runs the app under Robolectric against the stand-in server of stubs/server, one fresh server and database a test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer
    val app: Application get() = RuntimeEnvironment.getApplication()
    val db: SocDatabase get() = SocDatabase(app)

    @Before
    fun startServer() {
        // Retrofit picks its platform once, by java.vm.name: as on Android, its enqueue() callbacks then come on the main thread
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform")
        System.setProperty("java.vm.name", vm)
        server = StubServer.start(0)
        System.setProperty("soc_epod.base_url", server.url())
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, SERIAL)
        shadowOf(app).grantPermissions(*PERMISSIONS)
    }

    @After
    fun stopServer() {
        server.stop()
        val instance = SocDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (instance.get(null) as SocDatabase?)?.close()
        instance.set(null, null)
        Utils.USERDATA = DataUser()
        // FileProvider keeps the roots of the first app in a static cache; each test has its own files dir
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Lets the main looper run until [done] holds; background Rx work runs on its own threads meanwhile. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** The next activity the app started, launched as the system would. */
    fun <T : Activity> follow(cls: Class<T>): T {
        val next = nextIntent("${cls.simpleName} to start") { shadowOf(app).nextStartedActivity }
        assert(next.component!!.className == cls.name) { "started ${next.component}" }
        return launch(cls, next)
    }

    /** The class of the next service the app started, once it has started one. */
    fun startedService(): String = nextIntent("a service to start") { shadowOf(app).nextStartedService }.component!!.className

    /** Waits until [next] gives an intent the app handed the system, and returns it. */
    fun nextIntent(what: String, next: () -> Intent?): Intent {
        var intent: Intent? = null
        waitFor(what) { intent = next(); intent != null }
        return intent!!
    }

    /** Runs [block] off the main thread, as Room wants. */
    fun <T> bg(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(block).get()

    /** Logs driver1 in through the login screen, as a user would, and returns Main once its first sync has ended. */
    fun mainAfterSync(user: String = "driver1", pass: String = "1234"): com.dorlevia.soc_epod.view.main.MainActivity {
        val login = launch(com.dorlevia.soc_epod.view.login.LoginActivity::class.java)
        login.findViewById<android.widget.EditText>(R.id.edtUsername).setText(user)
        login.findViewById<android.widget.EditText>(R.id.edtPassword).setText(pass)
        login.findViewById<android.view.View>(R.id.btnLogin).performClick()
        val main = follow(com.dorlevia.soc_epod.view.main.MainActivity::class.java)
        waitFor("the sync to end") { toasted(app.getString(R.string.synced)) }
        return main
    }

    fun exec(vararg statements: String) = bg { statements.forEach { db.openHelper.writableDatabase.execSQL(it) } }

    /** Lays [v] out on a 720 x 1280 screen, so that its rows exist. */
    fun layout(v: android.view.View) {
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 720, 1280)
    }

    fun tap(rv: androidx.recyclerview.widget.RecyclerView, position: Int) {
        layout(rv)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** With the plan rows locked, taps save and confirms: the save answers its failure and never "saved". */
    fun saveFailsWhilePlanRowsAreLocked(save: android.view.View) {
        exec("create trigger plan_locked before update on plan begin select raise(abort, 'locked'); end")
        save.performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnConfirm).performClick()
        waitFor("the failure") { toast() == "Please reason!" }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        org.junit.Assert.assertEquals(false, toasted(app.getString(R.string.saved)))
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
    fun toasted(text: String) = ShadowToast.showedToast(text)
    fun dialogText(id: Int): String? =
        ShadowDialog.getLatestDialog()?.findViewById<android.widget.TextView>(id)?.text?.toString()

    companion object {
        const val SERIAL = "stub-android-id-1"
        val PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE)
    }
}
