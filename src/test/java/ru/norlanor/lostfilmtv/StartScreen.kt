/*
 * Drives the app through its first start against the site that Site.server serves, once in a TV
 * configuration and once in a phone one, saving a PNG of each screen and printing its visible
 * texts. Each test builds MainActivity and follows the activities it starts. It feeds the login's
 * result back by hand, then uses Site.await to idle the main looper until the content has arrived.
 * The shared helper show waits for layout, draws the window into a bitmap, writes it under out and
 * prints every distinct visible text once.
 */
package ru.norlanor.lostfilmtv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.norlanor.lostfilmtv.activity.login.LoginActivity
import ru.norlanor.lostfilmtv.activity.login.LoginStepFragment
import ru.norlanor.lostfilmtv.activity.login.action
import ru.norlanor.lostfilmtv.activity.login.chooseSite
import ru.norlanor.lostfilmtv.activity.login.enter
import ru.norlanor.lostfilmtv.activity.main.MainActivity
import ru.norlanor.lostfilmtv.activity.main.MainFragment
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.database.entity.Movies
import ru.norlanor.lostfilmtv.database.entity.Series
import java.io.File

/**
 * The README's start command: the app started by its host (Robolectric) against the stand-in
 * site, as a user starts it. It prints the texts of each screen and writes a picture of it to
 * target/start/. Not one of the tests: run it with -Dtest=StartScreen.
 */
