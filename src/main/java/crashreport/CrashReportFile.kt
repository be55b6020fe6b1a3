/*
 * Manages one crash report file, named crashName inside the FileStore's reports directory, which
 * it writes, creates, reads back and deletes. The File is resolved on first use and reused by
 * every later call. write, create and read log failures instead of throwing them; create then
 * returns false and read returns null.
 */
package crashreport

import androidx.annotation.Nullable
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.OutputStreamWriter
import json.DelegatingJsonAdapter
import tv.teads.sdk.utils.logger.TeadsLog
import tv.teads.sdk.utils.reporter.core.data.crash.TeadsCrashReport

internal class CrashReportFile(
    private val crashName: String,
    private val fileStore: FileStore,
) {

    /**
     * Set by the file getter on its first run, so reportsDirectory, and any directory creation it
     * triggers, is consulted only once.
     */
    private var cachedFile: File? = null

    val file: File
        get() {
            if (cachedFile == null) {
                // A null reportsDirectory gives a File built from crashName alone.
                cachedFile = File(fileStore.reportsDirectory, crashName)
            }
            return cachedFile!!
        }

    /**
     * Write crash report file on disk.
     */
    fun write(teadsCrashReport: TeadsCrashReport) {
        try {
            val json = TeadsCrashReport.e.a(teadsCrashReport)
            // FileOutputStream replaces any existing content. The caller gets no signal when an
            // IOException ends the write.
            val outputStreamWriter = OutputStreamWriter(FileOutputStream(file))
            outputStreamWriter.write(json)
            outputStreamWriter.close()
        } catch (e: IOException) {
            TeadsLog.e("CrashReportFile", "Error writing file: $crashName", e)
        }
    }

    fun create(): Boolean =
        try {
            // True only when this call created the file; false if it already existed.
            file.createNewFile()
        } catch (e: IOException) {
            TeadsLog.e("CrashReportFile", "Error creating file: $crashName", e)
            false
        }

    /**
     * Read crash report file on disk.
     */
    @Nullable
    fun read(): String? {
        return try {
            val moshi = fileStore.moshi
            val content = FileReader(file).readText()
            // The parsed value is re-encoded with the plain Any adapter, so the result is
            // regenerated JSON, not the raw file text. A null parse fails the !! and lands in the
            // catch.
            val data = DelegatingJsonAdapter(moshi.adapter(Any::class.java)).fromJson(content)!!
            fileStore.moshi.adapter(Any::class.java).toJson(data)
        } catch (e: Exception) {
            TeadsLog.e("CrashReportFile", "Could not read crash report properly", e)
            null
        }
    }

    /**
     * Delete crash report file on disk.
     */
    fun delete(): Boolean = file.delete()

    companion object
}
