package com.dorlevia.soc_epod.loaction_tracking.process

import android.location.Location

/**
 * EventBus event: one location from BackgroundService, read by MainActivity.onListenLocation.
 */
class SendLocationToActivity(val location: Location)
