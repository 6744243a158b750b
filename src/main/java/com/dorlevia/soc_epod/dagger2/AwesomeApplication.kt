/*
 * Application subclass whose onCreate only calls the superclass and adds nothing.
 */
package com.dorlevia.soc_epod.dagger2

import android.app.Application

class AwesomeApplication : Application()  {

    override fun onCreate() {
        super.onCreate()
    }
}
