/*
 * Holds the episode for the detail screen. initialize stores a repository and id once, then copies
 * the repository's episode flow into a StateFlow for the UI. update writes changes back on the IO
 * dispatcher, so it only has effect after initialize.
 */
package ru.norlanor.lostfilmtv.mobile.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.database.entity.EpisodeRepository

class DetailViewModel : ViewModel() {
    private var initialized = false
    private var repository: EpisodeRepository? = null
    private var episodeId: String = ""

    /**
     * Stays null until the repository emits its first episode.
     */
    private val _episode = MutableStateFlow<Episode?>(null)
    val episode: StateFlow<Episode?>
        get() = _episode

    fun initialize(repository: EpisodeRepository, episodeId: String) {
        // Repeated calls on the same ViewModel neither start a second collector nor swap the
        // repository.
        if (initialized) return
        this.repository = repository
        this.episodeId = episodeId
        initialized = true
        // The collector ends when viewModelScope is cancelled.
        viewModelScope.launch {
            repository.getEpisode(episodeId)
                .collect { episode -> _episode.value = episode }
        }
    }

    fun update(ep: Episode) {
        viewModelScope.launch(Dispatchers.IO) {
            // Writes under the stored episodeId; before initialize, repository is null and nothing
            // is written.
            repository?.update(episodeId, ep)
        }
    }
}
