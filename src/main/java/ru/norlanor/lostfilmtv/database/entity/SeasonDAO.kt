package ru.norlanor.lostfilmtv.database.entity

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SeasonDAO {
    @Query("SELECT * FROM Season WHERE id=:seriesId ORDER BY season DESC")
    fun findAll(seriesId: String): List<Season>

    @Query("SELECT * FROM Season WHERE id=:seriesId ORDER BY season DESC")
    fun findAllasLiveData(seriesId: String): LiveData<List<Season>>

    @Query("SELECT * FROM Season ORDER BY season DESC")
    fun findAll(): List<Season>

    /**
     * Keeps the stored row when the same season of the series already exists.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertIgnore(vararg item: Season)

    /**
     * Overwrites the stored row of the same season of the series.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReplace(vararg item: Season)

    /**
     * Clears the seasons of every series.
     */
    @Query("DELETE FROM Season")
    fun truncate()

    @Delete
    fun delete(item: Season)
}
