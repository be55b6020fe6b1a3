/*
 * Locates the teads_reports directory under fileDirPath, creating it if missing, and shares one
 * lazily built Moshi.
 */
package crashreport

import com.squareup.moshi.Moshi
import java.io.File
import tv.teads.sdk.utils.logger.TeadsLog

internal class FileStore(
    private val fileDirPath: String,
) {

    val moshi: Moshi by lazy { Moshi.Builder().build() }

    /**
     * Recomputed on each access; null when the directory is missing and cannot be created.
     */
    val reportsDirectory: File?
        get() = ensureDirectory(
            File(fileDirPath, "teads_reports"),
        )

    private fun ensureDirectory(file: File?): File? {
        if (file == null || (!file.exists() && !file.mkdirs())) {
            TeadsLog.w("FileStore", "Couldn't create dir")
            return null
        }
        return file
    }

    companion object
}