@RunWith(SiteTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {
    /**
     * The path is relative to the working directory, and mkdirs leaves an existing directory as it
     * is.
     */
    private val out = File("target/start").apply { mkdirs() }

    /**
     * Walks the tree depth-first and keeps the non-blank texts of TextViews that are shown.
     * Buttons and EditTexts are TextViews, so their labels and contents count too; other leaf
     * views give nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.isShown })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        // A width of 0 means the window is not laid out yet, and createBitmap rejects a zero size,
        // so this polls for up to the default 10 seconds.
        Site.await { root.width.takeIf { it > 0 } }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // The class's NATIVE graphics mode is what makes Robolectric render real pixels into this
        // bitmap.
        root.draw(Canvas(bitmap))
        val file = File(out, "$name.png")
        // PNG is lossless, so the quality of 100 has no effect; use closes the stream even if
        // compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name (${file.path})")
        // distinct keeps the first of repeated texts, so a title shown in several views prints
        // once.
        texts(root).distinct().forEach { println("   | $it") }
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    fun tv() {
        // Reading the lazy server starts the test site before any activity sends a request.
        Site.server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Not logged in: the login screen comes up for a result.
        val request = generateSequence { shadowOf(main.get()).nextStartedActivityForResult }
            .first { it.intent.component!!.className == LoginActivity::class.java.name }
        // Built from the intent MainActivity sent, so the login screen gets the same extras a real
        // start would give it.
        val login = Robolectric.buildActivity(LoginActivity::class.java, request.intent).setup().get()
        show(login, "tv-1-login")

        // The user picks a manual host, types the site's name, checks it, then logs in.
        val step = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(login.supportFragmentManager) as LoginStepFragment
        step.chooseSite()
        step.enter(LoginStepFragment.EMAIL_ID, Site.EMAIL)
        step.enter(LoginStepFragment.PASS_ID, Site.PASSWORD)
        // The login runs asynchronously; the next line polls until the finish action appears among
        // the fragment's actions.
        step.onGuidedActionClicked(step.action(R.string.login_log_in))
        Site.await { step.actions.firstOrNull { it.title == step.getString(R.string.login_finish) } }
        show(login, "tv-2-logged-in")
        step.onGuidedActionClicked(step.action(R.string.login_finish))

        // The login's result brings the main screen, filled from the site.
        shadowOf(main.get()).receiveResult(request.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        // findFragmentByTag gives null until MainActivity has added its fragment, which keeps
        // await polling.
        val home = Site.await { main.get().supportFragmentManager.findFragmentByTag(MainActivity.TAG) as MainFragment? }
        // Up to 60 seconds, since the rows are filled by network and database work. The lambda
        // yields a value only when at least four rows have a header and items; with 3 such rows it
        // gives null and polls again.
        Site.await(60) {
            val rows = (0 until home.adapter.size()).map { home.adapter.get(it) as ListRow }
            rows.count { it.headerItem.name.isNotEmpty() && (it.adapter as ArrayObjectAdapter).size() > 0 }.takeIf { it >= 4 }
        }
        // Two more seconds pass after the condition holds, without idling the main looper, before
        // the capture.
        Thread.sleep(2000)
        show(main.get(), "tv-3-home")
        // Every row is cast to ListRow and its adapter to ArrayObjectAdapter, so any other row
        // type would throw here.
        for (i in 0 until home.adapter.size()) {
            val row = home.adapter.get(i) as ListRow
            // An episode prints as series title, season x episode and episode title; season 2
            // episode 5 gives 2x5.
            val items = (row.adapter as ArrayObjectAdapter).let { a -> (0 until a.size()).map { a.get(it) } }
            println("   | ${row.headerItem.name}: " + items.joinToString { item ->
                when (item) {
                    is Series -> item.title
                    is Movies -> item.title
                    is Episode -> "${item.seriesTitleRu} ${item.season}x${item.episode} ${item.episodeTitleRu}"
                    else -> item.toString()
                }
            })
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    fun phone() {
        Site.server
        // Both screens are named MainActivity, so full names tell the TV one from the mobile one.
        val main = Robolectric.buildActivity(ru.norlanor.lostfilmtv.activity.main.MainActivity::class.java).setup().get()
        // Not a TV: the phone screens.
        val phoneIntent = shadowOf(main).nextStartedActivity
        val phone = Robolectric.buildActivity(ru.norlanor.lostfilmtv.mobile.main.MainActivity::class.java, phoneIntent).setup()
        // While not logged in, the mobile main screen starts its login for a result.
        val request = shadowOf(phone.get()).nextStartedActivityForResult
        val login = Robolectric.buildActivity(ru.norlanor.lostfilmtv.mobile.login.LoginActivity::class.java, request.intent).setup().get()
        // The mirror list names the site.
        Site.await { if (ru.norlanor.lostfilmtv.utils.SharedPrefs.wwwHost == Site.WWW) true else null }
        show(login, "phone-1-login")
        login.findViewById<android.widget.EditText>(R.id.mobile_email).setText(Site.EMAIL)
        login.findViewById<android.widget.EditText>(R.id.mobile_password).setText(Site.PASSWORD)
        login.findViewById<android.widget.Button>(R.id.login_button).performClick()
        // isFinishing turns true once the login screen calls finish after a successful login.
        Site.await { if (login.isFinishing) true else null }

        // Only the login's result code is passed back; the result intent is given as null.
        shadowOf(phone.get()).receiveResult(request.intent, shadowOf(login).resultCode, null)
        // The new episodes of all series: the second tab.
        val pager = Site.await { phone.get().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.mobile_episode_vp) }
        // Pages count from 0, so 1 selects the second tab.
        pager.currentItem = 1
        // walk collects every view in the window, pages that are not visible included, so isShown
        // is checked to pick the visible mobile_rv, and the list must hold at least one item.
        Site.await(60) {
            val lists = mutableListOf<View>()
            fun walk(v: View) { lists += v; if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) } }
            walk(phone.get().window.decorView)
            lists.filterIsInstance<androidx.recyclerview.widget.RecyclerView>().firstOrNull { it.id == R.id.mobile_rv && it.isShown && (it.adapter?.itemCount ?: 0) > 0 }
        }
        Thread.sleep(2000)
        // Captured after the same two-second pause that the TV flow uses.
        show(phone.get(), "phone-2-new-episodes")
    }
}
