package files

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

// Export files: written under the cache's export folder and handed to Android's share sheet
// through the app's FileProvider (authority "<package>.fileprovider", res/xml/export_paths.xml).

/** Writes [text] ("" when null) to the export file [name] and returns it. */
fun saveTextFile(context: Context, name: String, text: String?): File {
    // mkdirs creates the folder on first use and does nothing when it already exists.
    val dir = File(context.cacheDir, "export").apply { mkdirs() }
    // A '/' in the name would point into a subfolder, so it becomes '_'. For example, "a/b.txt" is
    // written as "a_b.txt".
    return File(dir, name.replace('/', '_')).apply { writeText(text.orEmpty()) }
}

/** Offers the file to other apps (share sheet); a missing file does nothing. */
fun Context.shareFile(file: File?) {
    if (file == null || !file.exists()) return
    // The authority must match the provider entry in the manifest, or getUriForFile throws.
    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
    // The MIME map is keyed by lowercase extensions. An unknown type falls back to any type.
    val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
    val send = Intent(Intent.ACTION_SEND)
        .setType(type)
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    val chooser = Intent.createChooser(send, file.name)
    if (this !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(chooser)
}

/** The exported audio file, handed on like the other exports. */
fun Context.openFile(file: File?) = shareFile(file)

object FileUtils {
    fun writeTextFile(context: Context, name: String, text: String?) = saveTextFile(context, name, text)

    fun shareFile(context: Context, file: File?) = context.shareFile(file)
}
