/*
 * Shows a swipe-refreshable list of episodes for one tab, picked by a string resource id kept in
 * the fragment arguments. When the view is created, a background coroutine runs a one-time sync on
 * first launch, then fills mEpisodeList from the database and passes it to the adapter on the main
 * thread, hiding the activity's shared progress bar. A swipe fetches a page through the
 * synchronizer, reloads the list the same way and stops both indicators.
 */
package ru.norlanor.lostfilmtv.mobile.main.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.mobile.main.adapters.EpisodeCardAdapter
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.worker.NewEpisodeSynchronizer

class EpisodeTabFragment() : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    private val formatter = SimpleDateFormat("dd.MM.yyyy", Locale.ROOT)

    private lateinit var rv: RecyclerView
    private lateinit var adapter: EpisodeCardAdapter
    private lateinit var database: LFDatabase
    private lateinit var sw: SwipeRefreshLayout
    lateinit var mainProgressBar: LinearProgressIndicator

    /**
     * With no argument the value is 0, which isFav treats as the general tab.
     */
    private val tab: Int get() = arguments?.getInt("tab") ?: 0

    var mEpisodeList: List<Episode> = listOf()

    /**
     * The tab goes into arguments rather than a field, so the framework can restore it when it
     * recreates the fragment through the no-arg constructor.
     */
    constructor(tab: Int) : this() {
        arguments = Bundle().apply { putInt("tab", tab) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        database = LFDatabase.getInstance(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The bar belongs to the host activity, and GONE makes hide() remove it from the layout
        // instead of leaving blank space.
        mainProgressBar = requireActivity().findViewById(R.id.mobile_main_pb)
        mainProgressBar.setVisibilityAfterHide(View.GONE)
        return inflater.inflate(R.layout.mobile_rv, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch(Dispatchers.IO) {

            // The flag is cleared only after synchronize returns, so the first-run sync happens
            // once.
            if (SharedPrefs.firstRun) {
                NewEpisodeSynchronizer.synchronize(requireContext())
                SharedPrefs.firstRun = false
            }

            loadFromDB()

            withContext(Dispatchers.Main) {
                adapter.refreshAdapter(mEpisodeList)
                mainProgressBar.hide()
            }

        }

        sw = view.findViewById(R.id.swipe_refresh)
        sw.setOnRefreshListener(this)

        rv = view.findViewById(R.id.mobile_rv)

        setAdapter()


    }

    private fun setAdapter() {
        adapter = EpisodeCardAdapter()
        rv.adapter = adapter
    }



    // Keeps only the episodes listed in the config entry for this tab, newest release first
    @Synchronized
    private fun loadFromDB() {

        // A missing config entry gives an empty id list, which filters out every episode.
        val array = database.config().selectById(if (isFav(tab)) "newFavEpisode" else "newEpisode")?.value
            ?: listOf()

        // For example, 02.03.2021 sorts ahead of 15.01.2021 because the parsed dates are compared,
        // not the strings.
        mEpisodeList = (database.episodes().findAll() ?: listOf())
            .filter { episode -> array.contains(episode.id) }
            .sortedWith(compareByDescending { episode -> formatter.parse(episode.releaseDate) })
    }

    /**
     * Only mobile_tab_fav counts as favourites; any other id, including the default 0, uses the
     * general list.
     */
    private fun isFav(t: Int) = t == R.string.mobile_tab_fav

    override fun onRefresh() {
        mainProgressBar.show()
        lifecycleScope.launch(Dispatchers.IO) {
            NewEpisodeSynchronizer.getPage(requireContext(), if (isFav(tab)) 99 else 0, 1,3)
            loadFromDB()
            withContext(Dispatchers.Main) {
                adapter.refreshAdapter(mEpisodeList)
                // The shared bar is hidden only in this branch, so it stays visible if the refresh
                // indicator was already off.
                if (sw.isRefreshing) {
                    sw.isRefreshing = false

                    mainProgressBar.hide()

                }
            }
        }
    }



}
