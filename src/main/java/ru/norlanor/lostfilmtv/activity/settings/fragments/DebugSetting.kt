/*
 * Shows database and session diagnostics and lets the user run the three synchronizers by hand.
 * Each sync key first replaces its summary with a loading text. It then runs the synchronizer on
 * the IO dispatcher inside the fragment's lifecycle scope and calls updateInfo on the main thread.
 * updateInfo re-reads every table on IO and writes the counts back on Main.
 */
package ru.norlanor.lostfilmtv.activity.settings.fragments

import android.os.Bundle
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.worker.MoviesSynchronizer
import ru.norlanor.lostfilmtv.worker.NewEpisodeSynchronizer
import ru.norlanor.lostfilmtv.worker.SeriesSynchronizer

class DebugSetting : LeanbackPreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_debug)
        // Called after inflation, so findPreference can locate the summary rows.
        updateInfo()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {

        when (preference.key) {

            "new_episode" -> {
                findPreference<Preference>("db_episode")?.summary = "Получение информации..."
                lifecycleScope.launch(Dispatchers.IO) {
                    NewEpisodeSynchronizer.synchronize(requireContext())
                    withContext(Dispatchers.Main) { updateInfo() }
                }

                return true
            }

            "series" -> {
                findPreference<Preference>("db_series")?.summary = "Получение информации..."
                lifecycleScope.launch(Dispatchers.IO) {
                    SeriesSynchronizer.synchronize(requireContext())
                    withContext(Dispatchers.Main) { updateInfo() }
                }

                return true
            }

            "movies" -> {
                findPreference<Preference>("db_movies")?.summary = "Получение информации"
                lifecycleScope.launch(Dispatchers.IO) {
                    MoviesSynchronizer.synchronize(requireContext())
                    withContext(Dispatchers.Main) { updateInfo() }
                }

                return true
            }
        }

        // Any other key is reported as unhandled.
        return false
    }

    private fun updateInfo() {
        val db = LFDatabase.getInstance(requireContext())
        lifecycleScope.launch(Dispatchers.IO) {
            // Results for episodes and videos may be null and are treated as empty, while results
            // for series and movies are used as returned.
            val episodes = db.episodes().findAll().orEmpty()
            val series = db.series().findAll().size
            val videos = db.videos().findAll().orEmpty().size
            val movies = db.movies().findAll().size
            withContext(Dispatchers.Main) {
                findPreference<Preference>("db_series")?.summary = series.toString()
                // The calendar figure counts only hidden episodes that have a non-blank id and a
                // release date exactly 10 characters long. For example, of 3 hidden episodes with
                // dates of length 10, 10 and 0, it shows 2.
                findPreference<Preference>("db_episode")?.summary = "Всего: ${episodes.size} | В календаре : ${episodes.filter { it.hidden && it.id.isNotBlank() && it.releaseDate.isNotBlank() && it.releaseDate.length == 10 }.size}"
                findPreference<Preference>("db_video")?.summary = videos.toString()
                findPreference<Preference>("db_movies")?.summary = movies.toString()
            }
        }
        // Set at once on the calling thread, before the coroutine's table counts arrive.
        findPreference<Preference>("sess")?.summary = SharedPrefs.sessionId
    }
}
