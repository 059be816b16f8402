/*
 * Shows a list of series cards loaded from the local database, sorted by title and optionally
 * limited to favorites. The tab id is kept in the arguments bundle and decides whether the
 * favorites filter applies. The first load runs a synchronization only when the table is empty,
 * and pull-to-refresh always synchronizes before reloading. Both paths query on the IO dispatcher,
 * then filter and sort on the main thread before updating the adapter and hiding the activity's
 * shared progress bar.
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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.mobile.main.adapters.SeriesCardAdapter
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.worker.SeriesSynchronizer

/**
 * The no-argument constructor lets the system recreate the fragment, and the tab survives because
 * it lives in arguments.
 */
class SeriesTabFragment() : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    lateinit var sw: SwipeRefreshLayout
    lateinit var mainProgressBar: LinearProgressIndicator
    lateinit var adapter: SeriesCardAdapter

    var mSeriesList: List<Series> = listOf()
    private lateinit var db: LFDatabase
    private lateinit var rv: RecyclerView
    val tab: Int get() = arguments?.getInt("tab") ?: 0

    constructor(tab: Int) : this() {
        arguments = Bundle().apply { putInt("tab", tab) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        db = LFDatabase.getInstance(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainProgressBar = requireActivity().findViewById(R.id.mobile_main_pb)
        // After hide() the indicator becomes GONE and frees its layout space.
        mainProgressBar.setVisibilityAfterHide(View.GONE)
        return inflater.inflate(R.layout.mobile_rv, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Main block below cannot run before this method returns on the main thread, so
        // adapter is assigned by then.
        lifecycleScope.launch(Dispatchers.IO) {
            mSeriesList = db.series().findAll()
            if (mSeriesList.isEmpty()) {
                // firstRun is true only while this synchronization is running.
                SharedPrefs.firstRun = true
                SeriesSynchronizer.synchronize(requireContext())
                SharedPrefs.firstRun = false
                mSeriesList = db.series().findAll()
            }

            withContext(Dispatchers.Main) {
                // Keeps only series whose not_favorited is false.
                mSeriesList = if (isFav(tab)) mSeriesList.filter { it.not_favorited.not() } else mSeriesList

                adapter.refreshAdapter(mSeriesList.sortedBy { it.title })
                mainProgressBar.hide()
            }
        }
        sw = view.findViewById(R.id.swipe_refresh)
        sw.setOnRefreshListener(this)

        rv = view.findViewById(R.id.mobile_rv)
        setAdapter()
    }

    private fun setAdapter() {
        adapter = SeriesCardAdapter()
        rv.adapter = adapter
    }

    override fun onRefresh() {
        mainProgressBar.show()
        lifecycleScope.launch(Dispatchers.IO) {
            SharedPrefs.firstRun = true
            SeriesSynchronizer.synchronize(requireContext())
            SharedPrefs.firstRun = false
            mSeriesList = db.series().findAll()

            withContext(Dispatchers.Main) {
                mSeriesList = if (isFav(tab)) mSeriesList.filter { it.not_favorited.not() } else mSeriesList

                adapter.refreshAdapter(mSeriesList.sortedBy { it.title })
                // Stops the swipe spinner that the refresh gesture started.
                sw.isRefreshing = false
                mainProgressBar.hide()
            }
        }
    }

    /**
     * The tab is a string resource id, so a fragment built with R.string.mobile_tab_fav gets the
     * favorites filter.
     */
    fun isFav(t: Int): Boolean = t == R.string.mobile_tab_fav
}
