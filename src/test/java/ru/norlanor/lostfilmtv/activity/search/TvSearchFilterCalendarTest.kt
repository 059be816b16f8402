/*
 * Tests the TV search, the system search suggestions, the channel filter and the calendar against
 * the test site. Each test starts its activity with Robolectric and finds its fragment. It polls
 * the leanback adapters until the site's data arrives, then clicks an item through the fragment's
 * listener. It reads the resulting intent from the shadow application's queue. started() drains
 * that queue, so each call is made right before a click to clear older starts.
 */
package ru.norlanor.lostfilmtv.activity.search

import android.app.AlertDialog
import android.app.SearchManager
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.Site
import ru.norlanor.lostfilmtv.SiteTestRunner
import ru.norlanor.lostfilmtv.activity.calendar.CalendarActivity
import ru.norlanor.lostfilmtv.activity.calendar.CalendarFragment
import ru.norlanor.lostfilmtv.activity.details.serie.SerieDetailsActivity
import ru.norlanor.lostfilmtv.activity.filter.FilterActivity
import ru.norlanor.lostfilmtv.activity.filter.FilterFragment
import ru.norlanor.lostfilmtv.activity.main.MainActivity
import ru.norlanor.lostfilmtv.activity.serie.SerieActivity
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(SiteTestRunner::class)
@Config(qualifiers = "television")
class TvSearchFilterCalendarTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Each call empties the queue; the intents it returns are gone from it afterwards.
     */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun searchShowsSeriesMoviesAndPeopleAndOpensASeries() {
        Site.logIn()
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("SEARCH") as SearchFragmentOld
        // Typing "аге" gives three rows: series, movies and people. The movie row is empty for
        // this query.
        fragment.onQueryTextChange("аге")
        val rows = Site.await { fragment.resultsAdapter.takeIf { it.size() == 3 } }
        // Result items are JSONObjects; only their "title" field is compared.
        fun titles(i: Int) = ((rows.get(i) as ListRow).adapter as ArrayObjectAdapter).let { a ->
            (0 until a.size()).map { (a.get(it) as JSONObject).getString("title") }
        }
        assertEquals(listOf("Тайный агент"), titles(0))
        assertEquals(emptyList<String>(), titles(1))
        assertEquals(listOf("Пётр Агентов"), titles(2))
        // Submitting a new query refills the same adapter; the movie row then holds the one
        // matching film.
        fragment.onQueryTextSubmit("побег")
        Site.await { if (titles(1) == listOf("Большой побег")) true else null }

        val results = fragment.childFragmentManager.fragments.first { it is RowsSupportFragment } as RowsSupportFragment
        started()
        val movie = ((rows.get(1) as ListRow).adapter as ArrayObjectAdapter).get(0)
        // The click goes through the child RowsSupportFragment's listener, with the ListRow passed
        // as the row.
        results.onItemViewClickedListener.onItemClicked(null, movie, null, rows.get(1) as ListRow)
        val details = started().last()
        assertEquals(SerieDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("201", details.getStringExtra("serie"))
        assertTrue(details.getBooleanExtra("isMovie", false))
    }

    @Test
    fun aSuggestionFromTheSystemSearchOpensTheSeries() {
        Site.logIn()
        SharedPrefs.logged = true
        // The suggestion provider reads the synced catalogue, so the catalogue is synced before
        // the query.
        Site.syncCatalogue()
        // What the system search reads from res/xml/searchable, named by the launcher activity.
        val xml = app.resources.getXml(R.xml.searchable)
        // Advances the parser to the searchable element, whose attributes attr reads.
        while (xml.name != "searchable") xml.next()
        fun attr(name: String): String {
            val id = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", name, 0)
            // A resource reference such as @string/x is resolved to its string; otherwise the
            // literal attribute text is used.
            return if (id != 0) app.getString(id) else xml.getAttributeValue("http://schemas.android.com/apk/res/android", name)
        }
        val uri = Uri.Builder().scheme("content").authority(attr("searchSuggestAuthority"))
            .appendEncodedPath(attr("searchSuggestPath")).appendPath(SearchManager.SUGGEST_URI_PATH_QUERY).build()
        val suggestion = Site.io {
            // The selection comes from the XML and "тайн" is its argument; the first row's
            // SUGGEST_COLUMN_INTENT_DATA_ID is read.
            app.contentResolver.query(uri, null, attr("searchSuggestSelection"), arrayOf("тайн"), null)!!.use {
                it.moveToFirst()
                it.getString(it.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID))
            }
        }
        assertEquals("101", suggestion)
        // The intent data is searchSuggestIntentData, "/" and the suggested id, the same shape the
        // system search builds.
        val link = Intent(attr("searchSuggestIntentAction"), Uri.parse(attr("searchSuggestIntentData") + "/" + suggestion))
        Robolectric.buildActivity(MainActivity::class.java, link).setup()
        val details = Site.await { started().firstOrNull { it.component?.className == SerieDetailsActivity::class.java.name } }
        assertEquals("101", details.getParcelableExtra<Series>("serie")!!.id)
    }

    @Test
    fun theFilterAsksTheSiteAndPagesTheGrid() {
        Site.logIn()
        Site.syncCatalogue()
        val activity = Robolectric.buildActivity(FilterActivity::class.java).setup().get()
        val grid = activity.supportFragmentManager.fragments.first { it is FilterFragment } as FilterFragment
        // Channels ABC and AMC: 6 series, then 12, more than a page of ten. Then ABC off and at
        // once on again: the search for AMC alone stops, and its series do not join the grid.
        for ((channels, count) in listOf(listOf("ABC") to 6, listOf("AMC") to 12, listOf("ABC", "ABC") to 12)) {
            // The dialog is reopened on each pass and the choices carry over: the second pass
            // clicks only AMC, yet 12 expects ABC's series as well.
            activity.findViewById<TextView>(R.id.title_channel).performClick()
            val dialog = Site.await { ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog? }
            val list = dialog.listView
            for (channel in channels) {
                val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == channel }
                list.performItemClick(null, position, position.toLong())
            }
            dialog.dismiss()
            Site.await { if (grid.itemCount == count) true else null }
        }
        // Waits, then runs the main looper's pending tasks, so any late result from the stopped
        // search would reach the grid before the count is checked again.
        Thread.sleep(1000)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(12, grid.itemCount)
        started()
        grid.onItemViewClickedListener.onItemClicked(null, grid.adapter.get(0), null, null)
        val details = started().last()
        assertEquals(SerieDetailsActivity::class.java.name, details.component!!.className)
        // In the grid the "serie" extra is the id string of the clicked Series.
        assertEquals((grid.adapter.get(0) as Series).id, details.getStringExtra("serie"))
    }

    @Test
    fun theCalendarGroupsComingEpisodesAndMoviesByDate() {
        Site.logIn()
        val activity = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.first { it is CalendarFragment } as CalendarFragment
        // Waits for exactly three date rows.
        val rows = Site.await { fragment.adapter.takeIf { it.size() == 3 } }
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.ROOT)
        val dates = (0 until rows.size()).map { (rows.get(it) as ListRow).headerItem.name }
        // Headers parse as dd.MM.yyyy; they must be in ascending date order, as "05.03.2030"
        // before "10.03.2030", and all later than now.
        assertEquals(dates.sortedBy { format.parse(it) }, dates)
        assertTrue(dates.all { format.parse(it)!!.after(Date()) })
        fun first(i: Int) = ((rows.get(i) as ListRow).adapter as ArrayObjectAdapter).get(0) as Episode
        started()
        // Items in both rows are cast to Episode; the first row's item opens SerieActivity, while
        // the third row's item opens the movie's details.
        fragment.onItemViewClickedListener.onItemClicked(null, first(0), null, rows.get(0) as ListRow)
        started().last().let {
            assertEquals(SerieActivity::class.java.name, it.component!!.className)
            assertEquals("101", it.getStringExtra("serie"))
        }
        fragment.onItemViewClickedListener.onItemClicked(null, first(2), null, rows.get(2) as ListRow)
        started().last().let {
            assertEquals(SerieDetailsActivity::class.java.name, it.component!!.className)
            assertEquals("202", it.getStringExtra("serie"))
            assertTrue(it.getBooleanExtra("isMovie", false))
        }
    }
}
