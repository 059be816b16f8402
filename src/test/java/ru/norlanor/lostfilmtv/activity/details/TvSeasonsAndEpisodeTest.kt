/*
 * Robolectric tests of the season list and the episode details screen. SerieActivity must build
 * one ListRow per season from the site, with the whole-season card and the watched marks, open an
 * episode for a result, and reload when that result comes back. EpisodeDetailsActivity must fill
 * in the description and runtime, send the chosen quality to the torrent app, offer to mark the
 * episode watched, and step to the next episode with the media key. With a quality preset in the
 * settings, the torrent goes out with no choice and no question. The tests set marks on the site
 * through Api and clear them again.
 */
package ru.norlanor.lostfilmtv.activity.details

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.KeyEvent
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.SparseArrayObjectAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.norlanor.lostfilmtv.Site
import ru.norlanor.lostfilmtv.SiteTestRunner
import ru.norlanor.lostfilmtv.activity.details.episode.EpisodeDetailsActivity
import ru.norlanor.lostfilmtv.activity.details.episode.EpisodeDetailsFragment
import ru.norlanor.lostfilmtv.activity.serie.SerieActivity
import ru.norlanor.lostfilmtv.activity.serie.SerieFragment
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.worker.SeasonSynchronizer

@RunWith(SiteTestRunner::class)
@Config(qualifiers = "television")
class TvSeasonsAndEpisodeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = LFDatabase.getInstance(app)

    /**
     * Every row in the SerieFragment's adapter is expected to be a ListRow, and the cast fails
     * otherwise.
     */
    private fun SerieFragment.rows() = (0 until adapter.size()).map { adapter.get(it) as ListRow }
    private fun ListRow.episodes() = (adapter as ArrayObjectAdapter).let { a -> (0 until a.size()).map { a.get(it) as Episode } }

    @Test
    fun seasonsComeFromTheSiteWithTheFullSeasonCardAndMarks() {
        Site.logIn()
        Site.syncCatalogue()
        // A mark on the site before the screen opens. The wait ensures the site reports exactly
        // one mark for series 101.
        Api().setWatched("101001002", true)
        Site.await { if (Api().getMarks("101").length() == 1) true else null }

        val intent = Intent(app, SerieActivity::class.java).putExtra("serie", "101")
        val activity = Robolectric.buildActivity(SerieActivity::class.java, intent).setup().get()
        val fragment = Site.await { activity.supportFragmentManager.fragments.firstOrNull { it is SerieFragment } as SerieFragment? }
        // Waits until both season rows exist.
        val rows = Site.await { fragment.rows().takeIf { it.size == 2 } }
        assertEquals(listOf("1 Сезон", "2 Сезон"), rows.map { it.headerItem.name })
        // Season 1 aired in full: its card for the whole season comes first.
        val season1 = rows[0].episodes()
        // Ids are made of series 101, a three-digit season and a three-digit episode. 101001999 is
        // the whole-season card, placed ahead of episodes 001 to 003.
        assertEquals(listOf("101001999", "101001001", "101001002", "101001003"), season1.map { it.id })
        assertTrue(season1.first { it.id == "101001002" }.watched)
        // Season 2 still has an unaired episode: no card, and that episode is hidden.
        val season2 = rows[1].episodes()
        assertEquals(listOf("101002001", "101002002", "101002003"), season2.map { it.id })
        assertTrue(season2.last().hidden)

        // Index 1 is episode 101001001, because index 0 is the season card.
        fragment.onItemViewClickedListener.onItemClicked(null, season1[1], null, rows[0])
        val opened = shadowOf(activity).nextStartedActivityForResult
        assertEquals(EpisodeDetailsActivity::class.java.name, opened.intent.component!!.className)
        assertEquals("101001001", opened.intent.getStringExtra(EpisodeDetailsActivity.ARG))

        // The episode comes back watched: the list reloads from the database.
        Site.io { db.episodes().insertReplace(season1[1].copy(watched = true)) }
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, null)
        Site.await { if (fragment.rows()[0].episodes().first { it.id == "101001001" }.watched) true else null }
        // Clears the site mark again, so the site has no marks for series 101 afterwards.
        Api().setWatched("101001002", false)
        Site.await { if (Api().getMarks("101").length() == 0) true else null }
    }

    @Test
    fun episodeDetailsWatchMarkAndMoveOn() {
        Site.logIn()
        Site.syncCatalogue()
        // Season data for 101 is put into the database first, since the details screen looks the
        // episode up by its id.
        Site.io { SeasonSynchronizer.synchronize(db.series().findById("101")!!) }
        Site.installTorrentApp()

        val intent = Intent(app, EpisodeDetailsActivity::class.java).putExtra(EpisodeDetailsActivity.ARG, "101001002")
        // Only created, not started, so the next key press arrives before any episode fragment
        // exists.
        val controller = Robolectric.buildActivity(EpisodeDetailsActivity::class.java, intent).create()
        val activity = controller.get()
        // A media key before the episode is shown finds none to step from.
        activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT))
        // Starting the activity shows the episode 101001002, whose fragment is tagged with that
        // id.
        controller.start().resume().visible()
        val fragment = Site.await { activity.supportFragmentManager.findFragmentByTag("101001002") as EpisodeDetailsFragment? }
        val overview = fragment.adapter.get(0) as DetailsOverviewRow
        // The episode page gives the description and the runtime.
        val episode = Site.await { (overview.item as Episode).takeIf { it.description != null } }
        assertEquals("Погоня по городу.", episode.description)
        // A runtime of 44 minutes is 44 × 60000 = 2,640,000 ms.
        assertEquals(44 * 60000L, episode.playbackDurationMillis)

        // Reads the live actions adapter on every call, since the actions change as the screen
        // goes through its steps.
        fun action(title: String) = (overview.actionsAdapter as SparseArrayObjectAdapter).let { a ->
            (0 until a.size()).map { a.get(it) as Action }.firstOrNull { it.label1 == title }
        }
        fun click(action: Action) = fragment.onItemViewClickedListener.onItemClicked(null, action, null, overview)

        click(action("СМОТРЕТЬ")!!)
        val fhd = Site.await { action("FHD") }
        click(fhd)
        val torrent = shadowOf(app).nextStartedActivity
        assertEquals("application/x-bittorrent", torrent.type)
        // FHD maps to the "_1080" torrent file of episode 101001002.
        assertTrue(torrent.data.toString().endsWith("/td/101001002_1080.torrent"))
        // Asked whether to mark it watched: yes.
        val dialog = Site.await { ShadowDialog.getLatestDialog() as AlertDialog? }
        // Agreeing must mark the episode on the site and in the database, and must set RESULT_OK
        // so the season list reloads.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Site.await { if (Api().getMarks("101").toString().contains("101001002")) true else null }
        Site.await { if (Site.io { db.episodes().findById("101001002")!! }.watched) true else null }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Un-marking removes the site mark, so the site has no marks for series 101 again.
        click(action("Не просмотрено")!!)
        Site.await { if (Api().getMarks("101").length() == 0) true else null }

        // The next episode by the media key.
        activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT))
        // The media key must bring up the fragment for the next episode, 101001003.
        Site.await { activity.supportFragmentManager.findFragmentByTag("101001003") }
        // The activity stays open and shows the next episode.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withAQualityChosenInTheSettingsTheTorrentGoesOutAtOnce() {
        Site.logIn()
        Site.syncCatalogue()
        Site.io { SeasonSynchronizer.synchronize(db.series().findById("101")!!) }
        Site.installTorrentApp()
        // commit() writes the settings at once, before the activity reads them.
        SharedPrefs.appPrefs.edit().putString("auto_play_quality", "MP4").putBoolean("auto_watched", true).commit()

        val intent = Intent(app, EpisodeDetailsActivity::class.java).putExtra(EpisodeDetailsActivity.ARG, "101001001")
        val activity = Robolectric.buildActivity(EpisodeDetailsActivity::class.java, intent).setup().get()
        val fragment = Site.await { activity.supportFragmentManager.findFragmentByTag("101001001") as EpisodeDetailsFragment? }
        val overview = fragment.adapter.get(0) as DetailsOverviewRow
        val watch = (overview.actionsAdapter as SparseArrayObjectAdapter).let { a ->
            (0 until a.size()).map { a.get(it) as Action }.first { it.label1 == "СМОТРЕТЬ" }
        }
        fragment.onItemViewClickedListener.onItemClicked(null, watch, null, overview)
        val torrent = Site.await { shadowOf(app).nextStartedActivity }
        // With MP4 preset, the torrent for the "_MP4" file starts straight from the watch action,
        // with no quality step.
        assertTrue(torrent.data.toString().endsWith("/td/101001001_MP4.torrent"))
        // Marked watched without asking.
        Site.await { if (Api().getMarks("101").toString().contains("101001001")) true else null }
        // auto_watched is on, so no dialog is ever shown.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
