/*
 * Builds the six rows of a leanback browse screen: new episodes, favourite series, all series, new
 * series, watch history and movies, at fixed positions 0 to 5. Each row starts as a shimmer
 * placeholder under a header with id 0. The first update with data swaps the placeholder for a
 * titled ListRow, and later updates diff new items into that row's existing adapter. The series
 * and movie helpers split and sort the data by row index, and the user's sort and hide preferences
 * are read on each update.
 */
package ru.norlanor.lostfilmtv.activity.main

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.activity.main.presenter.EpisodePresenter
import ru.norlanor.lostfilmtv.activity.main.presenter.MoviesPresenter
import ru.norlanor.lostfilmtv.activity.main.presenter.RoundedListRowPresenter
import ru.norlanor.lostfilmtv.activity.main.presenter.SeriesPresenter
import ru.norlanor.lostfilmtv.activity.main.presenter.ShimmerPresenter
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.database.entity.Movies
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.utils.Utils

class BrowseAdapter : ArrayObjectAdapter(RoundedListRowPresenter()) {
    private val context = App.context

    /**
     * Header id 0 marks a row that still holds its placeholder; every update method tests for this
     * id before choosing between replacing the row and diffing into it.
     */
    private val emptyHeader: HeaderItem = HeaderItem(0, "")

    private val newEpisodeHeader = HeaderItem(context.getString(R.string.new_episodes))
    private val favSeriesHeader = HeaderItem(context.getString(R.string.fav_series))
    private val allSeriesHeader = HeaderItem(context.getString(R.string.all_series))
    private val newSeriesHeader = HeaderItem(context.getString(R.string.new_series))
    private val historyHeader = HeaderItem(context.getString(R.string.history_watch))
    private val allMoviesHeader = HeaderItem(context.getString(R.string.all_movies))

    /**
     * Ids of new episodes in display order; they are resolved against allEpisodeList only when the
     * new-episodes row is rebuilt.
     */
    private var newEpisodeListId: List<String> = listOf()
    /**
     * Setting this alone does not refresh row 0; the row picks it up on the next updateEpisodes or
     * setNewEpisodeListId call.
     */
    var allEpisodeList: List<Episode> = listOf()

    init {
        // Indices here fix the row layout that the update methods rely on.
        add(0, ListRow(emptyHeader, ShimmerPresenter(5).row))
        add(1, ListRow(emptyHeader, ShimmerPresenter(5).row))
        add(2, ListRow(emptyHeader, ShimmerPresenter(5).row))
        add(3, ListRow(emptyHeader, ShimmerPresenter(5).row))
        add(4, ListRow(emptyHeader, ShimmerPresenter(5).row))
        add(5, ListRow(emptyHeader, ShimmerPresenter(5).row))
    }


    /**
     * An empty list leaves every row as it is, including the placeholders.
     */
    fun updateSeries(list: List<Series>) {
        if (list.isEmpty()) return
        val seriesRow = getSeriesRowItem(list)
        for (row in seriesRow.keys) {
            val seriesElement = get(row) as ListRow
            if (seriesElement.headerItem.id == 0L) {
                // Only keys 1 to 3 come from getSeriesRowItem, so the return branch is never
                // reached with its output.
                val header = when (row) {
                    1 -> favSeriesHeader
                    2 -> allSeriesHeader
                    3 -> newSeriesHeader
                    else -> return
                }
                val rowAdapter =
                    Utils.copyIntoArrayObjectAdapter(
                        seriesRow[row]!!,
                        ArrayObjectAdapter(SeriesPresenter())
                    )
                replace(
                    row,
                    ListRow(header, rowAdapter)
                )
            } else {
                val rowAdapter = seriesElement.adapter as ArrayObjectAdapter
                // Diffing keeps the existing row and its presenter, so only changed series are
                // rebound.
                rowAdapter.setItems(seriesRow[row]!!, Utils.getSeriesDiffCallback())
            }
        }
    }

    fun updateMovies(list: List<Movies>) {
        if (list.isEmpty()) return
        val moviesRow = getMoviesRowItem(list)
        for (row in moviesRow.keys) {
            val moviesElement = get(row) as ListRow
            if (moviesElement.headerItem.id == 0L) {
                when (row) {
                    // Movies always go to row 5, the only key getMoviesRowItem produces.
                    5 -> allMoviesHeader
                    else -> return
                }.also { header ->
                    replace(
                        row,
                        ListRow(
                            header, Utils.copyIntoArrayObjectAdapter(
                                moviesRow[row]!!,
                                ArrayObjectAdapter(MoviesPresenter())
                            )
                        )
                    )
                }
            } else {
                (moviesElement.adapter as ArrayObjectAdapter).setItems(
                    moviesRow[row]!!,
                    Utils.getMoviesDiffCallback()
                )
            }
        }
    }

