/*
 * Keeps four toggleable sets of integer criteria, keyed by the one-letter codes "g", "y", "c" and
 * "r", and publishes the matching series through filterList. Each setCrit call flips one value. If
 * all four sets are then empty it clears the list; otherwise it cancels the running job and starts
 * a new IO loop. That loop asks Api for the results page by page, looks up each returned id in the
 * local database, and posts each non-empty page of matches on the main thread. The cleared flag
 * and job are shared between the main thread and that loop.
 */
package ru.norlanor.lostfilmtv.activity.filter

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.providers.Api

class FilterViewModel(ctx: Application) : AndroidViewModel(ctx) {
    private val db = LFDatabase.getInstance(ctx)

    private val _series = MutableLiveData<List<Series>>()
    val filterList: LiveData<List<Series>> = _series

    /**
     * Set from the main thread and read by the IO loop, so emptying all criteria stops paging and
     * blocks a late post.
     */
    private var cleared = false

    /** The paging loop of the criteria last set; a new set cancels it. */
    private var job: Job? = null

    /**
     * No value is ever stored twice, because setCrit removes a value that is already present.
     */
    private val filterGenre = arrayListOf<Int>()
    private val filterYear = arrayListOf<Int>()
    private val filterChannel = arrayListOf<Int>()
    private val filterGroup = arrayListOf<Int>()

    /**
     * Returns the live backing list, so later setCrit calls show through it; an unknown key gets a
     * fresh empty list.
     */
    fun getCrit(what: String): List<Int> {
        return when (what) {
            "r" -> filterGroup
            "c" -> filterChannel
            "y" -> filterYear
            "g" -> filterGenre
            else -> listOf<Int>()
        }
    }

    /**
     * A toggle: setCrit("y", 2010) twice leaves filterYear as it was. An unknown key changes no
     * set but still triggers a clear or a refilter.
     */
    fun setCrit(what: String, value: Int) {
        when (what) {
            "r" -> if (filterGroup.contains(value))
                filterGroup.remove(value) else filterGroup.add(value)
            "c" -> if (filterChannel.contains(value))
                filterChannel.remove(value) else filterChannel.add(value)
            "y" -> if (filterYear.contains(value))
                filterYear.remove(value) else filterYear.add(value)
            "g" -> if (filterGenre.contains(value))
                filterGenre.remove(value) else filterGenre.add(value)
        }
        if (filterGenre.isEmpty() && filterYear.isEmpty() && filterChannel.isEmpty() && filterGroup.isEmpty()) {
            cleared = true
            _series.value = listOf()
        } else {
            cleared = false
            doFilter()
        }
    }

    private fun doFilter() {
        // Captured before launch, so the loop keeps querying with the criteria of this call, e.g.
        // genres [3, 7] become ("g", "3,7").
        val param = listOf(
            Pair("g", filterGenre.joinToString(",")),
            Pair("y", filterYear.joinToString(",")),
            Pair("c", filterChannel.joinToString(",")),
            Pair("r", filterGroup.joinToString(","))
        )
        Log.e("FILTER", param.toString())
        // Old results are dropped at once rather than shown while the new query runs.
        _series.value = listOf()
        job?.cancel()
        job = viewModelScope.launch(Dispatchers.IO) {
            var offset = 0
            var isLoaded = true
            // Pages of 10 are fetched until a short page arrives or the filter is cleared
            while (isLoaded && !cleared) {
                isLoaded = false
                // When data is null, isLoaded stays false and the loop ends.
                val data = Api().filterSerialList(offset, param)
                if (data != null) {
                    val list = arrayListOf<Series>()
                    for (i in 0 until data.length()) {
                        // Ids with no local Series row are skipped, so a page can have fewer
                        // matches than the API returned.
                        db.series().findById(data.optJSONObject(i).optString("id"))?.let { list.add(it) }
                    }
                    // A full page of 10 means continue from offset 10; a page of 7 ends the loop
                    // after it is posted.
                    isLoaded = data.length() == 10
                    offset += data.length()
                    // LiveData.value must be set on the main thread; each page replaces the list
                    // rather than adding to it.
                    if (!cleared && list.isNotEmpty()) withContext(Dispatchers.Main) { _series.value = list }
                }
            }
        }
    }
}
