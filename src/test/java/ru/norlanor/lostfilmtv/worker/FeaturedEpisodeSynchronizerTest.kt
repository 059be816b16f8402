/*
 * Checks that FeaturedEpisodeSynchronizer returns the coming episodes and movies for the calendar,
 * soonest first, all hidden and dated in the future in dd.MM.yyyy form. It then reads LFDatabase
 * to show that the episodes were stored and the movie was not.
 */
package ru.norlanor.lostfilmtv.worker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ru.norlanor.lostfilmtv.Site
import ru.norlanor.lostfilmtv.SiteTestRunner
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.LFDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(SiteTestRunner::class)
class FeaturedEpisodeSynchronizerTest {
    @Test
    fun comingEpisodesAndMoviesForTheCalendar() = runBlocking(Dispatchers.IO) {
        Site.useSite()
        val items = FeaturedEpisodeSynchronizer.synchronize()
        // Soonest first: the episode in 4 days, the premiere in 12, the movie in 60.
        assertEquals(listOf("101002003", "103001001", "202"), items.map { it.id })
        assertTrue(items.all { it.hidden })
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.ROOT)
        // The length check insists on the full dd.MM.yyyy form, which SimpleDateFormat alone would
        // also accept in shorter forms such as 1.2.2024.
        assertTrue(items.all { it.releaseDate.length == 10 && format.parse(it.releaseDate)!!.after(Date()) })
        val movie = items.last()
        assertEquals("movies", movie.link)
        assertEquals("101", items.first().series)
        // The episodes are stored for the calendar's own fallback; the movie is not.
        val db = LFDatabase.getInstance(App.context).episodes()
        assertTrue(db.findById("101002003")!!.hidden)
        assertEquals(null, db.findById("202"))
    }
}
