/*
 * Shows one episode's details fragment full-screen, taking from the intent either an Episode or an
 * id string that is loaded from the database on an IO coroutine and shown back on the main thread.
 * Each shown episode replaces the previous fragment and is kept in episodeFragment, which swapEp
 * reads to step to a neighbouring id. Media next/previous keys and long-pressed left/right D-pad
 * step between episodes, and the menu key opens settings. The activity finishes when the extra is
 * missing, of another type, or the lookup finds nothing.
 */
package ru.norlanor.lostfilmtv.activity.details.episode

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.norlanor.lostfilmtv.activity.settings.SettingsActivity
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Episode

class EpisodeDetailsActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        when (val data = intent.extras?.get(ARG)) {
            is Episode -> showFragment(data)
            is String -> lifecycleScope.launch(Dispatchers.IO) {
                val episode = LFDatabase.getInstance(applicationContext).episodes().findById(data)
                withContext(Dispatchers.Main) {
                    showFragment(episode)
                }
            }
            else -> finish()
        }
    }

    private lateinit var episodeFragment: EpisodeDetailsFragment
    private fun showFragment(ep: Episode?) {
        if (ep != null) {
            episodeFragment = EpisodeDetailsFragment.newInstance(ep)
            // The fragment is tagged with the episode id and not added to the back stack, so Back
            // leaves the activity instead of walking through earlier episodes.
            supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, episodeFragment, ep.id)
                    .disallowAddToBackStack()
                    .commit()
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            // Only the down event steps and is consumed, so one press moves one episode; other
            // actions go unhandled.
            if (event.action == KeyEvent.ACTION_DOWN) {
                swapEp(NEXT_EP)
                return true
            }
            return false
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                swapEp(PREV_EP)
                return true
            }
            return false
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            startActivity(Intent(this, SettingsActivity::class.java))
            return true
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Returning false even after a long-press step leaves normal focus movement working.
            if (event.isLongPress && event.action == KeyEvent.ACTION_DOWN) {
                swapEp(if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) NEXT_EP else PREV_EP)
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    // Neighbouring episodes are looked up by offsetting the numeric id of the current one
    private fun swapEp(step: Long) {
        // Before the lookup in onCreate shows an episode there is none to step from.
        if (!::episodeFragment.isInitialized) return
        lifecycleScope.launch(Dispatchers.IO) {
            LFDatabase.getInstance(applicationContext).episodes()
                .findById((episodeFragment.mEpisode.id.toLong() + step).toString())?.run {
                    // A hidden neighbour stops the step rather than being skipped over.
                    if (!hidden) {
                        withContext(Dispatchers.Main) {
                            App.makeToast("Промотываем эпизод")
                            showFragment(this@run)
                        }
                    }
                }

        }
    }

    companion object {
        const val NEXT_EP = 1L
        const val PREV_EP = -1L

        /**
         * Intent extra key whose value may be an Episode or an id String.
         */
        const val ARG = "episode"
    }

}
