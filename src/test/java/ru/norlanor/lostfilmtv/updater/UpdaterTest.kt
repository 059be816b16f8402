package ru.norlanor.lostfilmtv.updater

import android.content.Intent
import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.io.File
import ru.norlanor.lostfilmtv.Site
import ru.norlanor.lostfilmtv.SiteTestRunner

@RunWith(SiteTestRunner::class)
class UpdaterTest {
    @Test
    fun aHigherVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        Site.server
        assertTrue(Updater.checkForUpdate())
        assertEquals("0.1.51", Updater.release.versionName)
        assertEquals("Исправления и улучшения.", Updater.release.changelog)
        // The check and the package it names travel over TLS.
        assertTrue(Updater.release.url!!.startsWith("https://"))

        var progress = 0L to 0L
        Updater.startUpdate { read, total -> progress = read to total }
        // The file comes with its length, so the progress reaches it.
        Site.await { if (progress.first == 1048576L && progress.second == 1048576L) true else null }

        // The package lies in the app's own folder, where no other app can write.
        val folder = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        Site.await { if (File(folder, "LostFilmATV/LostFilm.TV.apk").length() == 1048576L) true else null }
        val intent = Updater.installUpdate()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("content", intent.data!!.scheme)
        assertEquals("ru.norlanor.lostfilmtv.provider", intent.data!!.authority)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
