package ru.norlanor.lostfilmtv

import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import org.junit.runners.model.FrameworkMethod
import org.robolectric.DefaultTestLifecycle
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycle
import java.lang.reflect.Method
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.shadows.ShadowLooper
import sitestub.SiteServer
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.worker.MoviesSynchronizer
import ru.norlanor.lostfilmtv.worker.SeriesSynchronizer

/**
 * Robolectric runner for the app's tests: the stand-in site's classes stay outside the sandbox, so
 * one server serves every test of the JVM.
 */
class SiteTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("sitestub.")
            .build()

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = HostLifecycle::class.java
}

/**
 * Each test starts as a fresh install against a fresh site: the database, kept by the app for the
 * whole process, is emptied, and the stand-in site forgets what earlier tests did. Android creates every content provider of the manifest when the app's process starts
 * (WorkManager is initialised that way); Robolectric creates one only when it is first asked, so
 * this does it.
 */
class HostLifecycle : DefaultTestLifecycle() {
    override fun beforeTest(method: Method) {
        super.beforeTest(method)
        val app = RuntimeEnvironment.getApplication()
        Thread { LFDatabase.getInstance(app).clearAllTables() }.apply { start(); join() }
        SiteServer.running?.reset()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        crashes.clear()
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> crashes += "${thread.name}: $e" }
        Thread.currentThread().uncaughtExceptionHandler = null
    }

    /** An exception no code catches would end the app's process on a device: the test fails. */
    override fun afterTest(method: Method) {
        super.afterTest(method)
        check(crashes.isEmpty()) { "the app crashed: $crashes" }
    }

    private val crashes: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
}

object Site {
    const val WWW = "www.site.test"
    const val EMAIL = "user@site.test"
    const val PASSWORD = "secret1"

    val server: SiteServer by lazy { SiteServer.ensureStarted() ?: error("the stand-in site did not start") }

    /** Points the app at the stand-in as a user does: host type manual, the site's www name. */
    fun useSite() {
        server
        SharedPrefs.hostType = "manual"
        Api.changeHost(WWW)
    }

    /** Logs in through the app's own Api, as the login screens do. */
    fun logIn() {
        useSite()
        val answer = Api().login(EMAIL, PASSWORD, "")!!
        check(answer.has("success")) { "login failed: $answer" }
    }

    /** Follows or unfollows a title on the site, as the details screens do, and waits for it. */
    fun follow(id: String, on: Boolean) {
        fun followed() = io { (Api().getSeriesList(0)!!.let { l -> (0 until l.length()).map { l.getJSONObject(it) } } +
            Api().getMoviesList(0)!!.let { l -> (0 until l.length()).map { l.getJSONObject(it) } })
            .first { it.getString("id") == id }.has("not_favorited").not() }
        if (followed() != on) Api().setFollow(id)
        await { if (followed() == on) true else null }
    }

    /** A torrent app on the device, which opens the site's torrent links. */
    fun installTorrentApp() {
        val app = RuntimeEnvironment.getApplication()
        val torrentApp = ComponentName("org.torrent.app", "org.torrent.app.Open")
        shadowOf(app.packageManager).addActivityIfNotPresent(torrentApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(torrentApp,
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https"); addDataType("application/x-bittorrent") })
    }

    /** Runs the block off the main thread, as the app runs its database and network work. */
    fun <T> io(block: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(block) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    /** The catalogue in the database, as the app's first run leaves it. */
    fun syncCatalogue() = io {
        val app = RuntimeEnvironment.getApplication()
        SeriesSynchronizer.synchronize(app)
        MoviesSynchronizer.synchronize(app)
    }

    /** Runs the main looper until the condition holds, as the app's async callbacks arrive. */
    fun <T> await(seconds: Int = 10, value: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(20)
        }
        error("timed out")
    }
}
