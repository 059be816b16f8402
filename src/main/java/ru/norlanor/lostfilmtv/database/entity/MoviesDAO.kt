/*
 * Room access to the Movies table. Reads, insert-or-replace and updates are keyed by id.
 * searchQuery matches searchable_title with LIKE, so the caller must supply any % wildcards.
 * updateAll keeps locally held fields from the stored row before replacing it, inside one
 * transaction.
 */
package ru.norlanor.lostfilmtv.database.entity

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface MoviesDAO {

    @Query("SELECT * FROM Movies")
    fun findAll(): List<Movies>

    @Query("SELECT * FROM Movies")
    fun findAllAsLiveData(): LiveData<List<Movies>>

    @Query("SELECT * FROM Movies WHERE id = :id")
    fun findById(id: String): Movies?

    @Query("SELECT * FROM Movies WHERE searchable_title like :title")
    fun searchQuery(title: String): List<Movies>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg item: Movies)

    @Update
    fun update(item: Movies)

    /**
     * All items are merged and written inside a single transaction.
     */
    @Transaction
    fun updateAll(vararg mv: Movies) {
        for (item in mv) {
            val old = findById(item.id)
            if (old != null) {
                // The stored status, plot, description and lastUsed always overwrite the incoming
                // values. Unlike the episode merge, lastUsed keeps the stored value even if the
                // new one is larger.
                item.status = old.status
                item.plot = old.plot
                item.description = old.description
                item.lastUsed = old.lastUsed
            }
            // REPLACE writes the merged row, and it inserts a fresh row when no stored row exists
            // for the id.
            insert(item)
        }
    }
}
