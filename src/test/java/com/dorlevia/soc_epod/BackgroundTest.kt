/*
 * Tests the background sync service and location tracking end to end under Robolectric. Each test
 * logs in through mainAfterSync, then drives LoaderServiceBackground, ExportDatabase,
 * BackgroundService or SyncTracking, and checks what the server received. The hook here clears the
 * static binding state and the sticky events that tracking leaves behind, so they do not carry
 * into the next test. bindable must run before login, so the bind the app makes once logged in
 * reaches a real BackgroundService.
 */
package com.dorlevia.soc_epod

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Environment
import com.dorlevia.soc_epod.background_sync.loader_sync.LoaderServiceBackground
import com.dorlevia.soc_epod.connect.reponses.Answers
import com.dorlevia.soc_epod.loaction_tracking.process.BackgroundService
import com.dorlevia.soc_epod.loaction_tracking.process.SendLocationToActivity
import com.dorlevia.soc_epod.loaction_tracking.sync.SyncTracking
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.util.export.ExportDatabase
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J17 background sync, J18 location tracking. */
class BackgroundTest : AppTest() {

    @After
    fun unbind() {
        // ObjectFunction is a singleton, so a leftover mBound of true would make the next test's
        // startService skip binding.
        ObjectFunction.mService = null
        ObjectFunction.mBound = false
        // The default EventBus keeps sticky events across tests, and the tracking test reads the
        // sticky location back.
        EventBus.getDefault().removeAllStickyEvents()
    }

    @Test
    fun backgroundSyncUploadsTheStoredDeliveryThenDownloadsAndStops() {
        mainAfterSync()
        // a load signature of delivery 101 saved by the signature screen, and an answer
        File(signDir(), "a.jpg").writeBytes(jpeg())
        File(signDir(), "b.jpg").writeBytes(jpeg())
        bg {
            // Inserted through bg because Room refuses queries on the main thread.
            db.signatureDao.insertSignature(com.dorlevia.soc_epod.connect.reponses.Signature(null, 101, 1001,
                "a.jpg", "2026-01-01 10:00:00", "b.jpg", "2026-01-01 10:00:01", "", "", "", "", "", 1, 0, 0, 0))
            db.questionDao.insertAnswer(Answers(null, 101, 1002, 2, 6, "late", "d", "d", 0))
        }
        // Names delivery 101 in this preference. commit writes it synchronously, before the
        // service is created.
        app.getSharedPreferences("epod.soc_epod.PREFERENCE_DELIVERY_ID", 0).edit().putInt("epod.soc_epod.delivery_id", 101).commit()
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1. The test then waits
        // for the service to stop itself.
        val service = Robolectric.buildService(LoaderServiceBackground::class.java, Intent(app, LoaderServiceBackground::class.java)).create().startCommand(0, 1).get()
        val stopped = nextIntent("the service to stop") { shadowOf(app).nextStoppedService }
        // The stored delivery is expected back at -1 once the run has stopped.
        assertEquals(-1, deliveryPref())
        // Read under the server's lock, as every access to its lists in these tests is.
        synchronized(server) {
            assertTrue(server.images.keys.containsAll(listOf("a.jpg", "b.jpg")))
            val sig = server.signatures.map { it.asJsonObject }.single { it["order_id"].asInt == 1001 }
            assertEquals("a.jpg", sig["pic_load"].asString)
            assertTrue(server.answers.map { it.asJsonObject }.any { it["order_id"].asInt == 1002 && it["answer_id"].asInt == 6 })
        }
        // the sign row marked sent, written on its own after the step has ended
        waitFor("the sign row marked sent") { signs().single { it.order_id == 1001 }.status_upload == 1 }
        assertEquals(LoaderServiceBackground::class.java.name, stopped.component!!.className)
        assertTrue(service != null)
    }

    /** A delivery the server has added since the last sync: its header is stored next to the ones already held. */
    @Test
    fun backgroundSyncStoresTheHeaderOfADeliveryNewSinceTheLastSync() {
        mainAfterSync()
        synchronized(server) {
            // Copies the seventh plan the server holds as plan 11 of a new delivery 103, so the
            // next sync meets a delivery it has no header for.
            server.plans.add(server.plans[6].asJsonObject.deepCopy().apply { addProperty("id", 11); addProperty("delivery_id", 103); addProperty("delivery_no", "DL-0103") })
        }
        Robolectric.buildService(LoaderServiceBackground::class.java).create().startCommand(0, 1)
        nextIntent("the service to stop") { shadowOf(app).nextStoppedService }
        // count_plan reads "1" because the new delivery has exactly the one copied plan; sql
        // returns every value as a string.
        waitFor("the new header") { sql("select delivery_no, count_plan from plan_header where delivery_id = 103") == listOf(listOf("DL-0103", "1")) }
    }

