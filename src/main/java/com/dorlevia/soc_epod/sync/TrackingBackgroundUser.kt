/*
 * A callback that receives the user from sync.getUser. A status_tracking of exactly 0 starts the
 * tracking service, while any other value, null included, removes it. In both branches it emits
 * one trackingBackground item and completes, building ExecuteBackgroundTracking from the outer
 * subscriber's lifecycle, activity and context.
 */
package com.dorlevia.soc_epod.sync

import com.dorlevia.soc_epod.database.entity.User
import com.dorlevia.soc_epod.loaction_tracking.process.ExecuteBackgroundTracking

import io.reactivex.ObservableEmitter

class TrackingBackgroundUser(private val outer: TrackingBackgroundSubscribe, private val emitter: ObservableEmitter<String>) : (User) -> Unit {
    override fun invoke(it: User) {
        val statusTracking = it.status_tracking
        if (statusTracking == null || statusTracking != 0) {
            ExecuteBackgroundTracking(outer.lifecycle, outer.activity, outer.context).removeService()
            emitter.onNext("trackingBackground")
            emitter.onComplete()
        } else {
            ExecuteBackgroundTracking(outer.lifecycle, outer.activity, outer.context).startService()
            emitter.onNext("trackingBackground")
            emitter.onComplete()
        }
    }

}
