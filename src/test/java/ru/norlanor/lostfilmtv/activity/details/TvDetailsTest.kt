/*
 * Robolectric tests of the series and movie details screens, opened through SerieDetailsActivity
 * with the "serie" and "isMovie" extras after Site has logged in and synced the catalogue. The
 * helpers find the fragment tagged with the id, treat adapter row 0 as the overview row, look up
 * actions by their label1, click through the fragment's own listener, and drain the intents of
 * started activities. The tests cover details filled from the site, favourites reflected in both
 * the database and the API, opening seasons and trailers, sending a movie to a torrent app,
 * rebuilding the screen, and the fallback to the site's web page.
 */
package ru.norlanor.lostfilmtv.activity.details

import android.content.Intent
import androidx.leanback.widget.Action
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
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
import ru.norlanor.lostfilmtv.Site
import ru.norlanor.lostfilmtv.SiteTestRunner
import ru.norlanor.lostfilmtv.activity.WebActivity
import ru.norlanor.lostfilmtv.activity.details.serie.MovieDetailsFragment
import ru.norlanor.lostfilmtv.activity.details.serie.SerieDetailsActivity
import ru.norlanor.lostfilmtv.activity.details.serie.SerieDetailsFragment
import ru.norlanor.lostfilmtv.activity.playvideo.PlayVideoActivity
import ru.norlanor.lostfilmtv.activity.serie.SerieActivity
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Movies
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.database.entity.Video
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import androidx.leanback.app.DetailsSupportFragment

