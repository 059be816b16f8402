/*
 * Tests the TV home screen against the test site. startHome logs in, follows series 101, starts
 * MainActivity and waits until rows 0, 1, 2 and 5 have headers. The tests then read rows by index:
 * 0 holds new episodes, 1 favourites, 2 series, 3 new series and 5 movies. The first test clicks
 * cards and checks the started intents. The second changes interface preferences and polls until
 * the rows change. Each test unfollows 101 in a finally block, so the follow does not outlast the
 * test.
 */
package ru.norlanor.lostfilmtv.activity.main

import android.content.Intent
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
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
import ru.norlanor.lostfilmtv.activity.UpdateActivity
import ru.norlanor.lostfilmtv.activity.details.episode.EpisodeDetailsActivity
import ru.norlanor.lostfilmtv.activity.details.serie.SerieDetailsActivity
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.database.entity.Movies
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.SharedPrefs

@RunWith(SiteTestRunner::class)
@Config(qualifiers = "television")
class TvHomeTest {
    /**
     * Casts the fragment's adapter entry at i; any entry that is not a ListRow throws
     * ClassCastException.
     */
    private fun MainFragment.row(i: Int) = adapter.get(i) as ListRow
    /**
     * Copies the row's items into a new list, so it is a snapshot; code that polls for a change
     * must call it again on each pass.
     */
    private fun MainFragment.items(i: Int) = (row(i).adapter as ArrayObjectAdapter).let { a -> (0 until a.size()).map { a.get(it) } }
    /**
     * A row counts as loaded once its header has a non-zero id or a non-empty name; a header with
     * id 0 and name "" still reads as empty.
     */
    private fun MainFragment.filled(i: Int) = row(i).headerItem.id != 0L || row(i).headerItem.name.isNotEmpty()

    private fun startHome(): MainFragment {
        Site.logIn()
        SharedPrefs.logged = true
        // The user follows one series on the site.
        Site.follow("101", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag(MainActivity.TAG) as MainFragment
        // The first run reads the whole catalogue and the new episodes from the site.
        Site.await(30) { if (fragment.filled(0) && fragment.filled(1) && fragment.filled(2) && fragment.filled(5)) true else null }
        return fragment
    }

    @Test
    fun rowsComeFromTheSiteAndCardsOpenTheirScreens() {
        val fragment = startHome()
        try {
            val favourites = fragment.items(1).map { (it as Series).id }
            // Exactly one entry: the series followed in startHome.
            assertEquals(listOf("101"), favourites)
            assertTrue(fragment.items(2).map { (it as Series).id }.containsAll(listOf("102", "103")))
            // Sorted first, because the movie order is not what this test checks.
            assertEquals(listOf("201", "202"), fragment.items(5).map { (it as Movies).id }.sorted())
            val newEpisodes = fragment.items(0).map { it as Episode }
            // Newest first, as the site lists them.
            assertEquals("101002002", newEpisodes.first().id)

            val app = shadowOf(RuntimeEnvironment.getApplication())
            // Calls the fragment's listener directly with null viewholder and row, then drains the
            // started-activity queue; last throws if nothing but UpdateActivity was started.
            fun click(item: Any): Intent {
                fragment.onItemViewClickedListener.onItemClicked(null, item, null, null)
                // The update check may have opened its screen meanwhile, from its own thread.
                return generateSequence { app.nextStartedActivity }.last { it.component!!.className != UpdateActivity::class.java.name }
            }
            click(fragment.items(1).first()).let {
                assertEquals(SerieDetailsActivity::class.java.name, it.component!!.className)
                assertEquals("101", it.getStringExtra("serie"))
            }
            click(fragment.items(5).first()).let {
                assertEquals(SerieDetailsActivity::class.java.name, it.component!!.className)
                assertTrue(it.getBooleanExtra("isMovie", false))
            }
            click(newEpisodes.first()).let {
                assertEquals(EpisodeDetailsActivity::class.java.name, it.component!!.className)
                assertEquals("101002002", it.getStringExtra(EpisodeDetailsActivity.ARG))
            }
        } finally {
            Site.follow("101", false)
        }
    }

    @Test
    fun theInterfaceSettingsChangeTheRows() {
        val fragment = startHome()
        try {
            // Checked first, so the wait below shows that the preference removed series 103.
            assertTrue(fragment.items(3).any { (it as Series).id == "103" })
            // The new-series row drops premieres; the other series go by rating, best first.
            SharedPrefs.appPrefs.edit().putBoolean("main_hide_not_started", true).commit()
            // Each preference change is followed by polling instead of an assertion, because the
            // rows are not rebuilt by the time commit returns.
            Site.await { if (fragment.items(3).none { (it as Series).id == "103" }) true else null }
            SharedPrefs.appPrefs.edit().putString("main_sort_serial", "rating").commit()
            Site.await {
                val ratings = fragment.items(2).map { (it as Series).rating }
                // Needs non-increasing ratings and a strictly higher first one, so [9.0, 8.4, 8.4]
                // passes and an all-equal [8.4, 8.4] does not.
                if (ratings.zipWithNext().all { (a, b) -> a >= b } && ratings.first() > ratings.last()) true else null
            }
            // Only the favourites' new episodes: the user's series.
            SharedPrefs.appPrefs.edit().putBoolean("main_only_favorite", true).commit()
            Site.await { if (fragment.items(0).all { (it as Episode).series == "101" }) true else null }
        } finally {
            Site.follow("101", false)
        }
    }
}
