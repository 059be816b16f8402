package ru.norlanor.lostfilmtv.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import ru.norlanor.lostfilmtv.database.entity.Episode

class UtilsTest {
    @Test
    fun fullSeasonCardStandsForTheSeason() {
        val ep = Episode("101002003", "101", 2, 3, "С", "S", "Эп", "Ep", "01.02.2024", "8.0",
            "/s.jpg", "/t.jpg", "/w.jpg", false, hidden = true)
        val card = Utils.makeFullSeasonCard(ep)
        // The id ending in 999 makes Api.setWatched mark the whole season.
        assertEquals("101002999", card.id)
        assertEquals(999, card.episode)
        assertEquals(2, card.season)
        assertFalse(card.hidden)
        // The episode it was made from is left as it was.
        assertEquals("101002003", ep.id)
    }

    @Test
    fun bytesAsMegabytes() {
        assertEquals("1.50", Utils.b2Mb(1572864))
    }
}