@RunWith(SiteTestRunner::class)
@Config(qualifiers = "television")
class TvDetailsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = LFDatabase.getInstance(app)

    /**
     * The fragment is tagged with the series or movie id, and it can appear after setup() returns,
     * so it is looked up again through Site.await.
     */
    private fun open(id: String, movie: Boolean): DetailsSupportFragment {
        val intent = Intent(app, SerieDetailsActivity::class.java).putExtra("serie", id).putExtra("isMovie", movie)
        val activity = Robolectric.buildActivity(SerieDetailsActivity::class.java, intent).setup().get()
        return Site.await { activity.supportFragmentManager.findFragmentByTag(id) as DetailsSupportFragment? }
    }

    private fun DetailsSupportFragment.overview() = adapter.get(0) as DetailsOverviewRow
    /**
     * Returns null when no action has that label. Callers wait on this, because actions are added
     * and relabelled as the page loads.
     */
    private fun DetailsSupportFragment.action(title: String): Action? {
        val actions = overview().actionsAdapter as SparseArrayObjectAdapter
        return (0 until actions.size()).map { actions.get(it) as Action }.firstOrNull { it.label1 == title }
    }
    /**
     * The overview row is passed as the row argument, and the view holders are null. Actions and
     * trailer items both go through this path.
     */
    private fun DetailsSupportFragment.click(item: Any) =
        (onItemViewClickedListener as OnItemViewClickedListener).onItemClicked(null, item, null, overview())
    /**
     * Takes every pending started intent. Calling it before a click throws away earlier intents,
     * so last() afterwards is the intent that click started.
     */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun seriesDetailsFillFollowAndOpenTheSeasons() {
        Site.logIn()
        Site.syncCatalogue()
        val fragment = open("101", movie = false)
        // The series had no details: the site's page fills them, and the trailers make a row.
        val series = Site.await { (fragment.overview().item as Series).takeIf { !it.needInfo() } }
        assertEquals("США", series.country)
        assertEquals("Драма,Триллер", series.type)
        assertTrue(series.plot!!.contains("предал"))
        val videos = Site.await { (fragment.adapter.takeIf { it.size() > 1 }?.get(1) as ListRow?) }
        assertEquals(2, videos.adapter.size())

        fragment.click(fragment.action("В Избранное")!!)
        // Adding to favourites must clear not_favorited in the database, and the first entry of
        // the API's series list must stop carrying that key. Removing from favourites then
        // reverses both.
        Site.await { if (Site.io { db.series().findById("101")!! }.not_favorited) null else true }
        Site.await { if (Api().getSeriesList(0)!!.getJSONObject(0).has("not_favorited")) null else true }
        // The action's label has switched, so the same action is now found by the other title.
        fragment.click(fragment.action("Убрать из избранного")!!)
        Site.await { if (Site.io { db.series().findById("101")!! }.not_favorited) true else null }
        Site.await { if (Api().getSeriesList(0)!!.getJSONObject(0).has("not_favorited")) true else null }

        started()
        fragment.click(fragment.action("Сезоны")!!)
        val seasons = started().last()
        assertEquals(SerieActivity::class.java.name, seasons.component!!.className)

        // Item 0 of the trailer row is clicked. It must start PlayVideoActivity with an mp4
        // address.
        fragment.click(videos.adapter.get(0))
        val play = started().last()
        assertEquals(PlayVideoActivity::class.java.name, play.component!!.className)
        // The best quality: the last marker stands in for every other one.
        assertTrue(play.data.toString().endsWith("_HD.mp4"))
        assertEquals("video/mp4", play.type)
    }

    @Test
    fun aReleasedMovieIsWatchedThroughATorrentApp() {
        Site.logIn()
        Site.syncCatalogue()
        Site.installTorrentApp()

        // The cast checks that isMovie=true produces a MovieDetailsFragment.
        val fragment = open("201", movie = true) as MovieDetailsFragment
        fragment.click(fragment.action("В Избранное")!!)
        // The label changing to the removal title shows that the click took effect.
        Site.await { fragment.action("Убрать из избранного") }
        Site.await { if (Site.io { db.movies().findById("201")!! }.not_favorited) null else true }
        // The watch action appears only once loading has finished.
        val watch = Site.await { fragment.action("СМОТРЕТЬ") }
        fragment.click(watch)
        // The qualities the site has are offered.
        val fhd = Site.await { fragment.action("FHD") }
        // The other qualities are offered next to FHD.
        assertTrue(fragment.action("MP4") != null && fragment.action("SD") != null)
        started()
        fragment.click(fhd)
        val torrent = started().last()
        assertEquals(Intent.ACTION_VIEW, torrent.action)
        assertEquals("application/x-bittorrent", torrent.type)
        // FHD maps to the "_1080" file of the movie's item 201001001.
        assertTrue(torrent.data.toString().endsWith("/td/201001001_1080.torrent"))
        // Starting the torrent also marks the movie watched in the database.
        Site.await { if (Site.io { db.movies().findById("201")!! }.watched) true else null }
    }

    @Test
    fun theDetailsComeBackWhenTheSystemRecreatesTheScreen() {
        Site.logIn()
        Site.syncCatalogue()
        // The same check is run once for a series and once for a movie.
        for ((id, movie) in listOf("101" to false, "201" to true)) {
            val intent = Intent(app, SerieDetailsActivity::class.java).putExtra("serie", id).putExtra("isMovie", movie)
            val controller = Robolectric.buildActivity(SerieDetailsActivity::class.java, intent).setup()
            Site.await { controller.get().supportFragmentManager.findFragmentByTag(id) }
            // recreate() destroys the activity and builds a new one, so the fragment is read again
            // from controller.get().
            controller.recreate()
            val fragment = Site.await { controller.get().supportFragmentManager.findFragmentByTag(id) as DetailsSupportFragment? }
            // The overview item is a Series for a series and a Movies for a movie, and either way
            // its id must equal the requested one.
            assertEquals(id, (fragment.overview().item as? Series)?.id ?: (fragment.overview().item as Movies).id)
        }
    }

    @Test
    fun anAwaitedMovieWaitsAndWithoutATorrentListTheSitesPageOpens() {
        Site.logIn()
        Site.syncCatalogue()
        val awaited = open("202", movie = true)
        // Movie 202 is still awaited, so it shows this action instead of the watch action.
        Site.await { awaited.action("ОЖИДАЕТСЯ") }

        // Logged out on the site: no torrent list, so its search page opens in the web view.
        Site.server.expireSessions()
        val released = open("201", movie = true)
        // Throws away the intents started so far, so the search is looked for only among intents
        // from the click.
        started()
        released.click(Site.await { released.action("СМОТРЕТЬ") })
        // Of all the drained intents, the last one aimed at WebActivity is kept, and the wait goes
        // on until there is one.
        val web = Site.await { started().lastOrNull { it.component?.className == WebActivity::class.java.name } }
        // The search address carries the movie's item id 201001001 as the "a" parameter.
        assertEquals("https://www.site.test/v_search.php?a=201001001", web.data.toString())
    }
}
