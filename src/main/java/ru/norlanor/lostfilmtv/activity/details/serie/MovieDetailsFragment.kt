/*
 * Shows one movie in a Leanback details screen as an overview row with action buttons, followed by
 * a row of videos once they load. The movie arrives as a parcelable argument set by newInstance.
 * onCreate builds the rows, then on an IO coroutine refreshes the movie when needInfo asks for it
 * and syncs its videos, switching to the main thread for every adapter change. All action buttons
 * live in one SparseArrayObjectAdapter, which setupAction rebuilds either as the main set (watch
 * or wait, favourite, video) or as a quality picker once torrents are loaded. Every click is
 * handled in onItemClicked.
 */
package ru.norlanor.lostfilmtv.activity.details.serie

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.leanback.app.DetailsSupportFragment
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SparseArrayObjectAdapter
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.activity.WebActivity
import ru.norlanor.lostfilmtv.activity.details.serie.presenter.SerieDetailPresenter
import ru.norlanor.lostfilmtv.activity.details.serie.presenter.VideoPresenter
import ru.norlanor.lostfilmtv.activity.playvideo.PlayVideoActivity
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Movies
import ru.norlanor.lostfilmtv.database.entity.Video
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.BGManager
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.utils.Utils
import ru.norlanor.lostfilmtv.worker.MoviesSynchronizer
import ru.norlanor.lostfilmtv.worker.VideoSynchronizer

/**
 * Acts as its own item click listener, so action buttons and video cards both reach onItemClicked.
 * Row 0 of mRowAdapter is the DetailsOverviewRow added in buildAdapter; row 1, when present, is
 * the video ListRow.
 */
class MovieDetailsFragment : DetailsSupportFragment(), OnItemViewClickedListener {
    /**
     * Replaced by the database copy after a sync in onCreate; follow and sendIntent change it in
     * place and write it back.
     */
    private lateinit var mMovie: Movies
    /**
     * Set true only after loadTorrent gets a non-empty list; while it is true, Refresh clicks are
     * ignored.
     */
    var loaded = false
    private lateinit var mBackgroundManager: BGManager
    lateinit var mRowAdapter: ArrayObjectAdapter
    /**
     * Empty until the IO coroutine in onCreate reads the videos, and buildVideoRow does nothing
     * while it stays empty.
     */
    private var mVideoList: List<Video> = listOf()
    /**
     * Maps a quality key ("1080", "MP4" or "SD") to a torrent link and is filled by loadTorrent.
     * Its length decides whether Watch opens the picker directly or loads first, and whether the
     * picker shows qualities or Refresh.
     */
    var torrentList: JSONObject = JSONObject()
    private lateinit var database: LFDatabase

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Throws if the argument is absent, so the fragment must be created through newInstance.
        mMovie = BundleCompat.getParcelable(requireArguments(), ARG, Movies::class.java)!!
        database = LFDatabase.getInstance(requireContext())

        prepareEntranceTransition()

        buildAdapter()

