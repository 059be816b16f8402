/*
 * Queries the app's search content provider for suggestions built from the Series table of
 * LFDatabase. The first test inserts two series on the IO dispatcher, queries the search path with
 * the typed text as the selection argument, and checks the single row's id, title and channel /
 * genre line. The second test shows that a path other than search is refused with
 * IllegalArgumentException.
 */
package ru.norlanor.lostfilmtv.providers

import android.app.SearchManager
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import ru.norlanor.lostfilmtv.SiteTestRunner
import org.robolectric.RuntimeEnvironment
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Series

@RunWith(SiteTestRunner::class)
class LFProviderTest {

    @Test
    fun suggestionsComeFromTheStoredSeries() = runBlocking(Dispatchers.IO) {
        val app = RuntimeEnvironment.getApplication()
        LFDatabase.getInstance(app).series().insert(
            Series("501", 8.0, "Тайны: город", "Mysteries", "2020", "/series/Mysteries", "mysteries",
                true, "Драма", "HBO", "5", null, null),
            Series("502", 7.0, "Другое", "Other", "2021", "/series/Other", "other", true, "Комедия", "FOX", "5", null, null)
        )
        val authority = app.getString(R.string.authority)
        // Only 501's title starts with the text in the selection argument, so exactly one row is
        // expected.
        val cursor = app.contentResolver.query(Uri.parse("content://$authority/search/тайны"),
            null, " ?", arrayOf("Тайны: г"), null)!!
        cursor.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("501", it.getString(it.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)))
            assertEquals("Тайны: город", it.getString(it.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)))
            // The second line joins the series' channel and genre fields with " / ".
            assertEquals("HBO / Драма", it.getString(it.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2)))
        }
    }

    @Test(expected = IllegalArgumentException::class)
    fun anotherPathIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.query(Uri.parse("content://${app.getString(R.string.authority)}/series"),
            null, null, arrayOf("x"), null)
    }
}
