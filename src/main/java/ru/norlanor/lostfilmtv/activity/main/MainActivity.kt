/*
 * Routes the TV launch of the app. Non-TV devices are sent to the mobile main screen, and a
 * background check may open the update screen. Users who are not logged in go to the login screen,
 * whose result decides between showing the main fragment and exiting the process. Logged-in
 * launches schedule four periodic sync jobs and, for ACTION_VIEW or ACTION_SEARCH intents, map the
 * URI's first path segment to a detail screen, finishing this activity once that screen starts;
 * any other case shows MainFragment.
 */
package ru.norlanor.lostfilmtv.activity.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.system.exitProcess
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.norlanor.lostfilmtv.activity.UpdateActivity
import ru.norlanor.lostfilmtv.activity.details.episode.EpisodeDetailsActivity
import ru.norlanor.lostfilmtv.activity.details.serie.SerieDetailsActivity
import ru.norlanor.lostfilmtv.activity.login.LoginActivity
import ru.norlanor.lostfilmtv.activity.serie.SerieActivity
import ru.norlanor.lostfilmtv.activity.settings.SettingsActivity
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.updater.Updater
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.utils.Utils
import ru.norlanor.lostfilmtv.worker.FeaturedEpisodeSynchronizer
import ru.norlanor.lostfilmtv.worker.MoviesSynchronizer
import ru.norlanor.lostfilmtv.worker.NewEpisodeSynchronizer
import ru.norlanor.lostfilmtv.worker.SeriesSynchronizer

class MainActivity : FragmentActivity() {
    companion object {
        const val TAG = "MainActivity"
        /**
         * Request code passed to startActivityForResult for the login screen and matched in
         * onActivityResult to recognise its result.
         */
        private const val LOGIN_REQUEST = 1488
    }

    /**
     * Set by a back press and cleared by a delayed callback two seconds later; a second press
     * while it is true finishes the activity.
     */
    private var doubleBackToExitPressedOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns before the update check, login or work scheduling, so none of those run on
        // non-TV devices.
        if (!Utils.isTV()) {
            val intent = Intent(this, ru.norlanor.lostfilmtv.mobile.main.MainActivity::class.java)
            startActivity(intent)
            finishAfterTransition()
            return
        }

        // Runs off the main thread because Updater.checkForUpdate is called synchronously; if it
        // returns true the update screen is started from that thread, independently of the routing
        // below.
        thread {
            if (Updater.checkForUpdate()) {
                startActivity(Intent(this, UpdateActivity::class.java))
            }
        }

