/*
 * Runs the app's WorkManager workers against the test site and checks what they leave in
 * LFDatabase, its config lists and the notification manager. The run helper enqueues a one-time
 * request and waits for a finished state, so each worker is tested as WorkManager would start it.
 * Tests that follow series through Site.follow undo it in a finally block, and the
 * unreachable-host test restores the site the same way, so later tests see the site as before.
 * Some synchronizers are called directly through Site.io instead of through run.
 */
package ru.norlanor.lostfilmtv.worker

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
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
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.utils.AmazonLauncherUtils
import ru.norlanor.lostfilmtv.utils.SharedPrefs

@RunWith(SiteTestRunner::class)
class WorkersTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = LFDatabase.getInstance(app)

    /** Runs the worker as WorkManager runs it and returns its end state. */
    private fun run(worker: Class<out ListenableWorker>): WorkInfo.State {
        val request = OneTimeWorkRequest.Builder(worker).build()
        val wm = WorkManager.getInstance(app)
        wm.enqueue(request)
        // takeIf keeps only finished states, so while the request is still enqueued or running the
        // lambda is null and Site.await(30) keeps waiting.
        return Site.await(30) { wm.getWorkInfoById(request.id).get()?.state?.takeIf { it.isFinished } }
    }

    @Test
    fun newEpisodesWorkerStoresTheListsAndASecondRunChangesThem() {
        Site.logIn()
        // Following 102 is what puts 102's episodes into newFavEpisode.
        Site.follow("102", true)
        try {
            assertEquals(WorkInfo.State.SUCCEEDED, run(NewEpisodeSynchronizer::class.java))
            val all = Site.io { db.config().selectById("newEpisode")!!.value }
            // Pages 1 to 3 of the site, newest first: series episodes and the released movie.
            assertEquals("101002002", all.first())
            assertTrue(all.contains("201001001"))
            assertEquals(listOf("102001002", "102001001"), Site.io { db.config().selectById("newFavEpisode")!!.value })
            // The episodes are stored, the movie row is not.
            assertEquals("Ловушка", Site.io { db.episodes().findById("101002002")!! }.episodeTitleRu)
            // The movie id is in the list but has no episode row, because only episodes are
            // stored.
            assertEquals(null, Site.io { db.episodes().findById("201001001") })

            // The user now follows another series: the favourites' list follows.
            Site.follow("102", false)
            Site.follow("101", true)
            assertEquals(WorkInfo.State.SUCCEEDED, run(NewEpisodeSynchronizer::class.java))
            // Every favourite entry now starts with 101, so the list was rewritten and not merged
            // with 102's entries.
            assertTrue(Site.io { db.config().selectById("newFavEpisode")!!.value }.all { it.startsWith("101") })
        } finally {
            Site.follow("101", false)
            Site.follow("102", false)
        }
    }

    @Test
    fun whenTheSiteCannotBeReachedTheListsStay() {
        Site.logIn()
        assertEquals(WorkInfo.State.SUCCEEDED, run(NewEpisodeSynchronizer::class.java))
        val before = Site.io { db.config().selectById("newEpisode")!!.value }
        // A host that does not answer: every page comes back empty, and the worker keeps what it had.
        ru.norlanor.lostfilmtv.providers.Api.changeHost("down.site.test")
        try {
            assertEquals(WorkInfo.State.SUCCEEDED, run(NewEpisodeSynchronizer::class.java))
            assertEquals(before, Site.io { db.config().selectById("newEpisode")!!.value })
            assertEquals(WorkInfo.State.SUCCEEDED, run(SeriesSynchronizer::class.java))
            // The worker still succeeds when no page loads, and no series are stored.
            assertTrue(Site.io { db.series().findAll() }.isEmpty())
        } finally {
            Site.useSite()
        }
    }

    @Test
    fun seriesAndMoviesWorkersReadTheWholeCatalogue() {
        Site.logIn()
        Site.follow("103", true)
        try {
            assertEquals(WorkInfo.State.SUCCEEDED, run(SeriesSynchronizer::class.java))
            val series = Site.io { db.series().findAll() }
            // Two pages: 20 and 3.
            assertEquals(23, series.size)
            // Only the followed series has not_favorited false.
            assertEquals(listOf("103"), series.filter { !it.not_favorited }.map { it.id })
            // The first run reads no details; later runs do.
            assertTrue(series.all { it.description == null })
            SharedPrefs.firstRun = false
            assertEquals(WorkInfo.State.SUCCEEDED, run(SeriesSynchronizer::class.java))
            // Country comes from the details page, so its value shows that the second run read it.
            assertEquals("Великобритания", Site.io { db.series().findById("103")!! }.country)

            assertEquals(WorkInfo.State.SUCCEEDED, run(MoviesSynchronizer::class.java))
            val movies = Site.io { db.movies().findAll() }.associateBy { it.id }
            assertEquals(setOf("201", "202"), movies.keys)
            // Details after the first run: released or awaited.
            assertTrue(movies["201"]!!.status)
            assertTrue(!movies["202"]!!.status)
        } finally {
            Site.follow("103", false)
        }
    }

    @Test
    fun featuredWorkerStoresTheComingEpisodes() {
        Site.useSite()
        assertEquals(WorkInfo.State.SUCCEEDED, run(FeaturedEpisodeSynchronizer::class.java))
        // The worker stores the coming premiere as a hidden episode, as the direct call does in
        // FeaturedEpisodeSynchronizerTest.
        assertTrue(Site.io { db.episodes().findById("103001001")!! }.hidden)
    }

    @Test
    fun newSeasonsAndVideosAreReadPageByPage() {
        Site.useSite()
        Site.io { SeasonSynchronizer.synchronizeFull(app) }
        // Four seasons over two pages.
        val seasons = Site.io { db.season().findAll() }
        assertEquals(setOf("101-1", "101-2", "102-1", "103-1"), seasons.map { "${it.id}-${it.season}" }.toSet())
        assertTrue(seasons.all { it.release.length == 10 })

        // VideoSynchronizer takes a series row, so the catalogue is synced first to have one.
        Site.syncCatalogue()
        val series = Site.io { db.series().findById("101")!! }
        Site.io { VideoSynchronizer.synchronize(app, series) }
        // One video a page: both pages are read.
        assertEquals(2, Site.io { db.videos().findBySeriesId("101") }.size)
    }

    @Test
    @Config(qualifiers = "television")
    fun fireTvGetsARecommendationPerUnwatchedNewEpisode() {
        Site.logIn()
        shadowOf(app.packageManager).setSystemFeature("amazon.hardware.fire_tv", true)
        assertEquals(WorkInfo.State.SUCCEEDED, run(NewEpisodeSynchronizer::class.java))
        // Marks one stored episode watched, so the service has an episode it must skip.
        Site.io { db.episodes().findById("101002002")!!.apply { watched = true }.let { db.episodes().insertReplace(it) } }

        // Started as the worker starts it; the service works on its own thread.
        val intent = Intent(app, AmazonLauncherUtils::class.java)
        // Calls onStartCommand, so the service does its work on its own thread and the
        // notifications are awaited below.
        Robolectric.buildIntentService(AmazonLauncherUtils::class.java, intent).create().get().onStartCommand(intent, 0, 1)
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        val stored = Site.io { db.config().selectById("newEpisode")!!.value.mapNotNull { db.episodes().findById(it) } }
        val unwatched = stored.count { !it.watched }
        // At least one episode is unwatched and at least one is watched, otherwise the count could
        // not show watched episodes being skipped.
        assertTrue(unwatched in 1 until stored.size)
        // Waits until exactly one notification per unwatched stored episode has been posted.
        val shown = Site.await { manager.allNotifications.takeIf { it.size == unwatched } }
        val first = shown.first { it.extras.getString(Notification.EXTRA_TITLE)!!.contains("Возвращение") }
        assertEquals(Notification.CATEGORY_RECOMMENDATION, first.category)
        // The notification opens the episode's app link, read through the intent saved in its
        // pending intent.
        assertEquals("https://ru.norlanor.lostfilmtv/episode/101002001", shadowOf(first.contentIntent).savedIntent.dataString)
        assertTrue(shown.none { it.extras.getString(Notification.EXTRA_TITLE)!!.contains("Ловушка") })
    }
}
