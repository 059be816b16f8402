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
     * With IGNORE, an existing id keeps its stored row, so changes to it must go through update.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(vararg item: Config)

    @Update
    fun update(item: Config)

    @Delete
    fun delete(item: Config)

    @Query("DELETE FROM Config")
    fun truncate()

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM Config WHERE id = :id")
    fun selectById(id: String): Config?

    @Query("SELECT * FROM Config WHERE id = :id")
    fun selectValueById(id: String): LiveData<Config>
}