        // When not logged in, work scheduling and fragment display wait until onActivityResult
        // sees RESULT_OK from the login screen.
        when (SharedPrefs.logged) {
            false -> {
                val intent = Intent(this, LoginActivity::class.java)
                startActivityForResult(intent, LOGIN_REQUEST)
            }
            true -> {
                addPeriodicWork()
                if (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEARCH) {
                    val db = LFDatabase.getInstance(this)
                    // A missing data URI becomes Uri.EMPTY, whose path segment list is empty, so
                    // firstOrNull gives null and the else branch shows the main fragment.
                    val uri = intent.data ?: Uri.EMPTY
                    Log.d(TAG, "Intent ${intent.action} received: $uri")
                    // Example: a URI with path /series/42 has first segment "series" and last
                    // segment "42", so the series with id "42" is looked up in the database.
                    when (uri.pathSegments.firstOrNull()) {
                        "season" -> GlobalScope.launch {
                            // The season branch passes the last path segment itself as the "serie"
                            // string extra, while the series branch passes the loaded serie
                            // object.
                            uri.lastPathSegment?.let { link ->
                                val intent = Intent(baseContext, SerieActivity::class.java)
                                    .putExtra("serie", link)
                                Log.d(TAG, "Season for $link")
                                startActivity(intent)
                                finish()
                            }
                        }
                        "series" -> GlobalScope.launch {
                            uri.lastPathSegment?.let { id ->
                                db.series().findById(id)?.let { serie ->
                                    val intent = if (SharedPrefs.skipDetailSeries && !serie.not_favorited) {
                                        Intent(baseContext, SerieActivity::class.java)
                                            .putExtra("serie", serie)
                                    } else {
                                        Intent(baseContext, SerieDetailsActivity::class.java)
                                            .putExtra("serie", serie)
                                    }
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        }
                        "episode" -> GlobalScope.launch {
                            uri.lastPathSegment?.let { id ->
                                val episode = db.episodes().findById(id)
                                // When no episode matches the id, nothing is started and no
                                // fragment is shown; the series branch behaves the same when
                                // findById returns null.
                                if (episode != null) {
                                    val intent = Intent(baseContext, EpisodeDetailsActivity::class.java)
                                    intent.putExtra(EpisodeDetailsActivity.ARG, episode)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        }
                        else -> showFragment()
                    }
                    Log.d(TAG, "Intent action ${intent.action} ${intent.data}")
                } else showFragment()
            }
        }
    }

    /**
     * Each job is enqueued only when no work info exists for its tag, so calling this on every
     * launch and again after login adds no duplicates; get() waits for each query's result before
     * deciding.
     */
    private fun addPeriodicWork() {
        val wm = WorkManager.getInstance(baseContext)
        if (wm.getWorkInfosByTag("LFNewEpisode").get().isEmpty()) {
            // New-episode sync repeats every hour, first after five minutes; the series, featured
            // and movie jobs below repeat every 12 hours after 10, 5 and 10 minute initial delays.
            val work =
                PeriodicWorkRequestBuilder<NewEpisodeSynchronizer>(1, TimeUnit.HOURS)
                    .addTag("LFNewEpisode")
                    .setInitialDelay(5, TimeUnit.MINUTES)
                    .build()
            wm.enqueue(work)
        }
        if (wm.getWorkInfosByTag("LFNSeries").get().isEmpty()) {
            val work =
                PeriodicWorkRequestBuilder<SeriesSynchronizer>(12, TimeUnit.HOURS)
                    .addTag("LFNSeries")
                    .setInitialDelay(10, TimeUnit.MINUTES)
                    .build()
            wm.enqueue(work)
        }
        if (wm.getWorkInfosByTag("LFFeatureEpisode").get().isEmpty()) {
            val work =
                PeriodicWorkRequestBuilder<FeaturedEpisodeSynchronizer>(12, TimeUnit.HOURS)
                    .addTag("LFFeatureEpisode")
                    .setInitialDelay(5, TimeUnit.MINUTES)
                    .build()
            wm.enqueue(work)
        }
        if (wm.getWorkInfosByTag("LFNMovies").get().isEmpty()) {
            val work =
                PeriodicWorkRequestBuilder<MoviesSynchronizer>(12, TimeUnit.HOURS)
                    .addTag("LFNMovies")
                    .setInitialDelay(10, TimeUnit.MINUTES)
                    .build()
            wm.enqueue(work)
        }
    }

    private fun showFragment() {
        // Replace with a tag swaps in a fresh MainFragment rather than stacking another; keeping
        // it off the back stack leaves back presses to onBackPressed.
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(android.R.id.content, MainFragment(), TAG)
            .disallowAddToBackStack()
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LOGIN_REQUEST) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    showFragment()
                    addPeriodicWork()
                }
                // Cancelling login finishes the task and every activity of this affinity, then
                // ends the process with status 0.
                Activity.RESULT_CANCELED -> {
                    finishAndRemoveTask()
                    finishAffinity()
                    exitProcess(0)
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU && SharedPrefs.logged)
            startActivity(Intent(this, SettingsActivity::class.java))
        // The key is still passed to the superclass after settings is opened, so default key
        // handling also runs.
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // The double-press rule applies only when logged in; otherwise back gets the default
        // handling.
        if (SharedPrefs.logged) {
            // The first press shows a toast instead of finishing; the flag is set on every press,
            // and each press posts its own two-second reset.
            if (doubleBackToExitPressedOnce) finish()
            else App.makeToast("\u041d\u0430\u0436\u043c\u0438 \u0435\u0449\u0435 \u0440\u0430\u0437 \u0434\u043b\u044f \u0432\u044b\u0445\u043e\u0434\u0430", Toast.LENGTH_SHORT)
            doubleBackToExitPressedOnce = true
            Handler(Looper.getMainLooper()).postDelayed({
                doubleBackToExitPressedOnce = false
            }, 2000)
        } else super.onBackPressed()
    }
}
