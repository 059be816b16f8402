/*
 * Checks for, downloads and prepares installation of a newer APK. release is fetched once by a
 * blocking HTTP GET and parsed from JSON; any failure falls back to a default UpdateInfo.
 * startUpdate downloads release.url to a fixed file under the app's external Downloads directory.
 * installUpdate builds a VIEW intent for that same file, so the download must finish first.
 */
package ru.norlanor.lostfilmtv.updater

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.core.content.FileProvider
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import io.github.g00fy2.versioncompare.Version
import java.io.File
import ru.norlanor.lostfilmtv.BuildConfig
import ru.norlanor.lostfilmtv.app.App

object Updater {
    private const val TAG = "Updater"
    private const val destinationName = "LostFilm.TV.apk"
    private val destinationPath: File
        get() = File(App.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "LostFilmATV/")
    /**
     * The request runs on the first thread that reads release and blocks it; later reads reuse
     * that result for the life of the process.
     */
    val release: UpdateInfo by lazy {
        getUpdateInfo()
    }

    /**
     * With the fallback UpdateInfo both names equal the running build's, so this returns false.
     */
    fun checkForUpdate(): Boolean {
        return with(Version(release.versionName)) {
            this.isHigherThan(BuildConfig.VERSION_NAME)
        }
    }

    private fun getUpdateInfo(): UpdateInfo {
        return try {
            // The running version is sent as the from parameter.
            val (_, _, result) = "https://updates.example/update.php?from=${BuildConfig.VERSION_NAME}"
                .httpGet()
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36")
                .responseString()
            when (result) {
                is Result.Success -> Gson().fromJson(result.value, UpdateInfo::class.java)
                is Result.Failure -> UpdateInfo()
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
            UpdateInfo()
        }
    }

    @Suppress("unused")
    fun startUpdate(onProcess: (readBytes: Long, totalBytes: Long) -> Unit) {
        try {
            destinationPath.mkdirs()
        } catch (e: Exception) {
        }
        val destinationFile = File(destinationPath, destinationName)
        if (destinationFile.exists()) { destinationFile.delete() }
        // Default info has a null url, so nothing is downloaded and onProcess is never called.
        release.url?.let {
            Log.d(TAG, "Start download $it to $destinationPath")
            // Fuel delivers the response callback asynchronously, so startUpdate returns before
            // the file is complete; errors are only logged.
            Fuel.download(it)
                .fileDestination { _, _ -> destinationFile }
                .progress { readBytes, totalBytes ->
                    onProcess(readBytes, totalBytes)
                }
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36")
                .response { result ->
                    val (_, error) = result
                    if (error != null) {
                        Log.e(TAG, error.message, error.exception)
                    }
                }
        }
    }

    @Suppress("unused")
    fun installUpdate(): Intent {
        val destinationFile = File(destinationPath, destinationName)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            flags = flags or Intent.FLAG_ACTIVITY_CLEAR_TOP
            flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // From Android N a content URI from the FileProvider with this authority is used, plus a
        // read grant so the installer can open it.
        val uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(destinationFile)
        } else {
            intent.flags = intent.flags or Intent.FLAG_GRANT_READ_URI_PERMISSION
            FileProvider.getUriForFile(App.context, "ru.norlanor.lostfilmtv.provider", destinationFile)
        }

        intent.setDataAndType(uri,"application/vnd.android.package-archive")
        destinationFile.deleteOnExit()
        return intent
    }

    /**
     * Defaults describe the running build with no url; Gson overwrites fields present in the JSON.
     */
    class UpdateInfo {
        val versionName: String = BuildConfig.VERSION_NAME
        val versionCode: Int = BuildConfig.VERSION_CODE
        val changelog: String = ""
        var forced = false

        var url: String? = null
            private set
    }
}
