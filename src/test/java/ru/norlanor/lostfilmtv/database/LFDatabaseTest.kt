/*
 * Tests the Room DAOs directly on one lazily opened database. Each test runs in runBlocking on
 * Dispatchers.IO, so every DAO call happens off the main thread. The tests cover key-based update
 * of a followed series, replacement of config rows by id, per-series queries for episodes, seasons
 * and videos, and an episode update that keeps the stored playback position.
 */
package ru.norlanor.lostfilmtv.database

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import ru.norlanor.lostfilmtv.SiteTestRunner
import org.robolectric.RuntimeEnvironment
import ru.norlanor.lostfilmtv.database.entity.Config
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.database.entity.Season
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.database.entity.Video

@RunWith(SiteTestRunner::class)
class LFDatabaseTest {
    /**
     * Opened on first use, after the test runner has created the application.
     */
    private val db by lazy { LFDatabase.getInstance(RuntimeEnvironment.getApplication()) }

    @Test
    fun followingASeriesIsStoredByItsKey() = runBlocking(Dispatchers.IO) {
        val series = Series("601", 8.0, "Сериал", "Show", "2020", "/series/Show", "show", true, "Драма", "HBO", "5", null, null)
        db.series().insert(series)
        // The details screen changes the flag on its copy, then updates.
        series.not_favorited = false
        series.used()
        // used() runs before update, and the stored lastUsed must equal the one on the updated
        // object.
        db.series().update(series)
        val stored = db.series().findById("601")!!
        assertFalse(stored.not_favorited)
        assertEquals(series.lastUsed, stored.lastUsed)
    }

    @Test
    fun configKeepsOneRowPerId() = runBlocking(Dispatchers.IO) {
        db.config().insert(Config("cfg-test", listOf("1", "2")))
        // A later sync's list takes the place of the earlier one.
        db.config().insert(Config("cfg-test", listOf("3")))
        assertEquals(listOf("3"), db.config().selectById("cfg-test")!!.value)
        // An unknown id gives null, not an exception.
        assertNull(db.config().selectById("cfg-none"))
    }

    @Test
    fun episodesSeasonsAndVideosComeBackBySeries() = runBlocking(Dispatchers.IO) {
        // The episode number is taken from the id's last three characters: "701001002" gives 2.
        fun ep(id: String, series: String) = Episode(id, series, 1, id.takeLast(3).toInt(), "С", "S", "Эп", "Ep",
            "01.02.2024", "8.0", "/p.jpg", "/t.jpg", "/w.jpg", false)
        // The episode of series 702 must not appear in the query for 701.
        db.episodes().insertReplace(ep("701001001", "701"), ep("701001002", "701"), ep("702001001", "702"))
        assertEquals(listOf("701001001", "701001002"), db.episodes().findBySeriesId("701").map { it.id }.sorted())

        db.season().insertReplace(Season("701", 1, "Сезон 1", "/s1.jpg", "01.01.2024"),
            Season("701", 2, "Сезон 2", "/s2.jpg", "01.01.2025"), Season("702", 1, "Другой", "/s.jpg", "01.01.2024"))
        // One row per season of a series, newest first.
        assertEquals(listOf(2, 1), db.season().findAll("701").map { it.season })

        val video = Video("701", "Трейлер", "Описание", "/v.jpg", "https://v.test/a_SD.mp4", listOf("SD", "HD"))
        db.videos().insert(video, Video("701", "Второй", "", "/v2.jpg", "https://v.test/b_SD.mp4", listOf("SD")))
        // A re-sync inserts the same URL again without failing.
        db.videos().insert(video)
        // Leaves out the video with the given title.
        assertEquals(listOf("Второй"), db.videos().findBySeriesIdExcept("701", "Трейлер").map { it.title })
        assertEquals(listOf("SD", "HD"), db.videos().findBySeriesId("701").first { it.title == "Трейлер" }.qualityList)

        // A sync's fresh copy of an episode, which has no playback position, keeps the stored one.
        db.episodes().insertReplace(ep("703001001", "703").apply { playbackPositionMillis = 1700 })
        // The fresh copy has no position set, and after update the stored 1700 is still read back.
        db.episodes().update(ep("703001001", "703"))
        assertEquals(1700L, db.episodes().findById("703001001")!!.playbackPositionMillis)
    }
}