        // The sync and database calls block, so they run on IO and each adapter change is wrapped
        // in withContext(Main). The video sync runs after the optional movie refresh, so it uses
        // the refreshed movie.
        lifecycleScope.launch(Dispatchers.IO) {
            if (mMovie.needInfo()) {
                MoviesSynchronizer.synchronize(mMovie)
                mMovie = database.movies().findById(mMovie.id)!!
                withContext(Dispatchers.Main) {
                    (mRowAdapter.get(0) as DetailsOverviewRow).item = mMovie
                    // The status just read decides between watching and waiting.
                    setupAction((mRowAdapter.get(0) as DetailsOverviewRow).actionsAdapter as SparseArrayObjectAdapter)
                    // RESULT_OK tells the launching activity that the stored movie changed.
                    requireActivity().setResult(Activity.RESULT_OK)
                }
            }
            VideoSynchronizer.synchronize(requireContext(), mMovie)
            // A null query result is treated as no videos.
            mVideoList = database.videos().findBySeriesId(mMovie.id) ?: listOf()
            withContext(Dispatchers.Main) {
                buildVideoRow()
            }

        }

    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        this.mBackgroundManager = BGManager(requireActivity())
        // With id 42 this loads imageHost + "/Images/42/Posters/poster.jpg".
        mBackgroundManager.updateBackground(SharedPrefs.imageHost + "/Images/" + mMovie.id + "/Posters/poster.jpg")
        return super.onCreateView(layoutInflater, viewGroup, bundle)
    }

    override fun onResume() {
        super.onResume()
        // onStop calls stop on the current manager, so resuming builds a new one before setting
        // the background again.
        this.mBackgroundManager = BGManager(requireActivity())
        mBackgroundManager.updateBackground(SharedPrefs.imageHost + "/Images/" + mMovie.id + "/Posters/poster.jpg")
    }

    override fun onStop() {
        super.onStop()
        mBackgroundManager.stop()
    }

    /**
     * Needs mMovie already set, because the overview row and setupAction read it.
     */
    private fun buildAdapter() {
        val classPresenterSelector = ClassPresenterSelector()

        val detailsOverviewRowPresenter = FullWidthDetailsOverviewRowPresenter(SerieDetailPresenter())
        detailsOverviewRowPresenter.actionsBackgroundColor = ContextCompat.getColor(requireContext(), R.color.colorAccent)
        // Black with alpha 0xD6, so the poster background still shows faintly behind the overview.
        detailsOverviewRowPresenter.backgroundColor = Color.parseColor("#D6000000")

        classPresenterSelector.addClassPresenter(DetailsOverviewRow::class.java, detailsOverviewRowPresenter)
        classPresenterSelector.addClassPresenter(ListRow::class.java, ListRowPresenter())

        mRowAdapter = ArrayObjectAdapter(classPresenterSelector)
        startEntranceTransition()

        val detailsOverviewRow = DetailsOverviewRow(mMovie)

        val actionSparseArrayObjectAdapter = SparseArrayObjectAdapter()

        setupAction(actionSparseArrayObjectAdapter)
        detailsOverviewRow.actionsAdapter = actionSparseArrayObjectAdapter
        mRowAdapter.add(detailsOverviewRow)
        onItemViewClickedListener = this
        adapter = mRowAdapter
    }

    /**
     * Adds the video ListRow only when update is false, and puts the Video button at key 2, after
     * keys 0 and 1. setupAction passes true to restore that button after clearing the actions
     * without adding a second row.
     */
    private fun buildVideoRow(update: Boolean = false) {
        if (mVideoList.isNotEmpty()) {
            if (!update) {
                val videoHeader = HeaderItem("Видео")
                val listRowAdapter = Utils.copyIntoArrayObjectAdapter(mVideoList, ArrayObjectAdapter(VideoPresenter()))

                mRowAdapter.add(ListRow(videoHeader, listRowAdapter))
            }
            val detailsOverviewRow = mRowAdapter.get(0) as DetailsOverviewRow
            val actionSparseArrayObjectAdapter = detailsOverviewRow.actionsAdapter as SparseArrayObjectAdapter
            actionSparseArrayObjectAdapter.set(2, Action(ACTION_VIDEO, "Видео"))
        }

    }

    /**
     * STATE_WATCH builds the quality picker: Back at key 100, then one button per quality that
     * torrentList holds (keys 300 to 302), or Refresh at key 200 when the list is empty. Keys
     * equal the action ids, and the adapter orders buttons by key, so Back comes first. Any other
     * state rebuilds the main set.
     */
    private fun setupAction(actionSparseArrayObjectAdapter: SparseArrayObjectAdapter, state: Long = 0) {
        if (state == STATE_WATCH) {
            actionSparseArrayObjectAdapter.clear()
            actionSparseArrayObjectAdapter.set(ACTION_BACK.toInt(), Action(ACTION_BACK, "Назад", "", ContextCompat.getDrawable(requireContext(), androidx.leanback.R.drawable.lb_ic_fast_rewind)))
            if (torrentList.length() > 0) {
                if (torrentList.has("1080"))
                    actionSparseArrayObjectAdapter.set(ACTION_FHD.toInt(), Action(ACTION_FHD, "FHD", "1080p", ContextCompat.getDrawable(requireContext(), androidx.leanback.R.drawable.lb_ic_hq)))
                if (torrentList.has("MP4"))
                    actionSparseArrayObjectAdapter.set(ACTION_MP4.toInt(), Action(ACTION_MP4, "MP4", "720p", ContextCompat.getDrawable(requireContext(), androidx.leanback.R.drawable.lb_ic_thumb_up)))
                if (torrentList.has("SD"))
                    actionSparseArrayObjectAdapter.set(ACTION_SD.toInt(), Action(ACTION_SD, "SD", "480p", ContextCompat.getDrawable(requireContext(), androidx.leanback.R.drawable.lb_ic_thumb_down)))
            } else {
                actionSparseArrayObjectAdapter.set(ACTION_REFRESH.toInt(), Action(ACTION_REFRESH, "Обновить список", "", ContextCompat.getDrawable(requireContext(), androidx.leanback.R.drawable.lb_ic_loop)))
            }
            return
        }
        actionSparseArrayObjectAdapter.clear()
        // status true offers Watch, with the subtitle "еще раз" once watched; false offers a Wait
        // button whose click does nothing.
        if (mMovie.status) {
            val watchText = if (mMovie.watched) "еще раз" else ""
            actionSparseArrayObjectAdapter.set(0, Action(ACTION_WATCH, "СМОТРЕТЬ", watchText, ContextCompat.getDrawable(requireContext(), androidx.leanback.R.drawable.lb_ic_play)))
        } else {
            actionSparseArrayObjectAdapter.set(0, Action(ACTION_WAIT, "ОЖИДАЕТСЯ", "", ContextCompat.getDrawable(requireContext(), R.drawable.ic_calendar)))
        }
        // not_favorited is true when the movie is not a favourite, so the button offers adding it.
        if (mMovie.not_favorited) {
            actionSparseArrayObjectAdapter.set(1, Action(ACTION_FOLLOW, "В Избранное"))
        } else {
            actionSparseArrayObjectAdapter.set(1, Action(ACTION_UNFOLLOW, "Убрать из избранного"))
        }
        buildVideoRow(true)
    }

    /**
     * Flips the favourite flag, saves it and calls the API on IO, then on the main thread sets
     * RESULT_OK and swaps the key 1 button to the opposite action. The button changes only after
     * the IO work returns.
     */
    private fun follow(fav: Boolean) {
        mMovie.not_favorited = !fav
        lifecycleScope.launch(Dispatchers.IO) {
            database.movies().update(mMovie)
            Api().setFollow(mMovie.id)
            withContext(Dispatchers.Main) {
                requireActivity().setResult(Activity.RESULT_OK)

                val detailsOverviewRow = adapter.get(0) as DetailsOverviewRow
                val actionSparseArrayObjectAdapter = detailsOverviewRow.actionsAdapter as SparseArrayObjectAdapter
                if (fav) {
                    actionSparseArrayObjectAdapter.set(1, Action(ACTION_UNFOLLOW, "Убрать из избранного"))
                } else {
                    actionSparseArrayObjectAdapter.set(1, Action(ACTION_FOLLOW, "В Избранное"))
                }
            }
        }
    }

    override fun onItemClicked(viewHolder: Presenter.ViewHolder?, obj: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        if (obj is Action) {
            // Actions exist only on the overview row, so this cast holds for every Action click.
            val actionSparseArrayObjectAdapter = (row as DetailsOverviewRow).actionsAdapter as SparseArrayObjectAdapter
            when (obj.id) {
                ACTION_UNFOLLOW -> follow(false)
                ACTION_FOLLOW -> follow(true)
                ACTION_WATCH -> {
                    // A list already loaded goes straight to the picker; otherwise it is fetched
                    // first.
                    if (torrentList.length() > 0) {
                        watch(actionSparseArrayObjectAdapter)
                    } else {
                        loadTorrent(actionSparseArrayObjectAdapter)
                    }

                }
                ACTION_WAIT -> {}
                ACTION_REFRESH -> {
                    if (!loaded) {
                        loadTorrent(actionSparseArrayObjectAdapter)
                    }
                }
                ACTION_VIDEO -> {
                    // Moves focus to row 1, the video ListRow, which this button appears
                    // alongside.
                    setSelectedPosition(1, true)

                }
                // Returns from the picker to the main action set.
                ACTION_BACK ->
                    setupAction(actionSparseArrayObjectAdapter)
                ACTION_FHD -> sendIntent("1080")
                ACTION_MP4 -> sendIntent("MP4")
                ACTION_SD -> sendIntent("SD")
                else -> {
                    App.makeToast("Oops")
                }
            }
        } else if (obj is Video) {
            // Video cards open in-app playback with maxQualityLink as mp4 data and the Video
            // itself as an extra.
            val intent = Intent(requireContext(), PlayVideoActivity::class.java)
            intent.setDataAndType(Uri.parse(obj.maxQualityLink), "video/mp4")
            intent.putExtra("video", obj)
            startActivity(intent)

        }
    }

    /**
     * Fetches on IO using the movie id with "001001" appended, so id 42 gives "42001001". A
     * non-empty result opens the picker. An empty one opens WebActivity on the site's search page
     * for the same value, with request code 1111.
     */
    private fun loadTorrent(actionSparseArrayObjectAdapter: SparseArrayObjectAdapter) {
        lifecycleScope.launch(Dispatchers.IO) {
            torrentList = Api().getTorrentList("${mMovie.id}001001")
            withContext(Dispatchers.Main) {
                if (torrentList.length() > 0) {
                    loaded = true
                    watch(actionSparseArrayObjectAdapter)
                } else {
                    val intent = Intent(requireContext(), WebActivity::class.java)
                    intent.data = Uri.parse("https://${SharedPrefs.wwwHost}/v_search.php?a=${mMovie.id}001001")
                    startActivityForResult(intent, 1111)
                }
            }
        }

    }

    /**
     * Switches the actions to the quality picker.
     */
    fun watch(actionSparseArrayObjectAdapter: SparseArrayObjectAdapter) {
        setupAction(actionSparseArrayObjectAdapter, STATE_WATCH)
    }

    /**
     * Quality buttons are added only for keys present in torrentList, so getString finds the link.
     * The movie is marked used and watched only after the intent has been started.
     */
    private fun sendIntent(quality: String) {
        if (torrentList.length() > 0) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.putExtra("title", "[LF] ${mMovie.title} / $quality")
            // Prepending only "https:" gives a full URL when img is protocol-relative, for example
            // "//host/p.jpg".
            intent.putExtra("poster", "https:${mMovie.img}")
            intent.setDataAndType(Uri.parse(torrentList.getString(quality)), "application/x-bittorrent")
            // Checks that some installed app handles application/x-bittorrent before starting,
            // since startActivity would fail without one.
            val activities = requireContext().packageManager.queryIntentActivities(intent, 0)
            if (activities.isNotEmpty()) {
                startActivity(intent)
                lifecycleScope.launch(Dispatchers.IO) {
                    mMovie.used()
                    mMovie.watched = true
                    database.movies().update(mMovie)
                }
            } else {
                App.makeToast("Нет приложения для открытия torrent файлов.")
            }

        }
    }

    companion object {
        /**
         * Ids 1 to 5 belong to the main set, where keys 0 to 2 hold them; 100 to 302 belong to the
         * picker and double as its keys.
         */
        const val ACTION_WATCH = 1L
        const val ACTION_REFRESH = 200L
        const val ACTION_BACK = 100L
        const val ACTION_FHD = 300L
        const val ACTION_MP4 = 301L
        const val ACTION_SD = 302L
        const val ACTION_FOLLOW = 2L
        const val ACTION_UNFOLLOW = 3L
        const val ACTION_VIDEO = 4L
        const val ACTION_WAIT = 5L

        /**
         * Selects the picker in setupAction; any other value, including the default 0, selects the
         * main set.
         */
        const val STATE_WATCH = 10L
        private const val ARG = "movie"
        fun newInstance(movie: Movies): MovieDetailsFragment {
            return MovieDetailsFragment().apply { arguments = Bundle().apply { putParcelable(ARG, movie) } }
        }
    }
}
