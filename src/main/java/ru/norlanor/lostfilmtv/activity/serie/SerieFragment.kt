/*
 * Shows the episodes of one series as browse rows, one row per season. On creation it syncs the
 * series' seasons in the background, reads the episodes from the local database, and groups them
 * by season into an ordered map from header to episode list. It then builds one list row per entry
 * on the main thread. The header ids handed out while grouping double as row positions, so later
 * refreshes find each row by id. Clicking a visible episode opens its details screen, and an OK
 * result from there reloads the data and diffs it into the existing rows.
 */
package ru.norlanor.lostfilmtv.activity.serie

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.activity.details.episode.EpisodeDetailsActivity
import ru.norlanor.lostfilmtv.activity.main.presenter.EpisodePresenter
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.utils.Utils
import ru.norlanor.lostfilmtv.worker.SeasonSynchronizer

class SerieFragment : BrowseSupportFragment() {
    /**
     * Rebuilt on each load. mutableMapOf keeps insertion order, so rows follow the ascending
     * season order of the sorted grouping.
     */
    private val mEpisodesList = mutableMapOf<HeaderItem, List<Episode>>()

    private lateinit var mSerie: Series
    private lateinit var mRowsAdapter: ArrayObjectAdapter
    private lateinit var database: LFDatabase
    private lateinit var synchronizeJob: Job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        prepareEntranceTransition()

        database = LFDatabase.getInstance(requireContext())
        mRowsAdapter = ArrayObjectAdapter(ListRowPresenter())
        // The series must be passed under the "SE" key, as newInstance does, or this line throws.
        mSerie = arguments?.getParcelable<Series>("SE")!!

        buildUI()

        // The sync finishes before the database read, so rows show fresh data. Rows are built only
        // when at least one season was found.
        synchronizeJob = lifecycleScope.launch(Dispatchers.IO) {
            SeasonSynchronizer.synchronize(mSerie)
            startPostponedEnterTransition()

            if (loadFromDB()) {
                withContext(Dispatchers.Main) {
                    setAdapter()
                    progressBarManager.hide()
                }
            }
        }

        adapter = mRowsAdapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        postponeEnterTransition()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A zero delay shows the spinner at once. It is hidden only after the rows are built.
        progressBarManager.setInitialDelay(0)
        progressBarManager.show()

        view.post {
            lifecycleScope.launch(Dispatchers.IO) {
                synchronizeJob.join()
            }
        }
    }

    private fun buildUI() {
        title = mSerie.title
        headersState = HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true
        brandColor = resources.getColor(R.color.colorAccent, null)

        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
            if (item !is Episode) return@OnItemViewClickedListener
            if (item.hidden) return@OnItemViewClickedListener

            val intent = Intent(activity, EpisodeDetailsActivity::class.java)
            // Episodes numbered below 999 are passed by id, and all others are passed as the whole
            // object.
            if (item.episode < 999) {
                intent.putExtra(EpisodeDetailsActivity.ARG, item.id)
            } else {
                intent.putExtra(EpisodeDetailsActivity.ARG, item)
            }
            startActivityForResult(intent, UPDATE)
        }
    }

    /**
     * Sorting by season and then episode before grouping keeps each group in episode order. If the
     * query yields null, the previous map is left as it was.
     */
    internal fun loadFromDB(): Boolean {
        database.episodes()
            .findBySeriesId(mSerie.id)
            ?.filter { it.id.isNotBlank() }
            ?.sortedWith(compareBy({ it.season }, { it.episode }))
            ?.groupBy { it.season }
            ?.let { calculateFullEpisode(it.toMutableMap()) }

        return mEpisodesList.isNotEmpty()
    }

    private fun calculateFullEpisode(map: Map<Int, List<Episode>>) {
        val serverList = database.season().findAll(mSerie.id)
        mEpisodesList.clear()

        // Ids count up from 0 in map order and later serve as row indexes in mRowsAdapter.
        var i = 0L
        map.forEach { (season, episodes) ->
            val item: HeaderItem
            var firstItem = ""

            if (season != 999) {
                firstItem = "$season Сезон"
                item = HeaderItem(i++, firstItem)

                // Example: a season of 10 episodes with 3 hidden, 4 of the visible ones watched,
                // and a last visible finalEpisode of 12 shows 7 released out of 12 and 4 watched.
                // If there is no visible episode or finalEpisode is null, no description is set.
                episodes.lastOrNull { !it.hidden }?.finalEpisode?.let { final ->
                    val released = episodes.count { !it.hidden }
                    val watched = episodes.count { it.watched && !it.hidden }
                    item.description = "Количество вышедших серий: $released (из $final).\n" +
                                       "Просмотрено серий: $watched"
                }
            } else {
                firstItem = "Спец. эпизоды"
                item = HeaderItem(i++, firstItem)
            }

            // The whole-season card is added only when no episode in the season is hidden or
            // marked watchNext. episodes[0] always exists because groupBy never makes an empty
            // group.
            if (season != 999) {
                if (episodes.any { it.hidden || it.watchNext }) {
                    mEpisodesList[item] = episodes
                } else {
                    // Prepend a card that stands for the whole season
                    val data = serverList?.find { it.season == season }
                    val first = Utils.makeFullSeasonCard(episodes[0]).apply {
                        data?.let {
                            releaseDate = it.release
                            season_poster = it.poster
                        }
                        description = mSerie.description
                        watched = episodes.all { it.watched }
                    }

                    mEpisodesList[item] = mutableListOf(first).apply { addAll(episodes) }
                }
            } else
                mEpisodesList[item] = episodes
        }
    }

    /**
     * Each row is added at the index of its header id. The entrance transition prepared in
     * onCreate starts afterwards.
     */
    internal fun setAdapter() {
        mEpisodesList.forEach { (header, episodes) ->
            val episodeAdapter = ArrayObjectAdapter(EpisodePresenter())
            val id = header.id.toInt()
            val rowAdapter = Utils.copyIntoArrayObjectAdapter(episodes, episodeAdapter)
            mRowsAdapter.add(id, ListRow(header, rowAdapter))
        }
        startEntranceTransition()
    }

    /**
     * Rows are looked up by header id and cast, so this relies on the reload producing the same
     * headers in the same order as the last setAdapter call. Passing the diff callback to setItems
     * lets unchanged cards stay in place.
     */
    internal fun updateAdapter() {
        mEpisodesList.forEach { (header, episodes) ->
            val row = mRowsAdapter[header.id.toInt()] as ListRow
            val episodeAdapter = row.adapter as ArrayObjectAdapter

            row.headerItem.description = header.description
            episodeAdapter.setItems(episodes, Utils.getEpisodeDiffCallback())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == UPDATE && resultCode == Activity.RESULT_OK) {
            view?.post {
                lifecycleScope.launch(Dispatchers.IO) {
                    // The reload is skipped until the first build has added rows, because
                    // updateAdapter needs them.
                    if (mRowsAdapter.size() > 0) {
                        loadFromDB()
                        withContext(Dispatchers.Main) { updateAdapter() }
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "SerieFragment"
        const val UPDATE = 100

        /**
         * Stores the series under the key that onCreate reads.
         */
        fun newInstance(serie: Series) = SerieFragment().apply {
            arguments = Bundle(1).apply { putParcelable("SE", serie) }
        }
    }
}
