/*
 * Room access for Series rows: whole-table reads ordered by rating or title, lookup by id,
 * substring search, writes, and a bulk refresh. updateAll relies on findById and insert inside one
 * transaction, so locally fetched details survive a replace of the whole row.
 */
package ru.norlanor.lostfilmtv.database.entity

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface SeriesDAO {
    @Query("SELECT * FROM series ORDER BY rating DESC")
    fun findAll(): List<Series>

    @Query("SELECT * FROM series WHERE `not_favorited` = 0 ORDER BY title ASC")
    fun findAllFav(): List<Series>

    /**
     * Same query as findAllFav, but Room re-emits the list whenever the table changes.
     */
    @Query("SELECT * FROM series WHERE `not_favorited` = 0 ORDER BY title ASC")
    fun findAllAsLiveData(): LiveData<List<Series>>

    @Query("SELECT * FROM series WHERE `id` = :id LIMIT 1")
    fun findById(id: String): Series?

    @Query(
        "SELECT * FROM series WHERE searchable_title LIKE '%' || :title || '%' ORDER BY rating DESC"
    )
    /**
     * The parameter is wrapped in % on both sides, so it matches anywhere within searchable_title.
     */
    fun searchQuery(title: String): List<Series>

    @Insert(onConflict = OnConflictStrategy.REPLACE) fun insert(vararg item: Series)

    @Update(onConflict = OnConflictStrategy.REPLACE) fun update(item: Series)

    @Delete fun delete(item: Series)

    @Query("DELETE FROM series") fun truncate()

    /**
     * REPLACE would otherwise overwrite description, plot, country, type and lastUsed with the
     * incoming values. Copying them from the stored row first keeps needInfo false for series
     * already detailed.
     */
    @Transaction
    fun updateAll(vararg ep: Series) {
        ep.forEach {
            findById(it.id)?.let { s ->
                it.description = s.description
                it.plot = s.plot
                it.country = s.country
                it.type = s.type
                it.lastUsed = s.lastUsed
            }
            insert(it)
        }
    }
}
