/*
 * Room queries for Video rows: read all or by series, insert with overwrite on a matching
 * videoUrl, update, delete, or clear the table.
 */
package ru.norlanor.lostfilmtv.database.entity

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface VideoDAO {
    @Query("SELECT * FROM Video")
    fun findAll(): List<Video>

    @Query("SELECT * FROM Video WHERE series = :seriesId")
    fun findBySeriesId(seriesId: String): List<Video>

    /**
     * Every row whose title equals exceptTitle is left out, not just one.
     */
    @Query("SELECT * FROM Video WHERE series = :seriesId AND title <> :exceptTitle")
    fun findBySeriesIdExcept(seriesId: String, exceptTitle: String): List<Video>

    /**
     * A Video whose videoUrl already exists replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg item: Video)

    @Update
    fun update(item: Video)

    @Delete
    fun delete(item: Video)

    @Query("DELETE FROM Video")
    fun truncate()
}
