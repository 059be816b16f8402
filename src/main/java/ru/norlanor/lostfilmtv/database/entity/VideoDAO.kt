package ru.norlanor.lostfilmtv.database.entity

interface VideoDAO {
    fun findAll(): List<Video>

    fun findBySeriesId(seriesId: String): List<Video>

    fun findBySeriesIdExcept(seriesId: String, exceptTitle: String): List<Video>

    /**
     * Vararg accepts any number of videos, including none, per call.
     */
    fun insert(vararg item: Video)

    fun update(item: Video)

    fun delete(item: Video)

    fun truncate()
}
