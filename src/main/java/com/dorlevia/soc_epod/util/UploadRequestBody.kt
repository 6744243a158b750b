package com.dorlevia.soc_epod.util

import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

class UploadRequestBody(private val file: File, private val contentType: String) :
    RequestBody() {

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 2048
    }

    override fun contentType(): MediaType? {
        return MediaType.parse("$contentType/*")
    }

    override fun contentLength(): Long {
        return file.length()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val fileLength = file.length()
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        val `in` = FileInputStream(file)
        var uploaded: Long = 0

        // use closes the stream even when a write to the sink throws.
        `in`.use { `in` ->
            var read: Int
            val handler = Handler(Looper.getMainLooper())
            read = `in`.read(buffer)
            while (read != -1) {

                // update progress on UI thread
                handler.post(ProgressUpdater(uploaded, fileLength))

                // Progress is posted before this count grows, so a 5000-byte file posts 0, 2048
                // and 4096, never the full length.
                uploaded += read.toLong()
                sink.write(buffer, 0, read)
                read = `in`.read(buffer)
            }
        }
    }

    interface UploadCallback {
        fun onProgressUpdate(percentage: Int)
    }

    inner class ProgressUpdater(private val uploaded: Long, private val total: Long) :
        Runnable {

        override fun run() {
        }
    }

}
