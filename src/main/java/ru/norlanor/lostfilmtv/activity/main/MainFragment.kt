/*
 * Builds the main browse screen as a leanback BrowseSupportFragment with headers turned off, whose
 * rows come from a BrowseAdapter fed by LiveData from two view models. Observers are attached in
 * onCreateView and the adapter is handed to the fragment in onViewCreated, which also starts a
 * background coroutine that runs the synchronizers. Clicks are routed by item type to episode,
 * series or movie activities. A shared-preference listener reloads both view models when a watched
 * setting changes and redraws cards when "card_scale" changes.
 */
package ru.norlanor.lostfilmtv.activity.main

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.activity.details.episode.EpisodeDetailsActivity
import ru.norlanor.lostfilmtv.activity.details.serie.SerieDetailsActivity
import ru.norlanor.lostfilmtv.activity.main.viewmodel.EpisodeViewModel
import ru.norlanor.lostfilmtv.activity.main.viewmodel.SeriesViewModel
import ru.norlanor.lostfilmtv.activity.search.SearchActivity
import ru.norlanor.lostfilmtv.activity.serie.SerieActivity
import ru.norlanor.lostfilmtv.app.AppStatic
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.database.entity.Movies
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.utils.AmazonLauncherUtils
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.utils.Utils
import ru.norlanor.lostfilmtv.worker.MoviesSynchronizer
import ru.norlanor.lostfilmtv.worker.NewEpisodeSynchronizer
import ru.norlanor.lostfilmtv.worker.SeasonSynchronizer
import ru.norlanor.lostfilmtv.worker.SeriesSynchronizer

class MainFragment : BrowseSupportFragment() {

    private val seriesViewModel: SeriesViewModel by viewModels()
    private val episodeViewModel: EpisodeViewModel by viewModels()

    /**
     * Created again in every onCreateView, so a recreated view gets a fresh adapter. The observers
     * reach it through this property and so always update the current one.
     */
    private lateinit var mAdapter: BrowseAdapter

    /**
     * Kept as a field because the platform SharedPreferences holds change listeners only weakly; a
     * listener stored nowhere else could be collected and stop firing.
     */
    private lateinit var mListener: SharedPreferences.OnSharedPreferenceChangeListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        headersState = BrowseSupportFragment.HEADERS_DISABLED
        isHeadersTransitionOnBackEnabled = false
        searchAffordanceColor = ContextCompat.getColor(requireContext(), R.color.colorAccent)

        setListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        mAdapter = BrowseAdapter()
        // The adapter must exist before this call, since observers may deliver a value at once.
        // Observers tied to viewLifecycleOwner are removed when the view is destroyed and attached
        // again on recreation.
        observeLD()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = mAdapter

        // Runs on the IO dispatcher so network and database work stays off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                NewEpisodeSynchronizer.synchronize(requireContext())
                SeasonSynchronizer.synchronizeFull(requireContext())
            } catch (e: Exception) {
                // sync errors are ignored
            }
            try {
                // firstRun is cleared only after both movies and series synchronize without
                // throwing.
                if (SharedPrefs.firstRun) {
                    MoviesSynchronizer.synchronize(requireContext())
                    SeriesSynchronizer.synchronize(requireContext())
                    SharedPrefs.firstRun = false
                }
            } catch (e: Exception) {
                // Any exception sets the flag back to true, so the full first-run sync is tried
                // again on the next start.
                SharedPrefs.firstRun = true
            }
        }

        // Starts the launcher service only after first run, on Google TV or Fire TV, and below
        // Android O (API 26); API 26 and later skip it.
        if (!SharedPrefs.firstRun && (Utils.isGoogleTv() || Utils.isFireTv()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            requireContext().startService(
                Intent(
                    requireContext(), AmazonLauncherUtils::class.java
                )
            )
    }

    private fun observeLD() {
        seriesViewModel.series.observe(viewLifecycleOwner) { series ->
            mAdapter.updateSeries(series)
        }
        seriesViewModel.movies.observe(viewLifecycleOwner) { movies ->
            mAdapter.updateMovies(movies)
        }

        episodeViewModel.newEpisodeListId.observe(viewLifecycleOwner) { ids ->
            mAdapter.setNewEpisodeListId(ids ?: emptyList())
        }

        episodeViewModel.allEpisode.observe(viewLifecycleOwner) { eps ->
            mAdapter.allEpisodeList = eps
            // An empty list is stored, but existing episode rows are not rebuilt; only a non-empty
            // list triggers updateEpisodes.
            if (eps.isNotEmpty()) {
                mAdapter.updateEpisodes()
            }
        }
        episodeViewModel.historyList.observe(viewLifecycleOwner) { ep ->
            mAdapter.updateHistoryList(ep)
        }

    }


    private fun setListener() {
        setOnSearchClickedListener {
            startActivity(Intent(requireContext(), SearchActivity::class.java))
        }
        onItemViewClickedListener =
            OnItemViewClickedListener { _: Presenter.ViewHolder?, item: Any?, _: RowPresenter.ViewHolder?, _: Row? ->
                when {
                    item is Episode -> {
                        // Example: an episode whose link contains "movies/" opens the series
                        // details screen with its series and isMovie=true. Any other link,
                        // including null, opens episode details by id.
                        if (item.link?.contains("movies/") == true)
                            startActivity(
                                Intent(
                                    requireActivity(), SerieDetailsActivity::class.java
                                ).putExtra("serie", item.series).putExtra("isMovie", true)
                            )
                        else
                            startActivity(
                                Intent(requireActivity(), EpisodeDetailsActivity::class.java).putExtra(
                                    EpisodeDetailsActivity.ARG, item.id
                                )
                            )
                    }
                    item is Series -> {
                        // The skipDetailSeries preference chooses between the series screen and
                        // the details screen; both receive the series id.
                        startActivity(if (SharedPrefs.skipDetailSeries) {
                            Intent(requireActivity(), SerieActivity::class.java).putExtra(
                                "serie", item.id
                            )
                        } else {
                            Intent(requireActivity(), SerieDetailsActivity::class.java).putExtra(
                                "serie", item.id
                            )
                        })
                    }
                    item is Movies -> {
                        startActivity(
                            Intent(requireActivity(), SerieDetailsActivity::class.java).putExtra(
                                "serie", item.id
                            ).putExtra("isMovie", item.isMovie == 1)
                        )
                    }
                }
            }

        mListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            // reload data when a watched setting changes
            if (key in AppStatic.watchedSetting) {
                seriesViewModel.update()
                episodeViewModel.update()
            }

            // "card_scale" changes only the card size, so the cards are redrawn without reloading
            // the view models.
            when (key) {
                "card_scale" -> mAdapter.redraw()
            }
        }
        SharedPrefs.appPrefs.registerOnSharedPreferenceChangeListener(mListener)
    }

    override fun onResume() {
        super.onResume()
        // Registering the same instance again adds no second callback in the platform
        // SharedPreferences, so this only makes sure the listener is registered.
        SharedPrefs.appPrefs.registerOnSharedPreferenceChangeListener(mListener)
    }

}
