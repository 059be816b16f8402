/*
 * Exposes the episodes of one series as LiveData that follows a database query, so observers get a
 * new list whenever the stored episodes change.
 */
package ru.norlanor.lostfilmtv.activity.serie

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Episode

class SerieViewModel(application: Application) : AndroidViewModel(application) {
    private val _serieInfo = MediatorLiveData<List<Episode>>()
    val serieInfo: LiveData<List<Episode>> = _serieInfo

    private val db = LFDatabase.getInstance(getApplication())

    /**
     * Observers receive nothing until this is called with the series id.
     */
    fun init(seriesId: String) {
        _serieInfo.addSource(db.episodes().findBySeriesIdAsLiveData(seriesId)) {
            _serieInfo.value = it
        }
    }
}
