package com.dorlevia.soc_epod

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J5 sync, J6 plan list, J7 log out. */
class MainTest : AppTest() {

    @Test
    fun syncDownloadsThePlansAndListsThem() {
        val main = mainAfterSync()
        assertTrue(toasted(app.getString(R.string.synced)))
        val plans = bg { db.planDao.allPlan2(androidx.sqlite.db.SimpleSQLiteQuery("SELECT * FROM `plan`")) }
        assertEquals(8, plans.size)
    }
}
