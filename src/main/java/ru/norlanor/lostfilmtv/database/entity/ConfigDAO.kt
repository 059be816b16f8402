/*
 * Room access to Config rows by string id. Inserts overwrite an existing id. Single rows are read
 * either synchronously, with null when the id is absent, or as LiveData that re-emits when the
 * table changes.
 */
package ru.norlanor.lostfilmtv.database.entity

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ConfigDAO {

    /**
     * With REPLACE, an existing id takes the new value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg item: Config)

    @Update
    fun update(item: Config)

    @Delete
    fun delete(item: Config)

    /**
     * Removes every config row at once.
     */
    @Query("DELETE FROM Config")
    fun truncate()

    @Query("SELECT * FROM Config WHERE id = :id")
    fun selectById(id: String): Config?

    @Query("SELECT * FROM Config WHERE id = :id")
    fun selectValueById(id: String): LiveData<Config>
}
