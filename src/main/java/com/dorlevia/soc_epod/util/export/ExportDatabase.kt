/*
 * Copies the app's SQLite database into a folder on external storage and uploads the copy as a
 * multipart form part, reporting the outcome through res. exportDB gets the live database path
 * from SocDatabase, names the copy after the username and ObjectFunction.getDateDB(), copies it
 * with copyDatabase, and then enqueues DataModule's uploadDB call. The local copy is deleted once
 * an HTTP response arrives. Storage, copy, transport and response failures each call res with
 * false and a Throwable naming the step.
 */
package com.dorlevia.soc_epod.util.export

import android.content.Context
import android.os.Environment
import android.util.Log
import com.dorlevia.soc_epod.connect.DataModule
import com.dorlevia.soc_epod.connect.reponses.sync.UploadDBResponse
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.util.UploadRequestBody
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExportDatabase {

    fun exportDB(context: Context, username: String, res: (Boolean, Throwable?) -> Unit) {
        val sd = Environment.getExternalStorageDirectory()
        val currentDBPath = SocDatabase(context).openHelper.writableDatabase.path
        // When external storage cannot be written, nothing is copied and the final else reports
        // the failure.
        if (sd.canWrite()) {
            val currentDBPath = SocDatabase(context).openHelper.writableDatabase.path
            val file = File(
                Environment.getExternalStorageDirectory().path +
                        "/Android/data/com.dorlevia.soc_epod/files/DATABASE"
            )
            if (!file.exists()) {
                file.mkdirs()
            }
            // For username driver1 the copy is DATABASE/driver1_<getDateDB result>.db, so two
            // exports that get the same date string overwrite one file.
            val backupDBPath =
                file.absolutePath + "/" + "${username}_" + ObjectFunction.getDateDB() + ".db"

            if (copyDatabase(currentDBPath, backupDBPath)) {
                val mFile = File(backupDBPath)

                val fileBody = UploadRequestBody(
                    mFile,
                    "uploaded_file"
                )
                Log.d("AS8d5asd", mFile.name)

                // If instance() returns null the ?. chain stops, so nothing is sent and res is
                // never called.
                DataModule.instance()?.uploadDB(
                    MultipartBody.Part.createFormData(
                        "uploaded_file", mFile.name, fileBody
                    ),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "json")
                )?.enqueue(object : Callback<UploadDBResponse> {
                    // On a transport failure the local copy stays on disk.
                    override fun onFailure(call: Call<UploadDBResponse>, t: Throwable) {
                        res(false, t)
                    }

                    override fun onResponse(
                        call: Call<UploadDBResponse>,
                        response: Response<UploadDBResponse>,
                    ) {
                        // Retrofit leaves body() null for non-2xx responses, and the check below
                        // turns that into a failure carrying the HTTP code.
                        val data = response.body()
                        try {
                            // The copy is deleted whatever the server answered, before res runs.
                            if (mFile.exists()) {
                                if (mFile.delete()) {
                                    Log.d("s8a2s9as", "deleted: true")
                                } else {
                                    Log.d("s8a2s9as", "deleted: false")
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("s8a2s9as", "onPostExecute: ", e)
                        }
                        // An error status or an empty body is a failure.
                        if (data != null) res(data.isSuccessful, Throwable("success"))
                        else res(false, Throwable("uploadDB: ${response.code()} ${response.message()}"))
                    }

                })
            } else {
                res(false, Throwable("copyDatabase: $backupDBPath not written"))
            }
        } else {
            res(false, Throwable("exportDB: external storage not writable"))
        }
    }

    /**
     * paths[0] is the source database and paths[1] the destination; passing fewer than two paths
     * throws an index error that the catch turns into false.
     */
    private fun copyDatabase(vararg paths: String): Boolean {
        try {
            val sd = Environment.getExternalStorageDirectory()
            val data = Environment.getDataDirectory()
            if (sd.canWrite()) {

                val currentDB = File(paths[0])
                val backupDB = File(paths[1])
                if (currentDB.exists()) {
                    val src =
                        FileInputStream(currentDB).channel
                    val dst =
                        FileOutputStream(backupDB).channel
                    // FileOutputStream truncates any existing destination, and transferFrom
                    // requests src.size() bytes starting at position 0.
                    dst.transferFrom(src, 0, src.size())
                    src.close()
                    dst.close()
                    Log.d("copyDB", "Copy To: $backupDB")
                    return true
                } else {
                    Log.d("copyDB", "currentDB Path:")
                }
            }
        } catch (e: Exception) {
            Log.d("copyDB", "error: " + e.message)
        }
        // Reached when storage is unwritable, when the source file is missing, or when any step
        // threw.
        return false
    }

}
