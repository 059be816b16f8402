/*
 * Shows upcoming episodes as a browse screen with one row per release date. onCreate sets up the
 * empty row adapter and the header UI. It then fetches featured episodes on an IO coroutine,
 * falling back to the local database when that list is empty. Both paths fill mListEpisode, which
 * initAdapter turns into rows on the main thread before the progress bar is hidden. onViewCreated
 * shows the progress bar at once while that job runs.
 */
package ru.norlanor.lostfilmtv.activity.calendar

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.lifecycle.lifecycleScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.activity.details.serie.SerieDetailsActivity
import ru.norlanor.lostfilmtv.activity.main.presenter.EpisodePresenter
import ru.norlanor.lostfilmtv.activity.serie.SerieActivity
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.utils.Utils
import ru.norlanor.lostfilmtv.worker.FeaturedEpisodeSynchronizer

class CalendarFragment : BrowseSupportFragment() {
    /**
     * Uses dd.MM.yyyy with the root locale both for the title and for ordering release dates, so
     * today's key equals the title string.
     */
    private val formatter = SimpleDateFormat("dd.MM.yyyy", Locale.ROOT)
    /**
     * Handle of the load coroutine started in onCreate, assigned right after launch.
     */
    internal lateinit var synchronizeJob: Job
    private lateinit var mRowAdapter: ArrayObjectAdapter
    private lateinit var mDatabase: LFDatabase
    private var mFeaturedEpisodes: MutableList<Episode> = ArrayList()
    /**
     * Maps each release date to its episodes in ascending date order; it is filled on the IO
     * thread and read only by initAdapter afterwards.
     */
    private lateinit var mListEpisode: Map<String, List<Episode>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mRowAdapter = ArrayObjectAdapter(ListRowPresenter())
        mDatabase = LFDatabase.getInstance(requireContext())

        // The entrance transition is prepared only on first creation; buildUI and initAdapter
        // start it.
        if (savedInstanceState == null) {
            prepareEntranceTransition()
        }

        buildUI()

        lifecycleScope.launch(Dispatchers.IO) {
            mFeaturedEpisodes = FeaturedEpisodeSynchronizer.synchronize().toMutableList()

            if (mFeaturedEpisodes.isNotEmpty()) {
                prepareEpisode()
            } else {
                loadFromDB()
            }

            // Rows and the progress bar are changed on the main thread, only after mListEpisode
            // has been assigned.
            withContext(Dispatchers.Main) {
                initAdapter()
                progressBarManager.hide()
            }
        }.also { synchronizeJob = it }

        // The adapter is attached while still empty; rows appear as initAdapter adds them.
        adapter = mRowAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A zero delay shows the spinner immediately instead of after the default wait.
        progressBarManager.setInitialDelay(0)
        progressBarManager.show()

        view.post {
            lifecycleScope.launch(Dispatchers.IO) {
                synchronizeJob.join()
            }
        }
    }

    private fun buildUI() {
        title = formatter.format(Date().time)
        headersState = HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true

        brandColor = resources.getColor(R.color.colorAccent, null)

        // Only Episode items react. A link of "movies" opens the details screen as a movie keyed
        // by the episode id; any other opens the series screen keyed by episode.series.
        onItemViewClickedListener = OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            (item as? Episode)?.let { episode ->
                if (episode.link == "movies") {
                    startActivity(Intent(requireContext(), SerieDetailsActivity::class.java).apply {
                        putExtra("isMovie", true)
                        putExtra("serie", episode.id)
                    })
                } else {
                    startActivity(Intent(context, SerieActivity::class.java).apply {
                        putExtra("serie", episode.series)
                    })
                }
            }
        }

        startEntranceTransition()
    }

    internal fun initAdapter() {
        for ((key, value) in mListEpisode) {
            // The title holds today's date in the key format, so today's row gets the fixed label
            // and keeps the date as its description.
            val headerItem = if (key == title) {
                HeaderItem("Сегодня").apply { description = key }
            } else {
                HeaderItem(key)
            }

            val rowAdapter = Utils.copyIntoArrayObjectAdapter(value, ArrayObjectAdapter(EpisodePresenter()))
            mRowAdapter.add(ListRow(headerItem, rowAdapter))

            startEntranceTransition()
        }
    }

    private fun prepareEpisode() {
        // Keeps hidden episodes that have an id and a ten-character date. It sorts them by parsed
        // date, not text, so 15.03.2021 precedes 01.04.2021, then groups them, with groupBy
        // keeping that order.
        mListEpisode = mFeaturedEpisodes.asSequence()
                .filter { it.hidden && it.id.isNotBlank() && it.releaseDate.isNotBlank() && it.releaseDate.length == 10 }
                .sortedWith { a, b -> compareValues(formatter.parse(a.releaseDate), formatter.parse(b.releaseDate)) }
                .groupBy { it.releaseDate }
    }

    private fun loadFromDB() {
        // Applies the same filter, order and grouping as prepareEpisode to all stored episodes; a
        // null from findAll yields an empty map.
        mListEpisode = mDatabase.episodes().findAll().orEmpty().asSequence()
                .filter { it.hidden && it.id.isNotBlank() && it.releaseDate.isNotBlank() && it.releaseDate.length == 10 }
                .sortedWith { a, b -> compareValues(formatter.parse(a.releaseDate), formatter.parse(b.releaseDate)) }
                .groupBy { it.releaseDate }
    }
}
