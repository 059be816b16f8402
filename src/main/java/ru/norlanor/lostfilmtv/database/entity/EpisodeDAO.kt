/*
 * Room access to the Episode table. Plain lists serve one-off reads, while LiveData and Flow serve
 * observed reads. The custom update merges each incoming episode with its stored row and then
 * writes it through insertReplace. The merge relies on findById and insertReplace running inside a
 * single transaction.
 */
package ru.norlanor.lostfilmtv.database.entity

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface EpisodeDAO {

    /**
     * This is a synchronous read, so Room requires it to run off the main thread unless the
     * database allows main-thread queries.
     */
    @Query("SELECT * FROM Episode")
    fun findAll(): List<Episode>

    @Query("SELECT * FROM Episode")
    fun findAllAsLiveData(): LiveData<List<Episode>>

    @Query("SELECT * FROM Episode WHERE id = :id")
    fun findById(id: String): Episode?

    @Query("SELECT * FROM Episode WHERE series = :seriesId ORDER BY season ASC, episode ASC")
    fun findBySeriesId(seriesId: String): List<Episode>

    @Query("SELECT * FROM Episode WHERE series = :seriesId ORDER BY season ASC, episode ASC")
    fun findBySeriesIdAsLiveData(seriesId: String): LiveData<List<Episode>>

    /**
     * Rows whose lastUsed is still the default 0 are excluded, and the rest are listed newest
     * first. For example, episodes used at 300 and 100 come back as 300 and then 100.
     */
    @Query("SELECT * FROM Episode WHERE lastUsed > 0 ORDER BY lastUsed DESC")
    fun getHistoryList(): LiveData<List<Episode>>

    /**
     * The Flow emits null while no row has this id, and emits again when the table changes.
     */
    @Query("SELECT * FROM Episode WHERE id = :episodeId")
    fun getEpisodeById(episodeId: String): Flow<Episode?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReplace(vararg item: Episode)

    /**
     * On an id clash, the stored row is kept untouched and the new one is dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertIgnore(vararg item: Episode)

    @Delete
    fun delete(item: Episode)

    @Query("DELETE FROM Episode")
    fun truncate()

    /**
     * The transaction makes each read, merge and write step atomic. The passed Episode objects are
     * changed in place before they are saved.
     */
    @Transaction
    fun update(vararg ep: Episode) {
        // Episodes are merged one at a time. If the same id appears twice, the second is merged
        // against the first one already written.
        for (episode in ep) {
            val old = findById(episode.id)
            if (old != null) {
                // The stored photo, description and playback position and duration always win over
                // whatever the incoming object carries.
                episode.photo = old.photo
                episode.description = old.description
                episode.playbackDurationMillis = old.playbackDurationMillis
                episode.playbackPositionMillis = old.playbackPositionMillis
                // lastUsed keeps the larger of the two values. For example, stored 500 and
                // incoming 0 give 500, while stored 0 and incoming 700 give 700.
                episode.lastUsed = if (old.lastUsed > episode.lastUsed) old.lastUsed else episode.lastUsed
            }
            // REPLACE writes the merged row, and it inserts a fresh row when none was stored.
            insertReplace(episode)
        }
    }
}
