/*
 * Exercises the Api calls that read and change site data: catalogue pages, filters, marks,
 * follows, search, info pages, torrent lists, raw HTML and mirror choice. Each test either logs in
 * with Site.logIn or uses the site without a session through Site.useSite, because the answers
 * depend on the session. Changes made through setWatched and setFollow are not asserted at once;
 * the matching read is repeated inside Site.await until the site shows them. The ids and strings
 * helpers flatten JSONArray answers into Kotlin lists, so a whole answer compares in one
 * assertEquals.
 */
package ru.norlanor.lostfilmtv.providers

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ru.norlanor.lostfilmtv.Site
import ru.norlanor.lostfilmtv.SiteTestRunner
import ru.norlanor.lostfilmtv.utils.SharedPrefs

@RunWith(SiteTestRunner::class)
class ApiSiteTest {
    /**
     * The !! makes a null answer fail the test with an exception instead of comparing as an empty
     * list.
     */
    private fun ids(arr: JSONArray?) = (0 until arr!!.length()).map { arr.getJSONObject(it).getString("id") }
    private fun strings(arr: JSONArray) = (0 until arr.length()).map { arr.getString(it) }

    @Test
    fun catalogueComesInPages() {
        Site.logIn()
        val first = Api().getSeriesList(0)!!
        assertEquals(20, first.length())
        // The argument is an offset, not a page number: after the first 20 items only 121 to 123
        // remain.
        val second = Api().getSeriesList(20)!!
        assertEquals(listOf("121", "122", "123"), ids(second))
        // Not a favourite: the key is there.
        assertTrue(first.getJSONObject(0).has("not_favorited"))
        assertEquals(listOf("201", "202"), ids(Api().getMoviesList(0)))
        assertTrue(Api().getMoviesList(0)!!.getJSONObject(0).getString("link").contains("movies/"))
    }

    @Test
    fun filterByGenreYearChannelAndGroup() {
        Site.useSite()
        // Drama (2) holds 101 and five plain titles: one page.
        assertEquals(listOf("101", "107", "111", "115", "119", "123"), ids(Api().filterSerialList(0, listOf("g" to "2"))))
        // Detective (5) in the 2003-2006 or 2019-2021 buckets.
        assertEquals(listOf("112", "120"), ids(Api().filterSerialList(0, listOf("g" to "5", "y" to "2003,2019"))))
        // HBO (7) and the group spies (17).
        assertEquals(listOf("101"), ids(Api().filterSerialList(0, listOf("c" to "7", "r" to "17"))))
        // Pages of ten when filtering: 22 series on HBO, ABC, AMC or A&E.
        assertEquals(10, Api().filterSerialList(0, listOf("c" to "1,5,7,19"))!!.length())
        assertEquals(3, Api().filterSerialList(20, listOf("c" to "1,5,7,19"))!!.length())
    }

    @Test
    fun marksAndFollowChangeWhatTheSiteReturns() {
        Site.logIn()
        Api().setWatched("101001002", true)
        // setWatched gives nothing to wait on, so the lambda returns null until getMarks lists the
        // episode.
        Site.await { if (strings(Api().getMarks("101")).contains("101001002")) true else null }
        // A whole season by its id ending in 999: the aired episodes of season 2.
        Api().setWatched("101002999", true)
        Site.await { if (strings(Api().getMarks("101")).containsAll(listOf("101002001", "101002002"))) true else null }
        // Episode 3 of season 2 is unaired, so the whole-season mark leaves it out.
        assertFalse(strings(Api().getMarks("101")).contains("101002003"))
        Api().setWatched("101002999", false)
        // Unmarking the season leaves the episode that was marked on its own still marked.
        Site.await { if (strings(Api().getMarks("101")) == listOf("101001002")) true else null }
        Api().setWatched("101001002", false)
        Site.await { if (strings(Api().getMarks("101")).isEmpty()) true else null }

        // setFollow toggles: the first call follows 102 and the second unfollows it, seen through
        // not_favorited on the second row of the catalogue.
        Api().setFollow("102")
        Site.await { if (Api().getSeriesList(0)!!.getJSONObject(1).has("not_favorited")) null else true }
        Api().setFollow("102")
        Site.await { if (Api().getSeriesList(0)!!.getJSONObject(1).has("not_favorited")) true else null }
    }

    @Test
    fun searchFindsSeriesMoviesAndPeople() {
        Site.logIn()
        var answer: String? = null
        Api().siteSearch("агент") { answer = it }
        val data = JSONObject(Site.await { answer }).getJSONObject("data")
        assertEquals(listOf("101"), ids(data.getJSONArray("series")))
        val names = data.getJSONArray("names")
        assertEquals(listOf("Пётр Агентов"), (0 until names.length()).map { names.getJSONObject(it).getString("title") })
        assertTrue(names.getJSONObject(0).has("no_icon"))
    }

    @Test
    fun seriesMovieAndEpisodeInfo() {
        Site.useSite()
        val series = Api().getSeriesInfo("/series/Secret_Agent")
        assertEquals("США", series.getString("country"))
        assertEquals("Драма,Триллер", series.getString("type"))
        assertTrue(series.getString("desc").contains("Сюжет"))
        // With the second argument set, status is true for a released movie and false for one
        // still awaited.
        assertTrue(Api().getSeriesInfo("/movies/Great_Escape", 1).getBoolean("status"))
        assertFalse(Api().getSeriesInfo("/movies/Coming_Soon", 1).getBoolean("status"))

        val episode = Api().getEpisodeInfo("/series/Secret_Agent/season_1/episode_2/")
        assertEquals("Погоня по городу.", episode.getString("desc"))
        assertTrue(episode.getString("runtime").startsWith("44 мин"))
        assertTrue(episode.getString("photo").startsWith("https://static.site.test/Images/101/Photos/101001002_1.jpg"))
    }

    @Test
    fun torrentListsForTheUserOnly() {
        Site.useSite()
        // Without a session the list is empty, so torrent links depend on being logged in.
        assertEquals(0, Api().getTorrentList("101001001").length())
        Site.logIn()
        val list = Api().getTorrentList("101001001")
        assertEquals(setOf("SD", "1080", "MP4"), list.keys().asSequence().toSet())
        assertTrue(list.getString("1080").endsWith("/td/101001001_1080.torrent"))

        // commit rather than apply, so the preference is written before getTorrentList reads it.
        SharedPrefs.appPrefs.edit().putBoolean("auto_get_full_season", true).commit()
        // With the full-season option on, the SD link points to the season id ending in 999
        // instead of the episode id.
        assertTrue(Api().getTorrentList("101001001").getString("SD").endsWith("/td/101001999_SD.torrent"))
        // An unaired episode has no torrents.
        assertEquals(0, Api().getTorrentList("101002003").length())
    }

    @Test
    fun aChallengePageGivesNoHtml() {
        Site.useSite()
        assertNull(Api().getHTML("/challenge"))
        assertTrue(Api().getHTML("/")!!.contains("//static.site.test/"))
    }

    @Test
    fun autoHostTakesTheMirrorListsAnswer() {
        SharedPrefs.wwwHost = "old.example"
        var ok: Boolean? = null
        Api.autoHost { ok = it }
        assertTrue(Site.await { ok })
        assertEquals(Site.WWW, SharedPrefs.wwwHost)
    }
}
