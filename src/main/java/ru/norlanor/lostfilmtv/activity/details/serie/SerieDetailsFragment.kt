/*
 * Shows a leanback details screen for one series passed in the fragment arguments, with a details
 * row of actions and, once loaded, a row of videos. onCreate builds the details row first, then an
 * IO coroutine syncs season info if needed and syncs videos, switching to the main thread to
 * update rows. Index 0 of mRowAdapter always holds the DetailsOverviewRow, which the coroutine,
 * buildVideoRow and follow all read back. Clicks go through onItemClicked to follow, season
 * navigation, the video row or playback. The host activity gets RESULT_OK whenever series data or
 * follow state changes.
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

import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.activity.details.serie.presenter.SerieDetailPresenter
import ru.norlanor.lostfilmtv.activity.details.serie.presenter.VideoPresenter
import ru.norlanor.lostfilmtv.activity.playvideo.PlayVideoActivity
import ru.norlanor.lostfilmtv.activity.serie.SerieActivity
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.database.entity.Video
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.BGManager
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.utils.Utils
import ru.norlanor.lostfilmtv.worker.SeasonSynchronizer
import ru.norlanor.lostfilmtv.worker.VideoSynchronizer

class SerieDetailsFragment : DetailsSupportFragment(),
    OnItemViewClickedListener {

    /**
     * Replaced by a fresh database row after a season sync; follow changes not_favorited on this
     * object in place.
     */
    lateinit var mSeries: Series

    private lateinit var database: LFDatabase

    private lateinit var mRowAdapter: ArrayObjectAdapter

    private lateinit var mBackgroundManager: BGManager

    /**
     * Assigned only inside the coroutine just before buildVideoRow, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mVideoList: List<Video>

    companion object {
        // Ids matched in onItemClicked; ACTION_VIDEO is added only when the series has at least
        // one video.
        const val ACTION_SEASON = 1L
        const val ACTION_FOLLOW = 2L
        const val ACTION_UNFOLLOW = 3L
        const val ACTION_VIDEO = 4L

        private const val ARG = "serie"

        // onCreate reads the series back with !!, so a fragment built without this factory crashes
        // there.
        fun newInstance(serie: Series): SerieDetailsFragment {
            return SerieDetailsFragment().apply { arguments = Bundle().apply { putParcelable(ARG, serie) } }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSeries = BundleCompat.getParcelable(requireArguments(), ARG, Series::class.java)!!

        database = LFDatabase.getInstance(requireContext())

        // Paired with startEntranceTransition, which buildAdapter calls.
        prepareEntranceTransition()
        buildAdapter()

        // Runs on lifecycleScope, so the work is cancelled when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            // load info
            if (mSeries.needInfo()) {
                SeasonSynchronizer.synchronize(mSeries)
                // Reloads the row so the screen shows the fields the synchronizer stored; setting
                // row.item lets the details row rebind to the new object.
                mSeries = database.series().findById(mSeries.id)!!
                withContext(Dispatchers.Main) {
                    val row = mRowAdapter[0] as DetailsOverviewRow
                    row.item = mSeries
                    // Tells the caller the series info changed.
                    requireActivity().setResult(Activity.RESULT_OK)
                }
            }
            // load videos
            VideoSynchronizer.synchronize(requireContext(), mSeries)
            // A null result counts as no videos, so buildVideoRow adds nothing.
            mVideoList = database.videos().findBySeriesId(mSeries.id)
                    ?: listOf<Video>()
            withContext(Dispatchers.Main) {
                buildVideoRow()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBackgroundManager = BGManager(this.requireActivity())
        // Poster URL built from the image host and series id, e.g. id 42 gives imageHost +
        // "/Images/42/Posters/poster.jpg".
        mBackgroundManager.updateBackground(SharedPrefs.imageHost + "/Images/" + mSeries.id + "/Posters/poster.jpg")

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Makes a new manager that replaces the one from onCreateView; onStop stops whichever is
        // current.
        mBackgroundManager = BGManager(this.requireActivity())
        mBackgroundManager.updateBackground(SharedPrefs.imageHost + "/Images/" + mSeries.id + "/Posters/poster.jpg")
    }

    override fun onStop() {
        super.onStop()
        mBackgroundManager.stop()
    }

    private fun buildAdapter() {
        val selector = ClassPresenterSelector()

        // Attach your media item details presenter to the row presenter:
        val presenter =
            FullWidthDetailsOverviewRowPresenter(SerieDetailPresenter())
        // Alpha D6 is 214 of 255, about 84% opaque black behind the details.
        presenter.backgroundColor = Color.parseColor("#D6000000")
        presenter.actionsBackgroundColor = ContextCompat.getColor(requireContext(), R.color.colorAccent)

        selector.addClassPresenter(DetailsOverviewRow::class.java, presenter)
        selector.addClassPresenter(ListRow::class.java, ListRowPresenter())
        mRowAdapter = ArrayObjectAdapter(selector)
        startEntranceTransition()

        val row = DetailsOverviewRow(mSeries)

        // Actions are keyed by slot: 0 seasons, 1 follow or unfollow, 2 videos; the sparse adapter
        // orders them by key, so the later video action still sits last.
        val adapter = SparseArrayObjectAdapter()
        setupAction(adapter)
        row.actionsAdapter = adapter

        mRowAdapter.add(row)

        onItemViewClickedListener = this
        setAdapter(mRowAdapter)
    }

    private fun buildVideoRow() {
        // With no videos, neither the row nor the video action is added.
        if (mVideoList.isNotEmpty()) {
            val header = HeaderItem("Видео")

            val list = Utils.copyIntoArrayObjectAdapter(mVideoList, ArrayObjectAdapter(VideoPresenter()))
            mRowAdapter.add(ListRow(header, list))
            val row = mRowAdapter[0] as DetailsOverviewRow
            val adapter = row.actionsAdapter as SparseArrayObjectAdapter
            adapter[2] = Action(ACTION_VIDEO, "Видео")
        }
    }

    private fun setupAction(adapter: SparseArrayObjectAdapter) {
        adapter[0] = Action(
            ACTION_SEASON, "Сезоны", "", ContextCompat.getDrawable(
                requireContext(),
                androidx.leanback.R.drawable.lb_ic_play
            )
        )
        // An inverted flag: true means not in favourites, so the follow action is shown.
        if (mSeries.not_favorited)
            adapter[1] = Action(
                ACTION_FOLLOW,
                "В Избранное"
            )
        else
            adapter[1] = Action(
                ACTION_UNFOLLOW,
                "Убрать из избранного"
            )
    }

    private fun follow(fav: Boolean) {
        // Local state changes at once; the database write and request happen in the background.
        mSeries.not_favorited = !fav

        lifecycleScope.launch(Dispatchers.IO) {
            database.series().update(mSeries)
            // Send request
            Api().setFollow(mSeries.id)
            requireActivity().setResult(
                Activity.RESULT_OK
            )
        }

        // The fragment's adapter is mRowAdapter, whose first item is the details row; replacing
        // key 1 swaps the button without rebuilding the row.
        val actions =
            (adapter[0] as DetailsOverviewRow).actionsAdapter as SparseArrayObjectAdapter

        if (fav) {
            actions[1] = Action(
                ACTION_UNFOLLOW,
                "Убрать из избранного"
            )
        } else {

            actions[1] = Action(
                ACTION_FOLLOW,
                "В Избранное"
            )
        }
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?, item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
        if (item is Action) {
            when (item.id) {
                ACTION_SEASON -> {
                    startActivity(
                        Intent(requireActivity(), SerieActivity::class.java)
                            .putExtra("serie", mSeries)
                    )
                }
                ACTION_FOLLOW -> follow(true)
                ACTION_UNFOLLOW -> follow(false)
                // Position 1 is the video list row, the only row added after the details row.
                ACTION_VIDEO -> setSelectedPosition(1, true)
                else -> {
                    // Reached for any action id not listed above.
                    App.makeToast("Whoops!")
                }
            }
            return
        }

        // Video items come from the video row and play from their highest quality link as mp4,
        // with the video itself passed as an extra.
        if (item is Video) {
            val intent =
                Intent(requireContext(), PlayVideoActivity::class.java)
                    .setDataAndType(Uri.parse(item.maxQualityLink), "video/mp4")
                        .putExtra("video", item)
            startActivity(
                intent
            )
        }
    }
}
