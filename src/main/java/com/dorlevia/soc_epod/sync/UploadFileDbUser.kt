/*
 * A callback that receives the user from sync.getUser and exports the database only when get_db is
 * exactly 0; null or any other value emits uploadFileDB and completes at once.
 */
package com.dorlevia.soc_epod.sync

import com.dorlevia.soc_epod.database.entity.User
import com.dorlevia.soc_epod.util.export.ExportDatabase

import io.reactivex.ObservableEmitter

class UploadFileDbUser(private val outer: UploadFileDbSubscribe, private val emitter: ObservableEmitter<String>) : (User) -> Unit {
    override fun invoke(it: User) {
        val getDb = it.get_db
        if (getDb == null || getDb != 0) {
            emitter.onNext("uploadFileDB")
            emitter.onComplete()
        } else {
            // username must be non-null here, or !! throws before the export starts; the outcome
            // arrives through the lambda.
            ExportDatabase().exportDB(outer.context, it.username!!) { success: Boolean, t: Throwable? ->
                if (success) {
                    // t is interpolated as it is, so a null throwable shows as the text null.
                    emitter.onNext("uploadFileDB: $t")
                    emitter.onComplete()
                } else {
                    if (!emitter.isDisposed) emitter.onError(Throwable("uploadFileDB() : $t"))
                }
            }
        }
    }

}
