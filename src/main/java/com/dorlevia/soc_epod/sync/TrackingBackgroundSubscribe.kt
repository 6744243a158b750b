/*
 * An Observable source that, on subscription, passes a TrackingBackgroundUser callback to
 * sync.getUser; context, lifecycle and activity are internal so that callback can read them.
 */
package com.dorlevia.soc_epod.sync

import android.app.Activity
import android.content.Context

import androidx.lifecycle.Lifecycle

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class TrackingBackgroundSubscribe(private val sync: Sync, internal val context: Context, internal val lifecycle: Lifecycle, internal val activity: Activity) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        // A disposed subscriber skips the user lookup entirely.
        if (!emitter.isDisposed) {
            sync.getUser(context, TrackingBackgroundUser(this, emitter))
        }
    }
}
