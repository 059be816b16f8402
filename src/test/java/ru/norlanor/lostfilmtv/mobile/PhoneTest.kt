/*
 * Tests the phone screens against the test site: login with its mirror list, wrong password and
 * captcha, then the bottom-navigation tabs and the episode detail. A logged-in user follows series
 * 101 around the tab test, and a finally block undoes the follow. Views are found by walking the
 * window's view tree with the helpers at the end of the file. Most checks poll with Site.await
 * because the screens fill from the site after start.
 */
package ru.norlanor.lostfilmtv.mobile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.Site
import ru.norlanor.lostfilmtv.SiteTestRunner
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.mobile.detail.DetailActivity
import ru.norlanor.lostfilmtv.mobile.login.LoginActivity
import ru.norlanor.lostfilmtv.mobile.main.MainActivity
import ru.norlanor.lostfilmtv.mobile.main.fragments.EpisodePageFragment
import ru.norlanor.lostfilmtv.mobile.main.fragments.MoviePageFragment
import ru.norlanor.lostfilmtv.mobile.main.fragments.SeriesPageFragment
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.SharedPrefs

@RunWith(SiteTestRunner::class)
class PhoneTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Each read calls getInstance again.
     */
    private val db get() = LFDatabase.getInstance(app)

    /**
     * Setting the text fires the field's text watchers, which is how the login button's state
     * changes.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun phoneStartLogsInAndShowsTheBottomNavigation() {
        Site.server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, request.intent.component!!.className)

        // The login screen is built from the intent MainActivity asked for.
        val login = Robolectric.buildActivity(LoginActivity::class.java, request.intent).setup().get()
        // The mirror list names the site.
        Site.await { if (SharedPrefs.wwwHost == Site.WWW) true else null }
        val button = login.findViewById<Button>(R.id.login_button)
        login.type(R.id.mobile_email, Site.EMAIL)
        // With only the email filled the button stays disabled.
        assertFalse(button.isEnabled)
        login.type(R.id.mobile_password, Site.PASSWORD)
        assertTrue(button.isEnabled)
        button.performClick()
        Site.await { if (login.isFinishing) true else null }
        assertTrue(SharedPrefs.logged)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)

        // Feeds the login result back to MainActivity, which then shows the episodes page.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        Site.await { main.supportFragmentManager.findFragmentByTag("EpisodePageFragment") as EpisodePageFragment? }
        nav.selectedItemId = R.id.mobile_menu_mov
        Site.await { main.supportFragmentManager.findFragmentByTag("MoviePageFragment") as MoviePageFragment? }
        nav.selectedItemId = R.id.mobile_menu_series
        Site.await { main.supportFragmentManager.findFragmentByTag("SeriesPageFragment") as SeriesPageFragment? }
    }

    @Test
    fun aWrongPasswordThenTheCaptchaWhichStaysAskedFor() {
        Site.server
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Site.await { if (SharedPrefs.wwwHost == Site.WWW) true else null }
        val button = login.findViewById<Button>(R.id.login_button)
        login.type(R.id.mobile_email, Site.EMAIL)
        login.type(R.id.mobile_password, "wrong-pass")
        repeat(2) {
            // Cleared on each pass, so await waits for this click's toast and not the previous
            // one.
            ShadowToast.reset()
            button.performClick()
            Site.await<String> { ShadowToast.getTextOfLatestToast()?.takeIf { it.contains("пароль") } }
        }
        login.type(R.id.mobile_password, Site.PASSWORD)
        button.performClick()
        // The site asks for the captcha: its picture and field appear.
        Site.await { if (login.findViewById<View>(R.id.mobile_captcha).visibility == View.VISIBLE) true else null }
        val picture = login.findViewById<ImageView>(R.id.mobile_captcha_img)
        Site.await { picture.drawable }
        // Typing again does not forget that a captcha is needed.
        login.type(R.id.mobile_password, Site.PASSWORD + "x")
        login.type(R.id.mobile_password, Site.PASSWORD)
        assertFalse(button.isEnabled)
        // The code is the single captcha the server has issued.
        login.type(R.id.mobile_captcha, Site.await { Site.server.captchaCodes().singleOrNull() })
        assertTrue(button.isEnabled)
        button.performClick()
        Site.await { if (SharedPrefs.logged) true else null }
    }

    @Test
    fun newEpisodesSeriesAndMoviesTabs() {
        Site.logIn()
        SharedPrefs.logged = true
        // The first tab holds the new episodes of the user's series.
        Site.follow("101", true)
        // The finally block unfollows 101 even when the checks fail.
        try { newEpisodesSeriesAndMoviesTabsOfAFollower() } finally { Site.follow("101", false) }
    }

    private fun newEpisodesSeriesAndMoviesTabsOfAFollower() {
        Site.installTorrentApp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // New episodes of the followed series, from the site's pages, newest first.
        val episodes = Site.await {
            // Waits for a list with the id mobile_rv that has at least one item.
            main.window.decorView.findViewsWithType<RecyclerView>().firstOrNull { it.id == R.id.mobile_rv && (it.adapter?.itemCount ?: 0) > 0 }
        }
        // Measures and lays out the list by hand, so view holders exist for
        // findViewHolderForAdapterPosition.
        episodes.measure(0, 0); episodes.layout(0, 0, 1080, 10000)
        val first = episodes.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Тайный агент", first.findViewById<TextView>(R.id.mobile_card_series_name).text.toString())

        // The watched button marks it on the site and in the database.
        first.findViewById<Button>(R.id.mobile_card_watched).performClick()
        // Joins the two config lists, treating a missing "newFavEpisode" as empty, and takes the
        // first id starting with "101002".
        val id = Site.io { db.config().selectById("newFavEpisode")?.value.orEmpty() + db.config().selectById("newEpisode")!!.value }
            .first { it.startsWith("101002") }
        Site.await { if (Site.io { db.episodes().findById(id)!! }.watched) true else null }
        Site.await { if (Api().getMarks("101").toString().contains(id)) true else null }
        Api().setWatched(id, false)
        // Unmarks through the API and waits until the site's marks no longer hold the id.
        Site.await { if (Api().getMarks("101").toString().contains(id)) null else true }

        // A card opens the episode detail.
        first.performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        episodeDetailShowsItAndOffersTheQualities(detail)

        // Series (favourites first: the followed one) and movies (all first) are filled on the
        // first launch.
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Several lists share the id mobile_rv, so isShown picks the visible tab's list; the
        // series tab expects 1 item and the movies tab 2.
        for ((item, count) in listOf(R.id.mobile_menu_series to 1, R.id.mobile_menu_mov to 2)) {
            nav.selectedItemId = item
            Site.await(30) {
                main.window.decorView.findViewsWithType<RecyclerView>()
                    .firstOrNull { it.id == R.id.mobile_rv && it.isShown && it.adapter?.itemCount == count }
            }
        }
        // Refreshing the movies reads the movies again.
        Site.io { db.movies().findById("202")!!.let { db.movies().insert(it.apply { title = "Старое" }) } }
        val refresh = main.window.decorView.findViewsWithType<SwipeRefreshLayout>().first { it.isShown }
        refresh.isRefreshing = true
        (main.supportFragmentManager.findFragmentByTag("MoviePageFragment")!!.childFragmentManager.fragments
            .first { it.isResumed } as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Site.await { if (Site.io { db.movies().findById("202")!! }.title == "Скоро в кино") true else null }
    }

    /** The detail of a new episode, which has no rating yet. */
    private fun episodeDetailShowsItAndOffersTheQualities(intent: Intent) {
        // Left before the torrent list comes: no dialog for the closed screen.
        val left = Robolectric.buildActivity(DetailActivity::class.java, intent).setup()
        left.get().findViewById<Button>(R.id.watch_button).performClick()
        // The screen is closed right after the click.
        left.pause().stop().destroy()
        Thread.sleep(1000)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // After the wait and the looper run, no dialog may have been shown for the closed screen.
        assertEquals(null, ShadowDialog.getLatestDialog())

        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        fun text(id: Int) = detail.findViewById<TextView>(id).text.toString()
        Site.await { text(R.id.episode_title).takeIf { it.isNotEmpty() } }
        // Fetched from the episode page.
        Site.await { text(R.id.episode_overview).takeIf { it == "Ловушка захлопнулась." } }
        // Only the start of the runtime text is checked.
        assertTrue(text(R.id.runtime).startsWith("47"))

        detail.findViewById<Button>(R.id.watch_button).performClick()
        val dialog = Site.await { ShadowDialog.getLatestDialog() as AlertDialog? }
        val qualities = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        // Compared as a set, so the order of the list does not matter.
        assertEquals(setOf("SD", "1080", "MP4"), qualities.toSet())
        val sd = qualities.indexOf("SD")
        dialog.listView.performItemClick(null, sd, sd.toLong())
        val torrent = Site.await { shadowOf(app).nextStartedActivity }
        val id = intent.getStringExtra(DetailActivity.EPISODE_ID)
        assertEquals("application/x-bittorrent", torrent.type)
        // The torrent data must end with /td/<episode id>_SD.torrent for the SD choice.
        assertTrue(torrent.data.toString().endsWith("/td/${id}_SD.torrent"))
    }
}

/**
 * Keeps the views of type T from the whole subtree, this view included.
 */
private inline fun <reified T : View> View.findViewsWithType(): List<T> = allViews().filterIsInstance<T>()

/**
 * Walks depth-first: the view itself first, then each child's subtree in child order.
 */
private fun View.allViews(): List<View> =
    listOf(this) + if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).allViews() } else emptyList()
