package ru.norlanor.lostfilmtv.utils

import android.content.pm.PackageManager
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.database.entity.Movies
import ru.norlanor.lostfilmtv.database.entity.Series
import java.util.Locale

object Utils {
    /** True on a television: the TV screens are shown, otherwise the phone screens. */
    fun isTV(): Boolean =
        App.context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION

    /** Amazon's Fire TV: recommendations go through notifications there. */
    fun isFireTv(): Boolean = App.context.packageManager.hasSystemFeature("amazon.hardware.fire_tv")

    /** An Android TV (Google TV) launcher, with preview channels on the home screen. */
    fun isGoogleTv(): Boolean =
        App.context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) && !isFireTv()

    /** Adds every item of the list to the adapter and returns that adapter. */
    fun <T> copyIntoArrayObjectAdapter(list: List<T>, adapter: ArrayObjectAdapter): ArrayObjectAdapter {
        adapter.addAll(adapter.size(), list)
        return adapter
    }

    fun getSeriesDiffCallback(): DiffCallback<Series> = object : DiffCallback<Series>() {
        override fun areItemsTheSame(oldItem: Series, newItem: Series) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Series, newItem: Series) = oldItem == newItem
    }

    fun getMoviesDiffCallback(): DiffCallback<Movies> = object : DiffCallback<Movies>() {
        override fun areItemsTheSame(oldItem: Movies, newItem: Movies) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Movies, newItem: Movies) = oldItem == newItem
    }

    fun getEpisodeDiffCallback(): DiffCallback<Episode> = object : DiffCallback<Episode>() {
        override fun areItemsTheSame(oldItem: Episode, newItem: Episode) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Episode, newItem: Episode) = oldItem == newItem
    }

    /**
     * The card that stands for a whole season: episode 999 and an id ending in 999, which the site
     * takes as the season (see Api.setWatched).
     */
    fun makeFullSeasonCard(ep: Episode): Episode =
        ep.copy(id = ep.id.dropLast(3) + "999", episode = 999, hidden = false)

    /** Bytes as megabytes with two decimals, e.g. 1572864 gives "1.50". */
    fun b2Mb(bytes: Long): String = String.format(Locale.ROOT, "%.2f", bytes / 1048576.0)

    /** Calls the action with the new text after every change of the field. */
    fun afterTextChanged(editText: EditText, action: (String) -> Unit) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = action(s.toString())
        })
    }
}
