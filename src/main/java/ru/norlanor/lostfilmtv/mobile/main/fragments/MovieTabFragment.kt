/*
 * Shows the movie list stored in the local database and, on the favourites tab, hides entries
 * flagged as not favourited. Loading starts when the view is created and runs again on
 * swipe-to-refresh. Both paths read on the IO dispatcher and update the adapter on the main
 * thread. The first load runs MoviesSynchronizer only when the table is empty, while a refresh
 * always runs it. SharedPrefs.firstRun is set to true around each synchronize call. mMovieList
 * holds the latest result and is overwritten by whichever load finishes last.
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
import ru.norlanor.lostfilmtv.database.entity.Movies
import ru.norlanor.lostfilmtv.mobile.main.adapters.MovieCardAdapter
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.worker.MoviesSynchronizer
import ru.norlanor.lostfilmtv.worker.SeriesSynchronizer

class MovieTabFragment : Fragment, SwipeRefreshLayout.OnRefreshListener {

    lateinit var sw: SwipeRefreshLayout

    private lateinit var rv: RecyclerView

    private lateinit var db: LFDatabase
    lateinit var adapter: MovieCardAdapter

    lateinit var mainProgressBar: LinearProgressIndicator

    var mMovieList: List<Movies> = emptyList()

    /**
     * Holds a string resource id, not a position. Without arguments it falls back to 0, which
     * never equals R.string.mobile_tab_fav, so that case gets the unfiltered list.
     */
    val tab: Int get() = arguments?.getInt("tab") ?: 0

    constructor() : super()

    /**
     * The tab goes into arguments rather than a field so a fragment recreated through the
     * no-argument constructor still reads it.
     */
    constructor(tab: Int) : this() {
        arguments = Bundle().apply { putInt("tab", tab) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        db = LFDatabase.getInstance(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The indicator lives in the activity layout, so every tab fragment shows and hides the
        // same bar.
        mainProgressBar = requireActivity().findViewById(R.id.mobile_main_pb)
        mainProgressBar.setVisibilityAfterHide(View.GONE)
        return inflater.inflate(R.layout.mobile_rv, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The main-thread block below uses adapter, which setAdapter assigns synchronously before
        // onViewCreated returns, so the posted block runs after it is set.
        lifecycleScope.launch(Dispatchers.IO) {
            mMovieList = db.movies().findAll()
            if (mMovieList.isEmpty()) {
                SharedPrefs.firstRun = true
                MoviesSynchronizer.synchronize(requireContext())
                SharedPrefs.firstRun = false
                mMovieList = db.movies().findAll()
            }
            withContext(Dispatchers.Main) {
                if (tab.isFav()) {
                    // The test "!= true" keeps rows whose not_favorited is false or null and drops
                    // only true.
                    mMovieList = mMovieList.filter { it.not_favorited != true }
                }
                // Sorting by title gives the adapter a stable order regardless of the database row
                // order.
                adapter.refreshAdapter(mMovieList.sortedBy { it.title })
                mainProgressBar.hide()
            }
        }
        sw = view.findViewById(R.id.swipe_refresh)
        sw.setOnRefreshListener(this)

        rv = view.findViewById(R.id.mobile_rv)
        setAdapter()
    }

    private fun setAdapter() {
        adapter = MovieCardAdapter()
        rv.adapter = adapter
    }

    override fun onRefresh() {
        mainProgressBar.show()
        lifecycleScope.launch(Dispatchers.IO) {
            SharedPrefs.firstRun = true
            MoviesSynchronizer.synchronize(requireContext())
            SharedPrefs.firstRun = false
            mMovieList = db.movies().findAll()
            withContext(Dispatchers.Main) {
                if (tab.isFav()) {
                    mMovieList = mMovieList.filter { it.not_favorited != true }
                }
                adapter.refreshAdapter(mMovieList.sortedBy { it.title })
                // This stops the swipe spinner, which stays visible until the reload completes.
                sw.isRefreshing = false
                mainProgressBar.hide()
            }
        }
    }

    private fun Int.isFav(): Boolean = this == R.string.mobile_tab_fav
}
