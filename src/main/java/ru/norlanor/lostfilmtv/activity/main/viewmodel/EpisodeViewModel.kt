/*
 * Feeds the main screen three database-backed lists: the new-episode ids read from a config row,
 * all episodes, and the watch history. Each public LiveData is a read-only view of a private
 * MediatorLiveData that copies values from a database query. The config query depends on the
 * "main_only_favorite" preference, and update() swaps it when that preference changes.
 */
package ru.norlanor.lostfilmtv.activity.main.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.utils.SharedPrefs

class EpisodeViewModel(ctx: Application) : AndroidViewModel(ctx) {

    private val db = LFDatabase.getInstance(ctx)
    /**
     * The config row id is "newFavEpisode" when the preference is true and "newEpisode" otherwise.
     * An unset preference counts as false.
     */
    private var _configId = if (SharedPrefs.appPrefs.getBoolean("main_only_favorite", false)) "newFavEpisode" else "newEpisode"

    private val _config = MediatorLiveData<List<String>>()
    private var _configSource = db.config().selectValueById(_configId)
    val newEpisodeListId: LiveData<List<String>> = _config

    private val _allEpisode = MediatorLiveData<List<Episode>>()
    var allEpisode: LiveData<List<Episode>> = _allEpisode

    private val _history = MediatorLiveData<List<Episode>>()
    val historyList: LiveData<List<Episode>> = _history

    init {
        _config.addSource(_configSource) {
            // A missing row or a null value becomes an empty list, so observers never see null
            // here.
            _config.value = it?.value ?: emptyList()
        }
        _allEpisode.addSource(db.episodes().findAllAsLiveData()) {
            _allEpisode.value = it
        }
        _history.addSource(db.episodes().getHistoryList()) {
            _history.value = it
        }
    }

    fun update() {
        // The old query is detached first so the mediator stops taking values from the previous
        // row.
        _config.removeSource(_configSource)
        _configId = if (SharedPrefs.appPrefs.getBoolean("main_only_favorite", false)) "newFavEpisode" else "newEpisode"
        _configSource = db.config().selectValueById(_configId)
        _config.addSource(_configSource) {
            _config.value = it?.value ?: emptyList()
        }
    }
}
