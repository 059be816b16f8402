/*
 * Checks that the episode, series and season synchronizers write launcher channels and preview
 * programs into a test TV provider, under a television configuration with the leanback feature
 * turned on. Running the new-episode sync twice must still leave one channel, so a repeated sync
 * updates instead of inserting again. Preview programs are counted against the stored newEpisode
 * list, minus ids starting with 201 and capped at 15. After the catalogue and season syncs there
 * are three channels in all.
 */
package ru.norlanor.lostfilmtv.worker

import android.content.pm.PackageManager
import android.media.tv.TvContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.norlanor.lostfilmtv.Site
import ru.norlanor.lostfilmtv.SiteTestRunner
import ru.norlanor.lostfilmtv.TvProviderForTests

@RunWith(SiteTestRunner::class)
@Config(qualifiers = "television")
class ChannelsTest {
    /**
     * A getter, so each use reads the current application instead of one captured when the test
     * object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun googleTvChannelsAreWrittenAndUpdatedNotDoubled() {
        Site.logIn()
        // An Android TV launcher with its channel provider.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        // Registered under TvContract.AUTHORITY, so the app's channel writes land here and its
        // tables can be read back.
        val launcher = Robolectric.buildContentProvider(TvProviderForTests::class.java).create(TvContract.AUTHORITY).get()

        repeat(2) { Site.io { NewEpisodeSynchronizer.synchronize(app) } }
        val channels = launcher.tables["channel"]!!.values
        assertEquals(1, channels.size)
        val channel = channels.single()
        assertEquals("Новые серии", channel.getAsString(TvContract.Channels.COLUMN_DISPLAY_NAME))
        assertEquals("https://ru.norlanor.lostfilmtv/channel/1", channel.getAsString(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI))
        val programs = launcher.tables["preview_program"]!!.values
        val episodes = Site.io { ru.norlanor.lostfilmtv.database.LFDatabase.getInstance(app).config().selectById("newEpisode")!!.value }
            .filter { !it.startsWith("201") }
        assertEquals(episodes.take(15).size, programs.size)
        assertTrue(programs.any { it.getAsString(TvContract.PreviewPrograms.COLUMN_INTENT_URI) == "https://ru.norlanor.lostfilmtv/episode/101002002" })
        assertTrue(launcher.logos.values.single().length() > 0)

        Site.syncCatalogue()
        Site.io { SeriesSynchronizer.updateChannel(app) }
        Site.io { SeasonSynchronizer.synchronizeFull(app) }
        val names = launcher.tables["channel"]!!.values.map { it.getAsString(TvContract.Channels.COLUMN_DISPLAY_NAME) }
        assertEquals(3, names.size)
        assertTrue(names.containsAll(listOf("Новые серии", "Новые сериалы", "Полный сезон")))
    }
}
