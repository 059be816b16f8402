/*
 * Checks how the TV MainActivity starts. Logged out, it asks LoginActivity for a result. Logged
 * in, it adds MainFragment and schedules four tagged works. A series link opens its details.
 * Without the television qualifier it hands over to the phone MainActivity, and the title badges
 * open their screens. started() drains the shadow application's queue, so each call returns only
 * the activities started since the call before.
 */
package ru.norlanor.lostfilmtv.activity.main

import android.content.Intent
import android.net.Uri
import android.view.View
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
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.activity.UpdateActivity
import ru.norlanor.lostfilmtv.activity.calendar.CalendarActivity
import ru.norlanor.lostfilmtv.activity.filter.FilterActivity
import ru.norlanor.lostfilmtv.activity.main.view.CustomTitleView
import ru.norlanor.lostfilmtv.activity.search.SearchActivity
import ru.norlanor.lostfilmtv.activity.settings.SettingsActivity
import ru.norlanor.lostfilmtv.activity.details.serie.SerieDetailsActivity
import ru.norlanor.lostfilmtv.activity.login.LoginActivity
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.utils.SharedPrefs

@RunWith(SiteTestRunner::class)
class TvMainActivityTest {
    /** The activities started so far, by class name. */
    private fun started(): List<Intent> {
        // Reading nextStartedActivity removes the intent from the queue, so a call made only to
        // clear old starts discards them.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedActivity }.toList()
    }

    @Test
    @Config(qualifiers = "television")
    fun loggedOutTheLoginComesUp() {
        Site.useSite()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The update check may open its screen first, from its own thread.
        val login = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.component!!.className != UpdateActivity::class.java.name }
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        // The request code must equal the one MainActivity passes when it starts the login screen.
        assertEquals(1488, login.requestCode)
    }

    @Test
    @Config(qualifiers = "television")
    fun loggedInTheMainScreenShowsAndTheWorkIsScheduled() {
        Site.logIn()
        SharedPrefs.logged = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentByTag(MainActivity.TAG) is MainFragment)
        val wm = WorkManager.getInstance(activity)
        for (tag in listOf("LFNewEpisode", "LFNSeries", "LFFeatureEpisode", "LFNMovies"))
            // The tag doubles as the failure message; exactly one WorkInfo per tag is expected, so
            // a second enqueue under the same tag fails the test.
            assertEquals(tag, 1, wm.getWorkInfosByTag(tag).get().size)
    }

    @Test
    @Config(qualifiers = "television")
    fun aSeriesLinkOpensItsDetails() {
        Site.logIn()
        SharedPrefs.logged = true
        val series = Series("101", 8.4, "Тайный агент", "Secret Agent", "2021", "/series/Secret_Agent", "Secret_Agent",
            true, "Драма", "HBO", "7", 2, "2")
        LFDatabase.getInstance(RuntimeEnvironment.getApplication()).let { db ->
            Thread { db.series().insert(series) }.apply { start(); join() }
        }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://ru.norlanor.lostfilmtv/series/101"))
        // The activity is started with the link intent instead of the default launch intent.
        Robolectric.buildActivity(MainActivity::class.java, link).setup()
        val details = Site.await { started().firstOrNull { it.component?.className == SerieDetailsActivity::class.java.name } }
        // Here the "serie" extra is a parcelable Series, while the home-screen clicks pass the id
        // as a string.
        assertEquals("101", (details.getParcelableExtra<Series>("serie"))!!.id)
    }

    @Test
    fun aPhoneGoesToThePhoneScreens() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(started().any { it.component?.className == ru.norlanor.lostfilmtv.mobile.main.MainActivity::class.java.name })
    }

    @Test
    @Config(qualifiers = "television")
    fun theTitleBadgesOpenTheirScreens() {
        Site.logIn()
        SharedPrefs.logged = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val title = (activity.supportFragmentManager.findFragmentByTag(MainActivity.TAG) as MainFragment).titleView
        // The theme puts the app's own title view in the browse screen.
        assertTrue(title is CustomTitleView)
        fun opened(id: Int): String {
            // Drains earlier starts, so the next call sees only what the click started.
            started()
            title.findViewById<View>(id).performClick()
            return started().last { it.component!!.className != UpdateActivity::class.java.name }.component!!.className
        }
        assertEquals(CalendarActivity::class.java.name, opened(R.id.calendar_badge))
        assertEquals(FilterActivity::class.java.name, opened(R.id.filter_badge))
        assertEquals(SettingsActivity::class.java.name, opened(R.id.settings_badge))
        assertEquals(SearchActivity::class.java.name, opened(R.id.search_badge))
    }
}