    fun updateHistoryList(list: List<Episode>) {
        val epListRow = get(4) as ListRow
        // A placeholder is replaced only when there is history to show.
        if (epListRow.headerItem.id == 0L && list.isNotEmpty()) {
            replace(
                4,
                ListRow(
                    historyHeader, Utils.copyIntoArrayObjectAdapter(
                        list,
                        ArrayObjectAdapter(
                            EpisodePresenter()
                        )
                    )
                )
            )
        } else {
            // An empty list clears the row's items, whether it is still the placeholder or already
            // titled.
            if (list.isNotEmpty()) {
                (epListRow.adapter as ArrayObjectAdapter).setItems(
                    list,
                    Utils.getEpisodeDiffCallback()
                )
            } else {
                (epListRow.adapter as ArrayObjectAdapter).clear()
            }
        }
    }


    /**
     * Unlike the other updates, this one has no empty check, so row 0 is titled even when no new
     * episode matches.
     */
    fun updateEpisodes() {
        val epListRow = get(0) as ListRow
        if (epListRow.headerItem.id == 0L) {
            replace(
                0,
                ListRow(
                    newEpisodeHeader, Utils.copyIntoArrayObjectAdapter(
                        getEpForList(),
                        ArrayObjectAdapter(
                            EpisodePresenter()
                        )
                    )
                )
            )
        } else {
            (epListRow.adapter as ArrayObjectAdapter).setItems(
                getEpForList(),
                Utils.getEpisodeDiffCallback()
            )
        }
    }

    fun setNewEpisodeListId(list: List<String>) {
        newEpisodeListId = list
        // Rebuilds only when both lists are present, so a partial load keeps the current row.
        if (allEpisodeList.isNotEmpty() && list.isNotEmpty()) updateEpisodes()
    }

    /**
     * Output follows the order of newEpisodeListId, not of allEpisodeList.
     */
    private fun getEpForList(): MutableList<Episode> {
        val episodes = mutableListOf<Episode>()
        newEpisodeListId.forEach { newEpId ->
            allEpisodeList.singleOrNull {
                // With hideWatched on, a watched episode counts as no match and is left out.
                if (SharedPrefs.hideWatched) {
                    it.id == newEpId && !it.watched
                } else {
                    it.id == newEpId
                }
            }?.also { episodes.add(it) }
        }
        return episodes
    }

    private fun getSeriesRowItem(seriesItem: List<Series>): Map<Int, List<Series>> {
        val resultMap = mutableMapOf<Int, List<Series>>()
        // When main_hide_finished is on, favourites with status "5" are removed before sorting.
        val favSeries = if (SharedPrefs.appPrefs.getBoolean("main_hide_finished", false)) {
            seriesItem.filter { !it.not_favorited }.filter { it.status != "5" }
        } else {
            seriesItem.filter { !it.not_favorited }
        }
        // An unknown or missing sort value falls back to sorting by title.
        when (SharedPrefs.appPrefs.getString("main_sort_fav_serial", "title")) {
            "used" -> resultMap[1] = favSeries.sortedByDescending { it.lastUsed }
            "rating" -> resultMap[1] = favSeries.sortedByDescending { it.rating }
            else -> resultMap[1] = favSeries.sortedBy { it.title } //Sort from A to Z
        }
        when (
            SharedPrefs.appPrefs.getString(
                "main_sort_serial",
                "title"
            )
        ) {
            "used" -> resultMap[2] = seriesItem.filter { it.not_favorited }
                .sortedByDescending { it.lastUsed }

            "rating" -> resultMap[2] = seriesItem.filter { it.not_favorited }
                .sortedByDescending { it.rating }

            else -> resultMap[2] = seriesItem.filter { it.not_favorited }
                .sortedBy { it.title } //Sort from A to Z
        }
        // Row 3 draws on the same non-favourite series as row 2, only in a different order.
        resultMap[3] = if (SharedPrefs.appPrefs.getBoolean("main_hide_not_started", false)) {
            seriesItem.filter { it.status_auto != 5 || it.status_auto == null }
                .filter { it.not_favorited }
        } else {
            seriesItem.filter { it.not_favorited }
        }.sortedWith(
            compareBy(
                { it.date.toInt() },
                { it.id.toInt() }
            )
        )
            .reversed() // Newest first by date, then by id
        return resultMap
    }

    private fun getMoviesRowItem(moviesItem: List<Movies>): Map<Int, List<Movies>> {
        val resultMap = mutableMapOf<Int, List<Movies>>()
        // Same newest-first ordering as row 3, by date then by id.
        resultMap[5] = moviesItem.sortedWith(
            compareBy(
                { it.date.toInt() },
                { it.id.toInt() }
            )
        )
            .reversed()
        return resultMap
    }

    /**
     * Rebinds every visible item without changing the data, so presenters redraw state such as
     * watched marks or settings.
     */
    fun redraw() {
        //Row is a row of leanback layout
        for (r in 0 until size()) {
            val row = (get(r) as ListRow)
            row.adapter.notifyItemRangeChanged(0, row.adapter.size())// Update all element of row
        }
    }
}
