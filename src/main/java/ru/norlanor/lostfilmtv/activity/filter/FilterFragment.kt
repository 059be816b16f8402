/*
 * Shows filtered series in a three-column leanback grid and opens a series screen when a card is
 * clicked. mListItem mirrors what the adapter holds and backs both itemCount and the selected
 * index pos. FilterActivity feeds lists in through setItem and consults itemCount and
 * onBackPressed when back is pressed.
 */
package ru.norlanor.lostfilmtv.activity.filter

import android.content.Intent
import android.os.Bundle
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.VerticalGridPresenter
import ru.norlanor.lostfilmtv.activity.details.serie.SerieDetailsActivity
import ru.norlanor.lostfilmtv.activity.serie.SerieActivity
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.utils.Utils

class FilterFragment : VerticalGridSupportFragment() {
    private lateinit var mAdapter: ArrayObjectAdapter
    private val mListItem: MutableList<Series> = ArrayList()
    /**
     * Stays -1 until an item is selected; indexOf also yields -1 for an item not found in
     * mListItem.
     */
    private var pos = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ZOOM_FACTOR_LARGE enlarges the focused card, and false turns off dimming of unfocused
        // cards.
        VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_LARGE, false).also {
            it.numberOfColumns = 3
            it.enableChildRoundedCorners(false)
            gridPresenter = it
        }
        mAdapter = ArrayObjectAdapter(FilterPresenter())
        adapter = mAdapter
        setupListener()
    }

    private fun setupListener() {
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
            if (item is Series) {
                // The skipDetailSeries preference chooses between opening SerieActivity directly
                // or the details screen first; both receive the series id under the "serie" extra.
                val intent = if (SharedPrefs.skipDetailSeries) {
                    Intent(
                        requireActivity(),
                        SerieActivity::class.java
                    ).putExtra("serie", item.id)
                } else {
                    Intent(
                        requireActivity(),
                        SerieDetailsActivity::class.java
                    ).putExtra("serie", item.id)
                }
                startActivity(intent)
            }
        }
        setOnItemViewSelectedListener(OnItemViewSelectedListener { _, item, _, row ->
            if (item is Series) {
                // Index in mListItem, read only by onBackPressed to tell whether the selection is
                // past the first item.
                pos = mListItem.indexOf(item)
            }
        })
    }

    fun setItem(list: List<Series>) {
        // An empty list clears both the backing list and the adapter, making itemCount 0 so the
        // activity's back press finishes directly.
        if (list.isEmpty()) {
            mListItem.clear()
            mAdapter.clear()
        } else {
            // A non-empty list is appended to mListItem and the adapter receives the whole of
            // mListItem; the diff callback lets it update only changed cards.
            mListItem.addAll(list)
            mAdapter.setItems(mListItem, Utils.getSeriesDiffCallback())
        }
    }

    // Jumps back to the first item before letting the activity handle back
    fun onBackPressed(): Boolean {
        // For example, with pos 5 the first press selects item 0 and returns false, and a second
        // press finds pos 0 and returns true; pos -1 also returns true.
        if (pos > 0) {
            setSelectedPosition(0)
            pos = 0
            return false
        }
        return true
    }

    val itemCount: Int
        get() = mListItem.size
}
