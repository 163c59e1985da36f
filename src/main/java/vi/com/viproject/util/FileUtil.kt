/*
 * Finds video files in a directory. listFiles2 creates the directory if it is absent and keeps the
 * paths that isMediaFile accepts, and findMatchingFile scans the video directory for a path
 * containing the prefixed name that VideoFileHelper derives from a key.
 */
package vi.com.viproject.util

import android.text.TextUtils
import java.io.File
import kotlin.jvm.JvmOverloads
import vi.com.viproject.app.AppConstants

object FileUtil {

    fun isMediaFile(fName: String, containsName: String): Boolean {
        // A name without a dot gives lastIndexOf -1, so the whole name is taken as the extension.
        // The check ignores case, so "clip.MP4" passes.
        val ex = fName.substring(fName.lastIndexOf(".") + 1, fName.length)
        val extension = ex.toLowerCase()
        if (extension != "avi" && extension != "3gp" && extension != "mp4")
            return false
        // An empty containsName applies no name filter.
        if (!TextUtils.isEmpty(containsName) && !fName.contains(containsName))
            return false
        return true
    }

    // returns the last video file whose path contains the prefixed file name for the key
    fun findMatchingFile(key: String?): String? {
        val is2Files = listFiles2(AppConstants.INSTANCE.videoDir)
        val fileName = VideoFileHelper.getFileName(key)
        var newKey: String? = null
        for (file in is2Files)
            if (file.contains(VideoFileHelper.filePrefix + fileName))
                // Later matches overwrite earlier ones, so the last match in listing order wins,
                // and null is returned when nothing matches.
                newKey = file
        return newKey
    }

    @JvmOverloads
    fun listFiles2(path: String, containsName: String = ""): List<String> {
        val file = File(path)
        if (!file.exists()) file.mkdirs()
        val result = ArrayList<String>()
        // listFiles returns null for an unreadable directory, and the result is then an empty
        // list.
        val files = File(path).listFiles()
        files?.forEach { f ->
            if (isMediaFile(f.path, containsName)) result.add(f.path)
        }
        return result
    }
}
