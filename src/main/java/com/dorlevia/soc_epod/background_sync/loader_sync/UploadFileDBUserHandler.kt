/*
 * Decides from a user record whether the database file must be exported, then ends the stream
 * either way.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import com.dorlevia.soc_epod.database.entity.User
import com.dorlevia.soc_epod.util.export.ExportDatabase
import io.reactivex.ObservableEmitter

class UploadFileDBUserHandler(
        private val observable: UploadFileDBObservable,
        private val emitter : ObservableEmitter<String>

) : (User) -> Unit {
    override fun invoke(user: User) {
        // When get_db is 0, exportDB runs with the username (username!! throws if it is null), and
        // its callback ends the stream. Any other value emits "uploadFileDB" and completes at
        // once.
        if (user.get_db == 0) {
            ExportDatabase().exportDB(observable.context, user.username!!) { success, t ->
                if (success) {
                    emitter.onNext("uploadFileDB: $t")
                    emitter.onComplete()
                } else {
                    // t!! throws if the export reports failure without a throwable.
                    emitter.onError(t!!)
                }
            }
        } else {
            emitter.onNext("uploadFileDB")
            emitter.onComplete()
        }
    }
}
