package ru.norlanor.lostfilmtv.database.entity

import kotlinx.coroutines.flow.Flow

// Репозиторий для доступа к данным об эпизодах
class EpisodeRepository(private val episodeDao: EpisodeDAO) {

    // Для получения информации об эпизоде используем Flow
    fun getEpisode(episodeId: String): Flow<Episode?> {
        // The Flow emits again whenever the Episode table changes. It emits null while no row has
        // this id.
        return episodeDao.getEpisodeById(episodeId)
    }

    // Обновление информации об эпизоде
    suspend fun update(episodeId: String, episode: Episode) {
        // Replaces the whole row without the merge that EpisodeDAO.update does.
        episodeDao.insertReplace(episode)
    }

    // Пометка эпизода как просмотренного (пока ничего не делает)
    suspend fun markAsWatched(episodeId: String, watched: Boolean) {
    }
}