    /** A delivery short of a plan that lies below the newest one held: the server has none to add, and the sync still ends. */
    @Test
    fun backgroundSyncEndsWhenTheServerHasNoMorePlansForADeliveryShortOfItsCount() {
        mainAfterSync()
        // With plan 1 deleted locally, delivery 101 holds fewer plans than its count. The test
        // passes only if the service still stops.
        exec("delete from plan where id = 1")
        Robolectric.buildService(LoaderServiceBackground::class.java).create().startCommand(0, 1)
        nextIntent("the service to stop") { shadowOf(app).nextStoppedService }
    }

    /** The database export to a server answering an error status: the caller hears of the failure and no copy stays behind. */
    @Test
    fun databaseExportAnsweredWithAnErrorStatusReportsTheFailure() {
        // A path the server does not serve, so the export request gets an error status.
        System.setProperty("soc_epod.base_url", server.url() + "none/")
        var result: Boolean? = null
        ExportDatabase().exportDB(app, "driver2") { ok, _ -> result = ok }
        waitFor("the export's answer") { result != null }
        assertEquals(false, result)
        // The DATABASE folder exists but is empty: no exported copy is left after the failed
        // upload.
        assertEquals(0, File(Environment.getExternalStorageDirectory(), "Android/data/com.dorlevia.soc_epod/files/DATABASE").list()!!.size)
    }

    @Test
    fun trackingOnStartsTheLocationServiceWhichSendsEachPositionToTheServerAndToMain() {
        // status_tracking 0 is what turns tracking on at login; the opposite test keeps the seed's
        // 1.
        synchronized(server) { server.user("driver1").addProperty("status_tracking", 0) }
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Enabled so that the fix below goes out with status_gps 0. With GPS off, even a real
        // position is sent as status 1 at 0.0, as the next test shows.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        bindable()
        mainAfterSync()
        // The first sample is the last-known send from requestLocationUpdate, made before any fix
        // exists.
        waitFor("the first sample") { ObjectFunction.mBound && tracking().isNotEmpty() }
        val first = tracking().first()
        assertEquals(1, first["status_gps"].asInt) // no fix yet
        assertEquals("1", first["driver_id"].asString)
        assertEquals(SERIAL, first["serial"].asString)
        // simulateLocation reaches the registered listener, which is the bound service's
        // onLocationChanged.
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 13.75; longitude = 100.5; time = System.currentTimeMillis() })
        waitFor("the position sent") { tracking().size == 2 }
        val fix = tracking()[1]
        assertEquals(0, fix["status_gps"].asInt)
        assertEquals("13.75", fix["latitude"].asString)
        assertEquals("100.5", fix["longitude"].asString)
        // The battery level is sent as a string ending in a percent sign.
        assertTrue(fix["battery"].asString.endsWith("%"))
        // Read from the sticky event store without a subscriber, so it shows the last position
        // posted.
        assertEquals(13.75, EventBus.getDefault().getStickyEvent(SendLocationToActivity::class.java).location.latitude, 0.0)
    }

    /** status_tracking other than 0 (the seed's 1) never binds the service; a stopped GPS sends status 1 without a position. */
    @Test
    fun trackingOffBindsNothingAndASampleWithoutAFixHasStatus1() {
        bindable()
        mainAfterSync()
        // Nothing is bound, because status_tracking is not 0.
        assertFalse(ObjectFunction.mBound)
        assertTrue(tracking().isEmpty())
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // SyncTracking is called directly with a real position while GPS is off. The sample still
        // goes out with status 1 and latitude 0.0, so the position is not sent.
        SyncTracking().requestData(Location(LocationManager.GPS_PROVIDER).apply { latitude = 13.75; longitude = 100.5 }, app)
        waitFor("the sample") { tracking().size == 1 }
        assertEquals(1, tracking()[0]["status_gps"].asInt)
        assertEquals("0.0", tracking()[0]["latitude"].asString)
    }

    /** Lets bindService reach BackgroundService, as the system would create it. */
    private fun bindable() {
        // Robolectric binds only to a binder registered for the intent, so this creates the
        // service and registers its binder under the intent that startService uses.
        val service = Robolectric.buildService(BackgroundService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, BackgroundService::class.java),
            ComponentName(app, BackgroundService::class.java), service.onBind(null))
    }

    /**
     * Copied into a list under the lock, so callers can read it while the server keeps adding
     * entries.
     */
    private fun tracking(): List<JsonObject> = synchronized(server) { server.tracking.map { it.asJsonObject } }

    /**
     * An 8 x 8 bitmap compressed at quality 80 gives real JPEG bytes for the signature files.
     */
    private fun jpeg(): ByteArray = java.io.ByteArrayOutputStream().also {
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, it)
    }.toByteArray()
}
