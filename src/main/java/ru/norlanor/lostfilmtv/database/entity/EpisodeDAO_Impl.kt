/*
 * Maps `Episode` objects to and from rows of the SQLite `episode` table, using the `RoomDatabase`
 * passed in at construction for every connection. Writes go through three adapter objects, built
 * once per instance and reused. Each adapter holds a SQL string and a function that binds an
 * Episode's properties to positional parameters. Reads prepare a SELECT, look up each column's
 * index by name, then step through the rows. For each row they turn 0/1 integers into booleans and
 * SQL NULL into Kotlin null, then build an Episode from 24 positional constructor arguments. The
 * blocking methods run their work through `performBlocking`. The LiveData and Flow methods hand
 * the same row-reading code to the invalidation tracker or `createFlow`, which run it again
 * whenever the `episode` table is reported changed.
 */
package ru.norlanor.lostfilmtv.database.entity

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * The class keeps no state between calls besides the database handle and the three adapters. Every
 * method opens its own connection scope, prepares its own statement and closes it before
 * returning, so calls do not depend on one another's order.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION")
class EpisodeDAO_Impl(
    private val __db: RoomDatabase,
) : EpisodeDAO {
  /**
   * With OR REPLACE, a row that clashes on a unique key is removed and the new one written in
   * full. Every column, including watched, the playback fields and lastUsed, then takes the value
   * carried by the passed Episode. For example, replacing a stored row whose lastUsed is 1700 with
   * an Episode whose lastUsed is 0 leaves 0, and that row then drops out of getHistoryList.
   */
  private val _insertAdapterOfEpisode: EntityInsertAdapter<Episode> = object : EntityInsertAdapter<Episode>() {
          // The 24 column names and the 24 placeholders must stay in the order that the bind
          // indexes below assume. Adding a column means adding a name, a `?`, and a bind call at
          // the matching 1-based position.
          protected override fun createQuery(): String =
              "INSERT OR REPLACE INTO `episode` (`id`,`series`,`season`,`episode`,`seriesTitleRu`,`seriesTitleEn`,`episodeTitleRu`,`episodeTitleEn`,`releaseDate`,`rating`,`season_poster`,`thumbnail`,`serial_wide_poster`,`watched`,`playbackDurationMillis`,`playbackPositionMillis`,`hidden`,`watchNext`,`finalEpisode`,`link`,`description`,`photo`,`programType`,`lastUsed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

          // Parameters are bound by 1-based position. Non-null properties are bound straight away.
          // Each nullable one takes a branch between `bindNull` and a value, so nothing is ever
          // bound from a null reference.
          protected override fun bind(statement: SQLiteStatement, entity: Episode) {
              statement.bindText(1, entity.id)
              statement.bindText(2, entity.series)
              // The Int fields season and episode are widened to Long for `bindLong`. The readers
              // narrow them back with `toInt`.
              statement.bindLong(3, entity.season.toLong())
              statement.bindLong(4, entity.episode.toLong())
              statement.bindText(5, entity.seriesTitleRu)
              statement.bindText(6, entity.seriesTitleEn)
              statement.bindText(7, entity.episodeTitleRu)
              statement.bindText(8, entity.episodeTitleEn)
              // releaseDate and rating are stored as plain text with no parsing, so whatever
              // string the Episode holds is written unchanged.
              statement.bindText(9, entity.releaseDate)
              statement.bindText(10, entity.rating)
              statement.bindText(11, entity.season_poster)
              statement.bindText(12, entity.thumbnail)
              statement.bindText(13, entity.serial_wide_poster)
              // Booleans are stored as the integers 1 and 0. The readers treat any nonzero value
              // as true, so only this 1/0 pair round-trips exactly.
              val _tmp: Int = if (entity.watched) 1 else 0
              statement.bindLong(14, _tmp.toLong())
              // A null duration is written as SQL NULL rather than 0. Readers check `isNull`
              // first, so it comes back as null and stays distinct from a real 0 ms.
              val _tmpPlaybackDurationMillis: Long? = entity.playbackDurationMillis
              if (_tmpPlaybackDurationMillis == null) {
                statement.bindNull(15)
              } else {
                statement.bindLong(15, _tmpPlaybackDurationMillis)
              }
              // The playback position follows the same NULL-or-value rule as the duration,
              // independently of it, so a row can hold a position with no duration or the reverse.
              val _tmpPlaybackPositionMillis: Long? = entity.playbackPositionMillis
              if (_tmpPlaybackPositionMillis == null) {
                statement.bindNull(16)
              } else {
                statement.bindLong(16, _tmpPlaybackPositionMillis)
              }
              // hidden and watchNext use the same 1/0 encoding as watched.
              val _tmp_1: Int = if (entity.hidden) 1 else 0
              statement.bindLong(17, _tmp_1.toLong())
              val _tmp_2: Int = if (entity.watchNext) 1 else 0
              statement.bindLong(18, _tmp_2.toLong())
              // The nullable Int is widened to Long only in the non-null branch. A null becomes
              // SQL NULL, and `getLong` would read that back as 0 without an `isNull` check.
              val _tmpFinalEpisode: Int? = entity.finalEpisode
              if (_tmpFinalEpisode == null) {
                statement.bindNull(19)
              } else {
                statement.bindLong(19, _tmpFinalEpisode.toLong())
              }
              // link, description and photo are the only nullable text columns. The other text
              // columns are bound with `bindText` without any null check.
              val _tmpLink: String? = entity.link
              if (_tmpLink == null) {
                statement.bindNull(20)
              } else {
                statement.bindText(20, _tmpLink)
              }
              val _tmpDescription: String? = entity.description
              if (_tmpDescription == null) {
                statement.bindNull(21)
              } else {
                statement.bindText(21, _tmpDescription)
              }
              val _tmpPhoto: String? = entity.photo
              if (_tmpPhoto == null) {
                statement.bindNull(22)
              } else {
                statement.bindText(22, _tmpPhoto)
              }
              // programType is widened like season. lastUsed is already a Long and is bound as is.
              // getHistoryList filters on this column being above 0.
              statement.bindLong(23, entity.programType.toLong())
              statement.bindLong(24, entity.lastUsed)
          }
      }

  /**
   * Same column list and placeholders as the replace adapter; only the conflict clause differs.
   * With OR ABORT, a row whose unique key already exists makes the statement fail and the insert
   * throw, and the stored row is left untouched.
   */
  private val _insertAdapterOfEpisode_1: EntityInsertAdapter<Episode> = object : EntityInsertAdapter<Episode>() {
          protected override fun createQuery(): String =
              "INSERT OR ABORT INTO `episode` (`id`,`series`,`season`,`episode`,`seriesTitleRu`,`seriesTitleEn`,`episodeTitleRu`,`episodeTitleEn`,`releaseDate`,`rating`,`season_poster`,`thumbnail`,`serial_wide_poster`,`watched`,`playbackDurationMillis`,`playbackPositionMillis`,`hidden`,`watchNext`,`finalEpisode`,`link`,`description`,`photo`,`programType`,`lastUsed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

          // Mirrors the replace adapter's bind line for line. A change to either body has to be
          // made in both, or the two insert paths will write different values into the same
          // columns.
          protected override fun bind(statement: SQLiteStatement, entity: Episode) {
              statement.bindText(1, entity.id)
              statement.bindText(2, entity.series)
              statement.bindLong(3, entity.season.toLong())
              statement.bindLong(4, entity.episode.toLong())
              statement.bindText(5, entity.seriesTitleRu)
              statement.bindText(6, entity.seriesTitleEn)
              statement.bindText(7, entity.episodeTitleRu)
              statement.bindText(8, entity.episodeTitleEn)
              statement.bindText(9, entity.releaseDate)
              statement.bindText(10, entity.rating)
              statement.bindText(11, entity.season_poster)
              statement.bindText(12, entity.thumbnail)
              statement.bindText(13, entity.serial_wide_poster)
              // Same 1/0 boolean encoding as the replace adapter, so rows written by either path
              // read back identically.
              val _tmp: Int = if (entity.watched) 1 else 0
              statement.bindLong(14, _tmp.toLong())
              val _tmpPlaybackDurationMillis: Long? = entity.playbackDurationMillis
              if (_tmpPlaybackDurationMillis == null) {
                statement.bindNull(15)
              } else {
                statement.bindLong(15, _tmpPlaybackDurationMillis)
              }
              val _tmpPlaybackPositionMillis: Long? = entity.playbackPositionMillis
              if (_tmpPlaybackPositionMillis == null) {
                statement.bindNull(16)
              } else {
                statement.bindLong(16, _tmpPlaybackPositionMillis)
              }
              val _tmp_1: Int = if (entity.hidden) 1 else 0
              statement.bindLong(17, _tmp_1.toLong())
              val _tmp_2: Int = if (entity.watchNext) 1 else 0
              statement.bindLong(18, _tmp_2.toLong())
              // Nullable values follow the same bindNull-or-value branches as above. A null
              // finalEpisode is stored as NULL, not 0.
              val _tmpFinalEpisode: Int? = entity.finalEpisode
              if (_tmpFinalEpisode == null) {
                statement.bindNull(19)
              } else {
                statement.bindLong(19, _tmpFinalEpisode.toLong())
              }
              val _tmpLink: String? = entity.link
              if (_tmpLink == null) {
                statement.bindNull(20)
              } else {
                statement.bindText(20, _tmpLink)
              }
              val _tmpDescription: String? = entity.description
              if (_tmpDescription == null) {
                statement.bindNull(21)
              } else {
                statement.bindText(21, _tmpDescription)
              }
              val _tmpPhoto: String? = entity.photo
              if (_tmpPhoto == null) {
                statement.bindNull(22)
              } else {
                statement.bindText(22, _tmpPhoto)
              }
              // The last two parameters must stay at 23 and 24 to line up with programType and
              // lastUsed in the column list.
              statement.bindLong(23, entity.programType.toLong())
              statement.bindLong(24, entity.lastUsed)
          }
      }

  /**
   * The statement binds only the id, so any Episode with a matching id removes the stored row,
   * whatever its other fields hold. An id with no row deletes nothing and does not fail.
   */
  private val _deleteAdapterOfEpisode: EntityDeleteOrUpdateAdapter<Episode> = object : EntityDeleteOrUpdateAdapter<Episode>() {
          protected override fun createQuery(): String = "DELETE FROM `episode` WHERE `id` = ?"

          // Parameter 1 fills the single `?` in the WHERE clause.
          protected override fun bind(statement: SQLiteStatement, entity: Episode) {
              statement.bindText(1, entity.id)
          }
      }

  /**
   * The flags passed to `performBlocking` mark this as a write (not read-only) run inside a
   * transaction. All vararg items are written together: if one fails, the earlier ones in the same
   * call are rolled back. An empty vararg writes nothing.
   */
  public override fun insertReplace(vararg item: Episode): Unit = performBlocking(__db, false, true) { _connection ->
    _insertAdapterOfEpisode.insert(_connection, item)
  }

  /**
   * Runs the OR ABORT adapter inside one transaction. If any item clashes with a stored row, the
   * call throws and none of the items in that call are kept. For example, passing a new A together
   * with an already stored B keeps neither.
   */
  public override fun insertIgnore(vararg item: Episode): Unit = performBlocking(__db, false, true) { _connection ->
    _insertAdapterOfEpisode_1.insert(_connection, item)
  }

  /**
   * A single delete inside a write transaction. The row count from `handle` is dropped, so callers
   * cannot tell whether a row matched.
   */
  public override fun delete(item: Episode): Unit = performBlocking(__db, false, true) { _connection ->
    _deleteAdapterOfEpisode.handle(_connection, item)
  }

  /**
   * Reads every row on a read-only connection, outside a transaction, and returns only when the
   * whole list is built. There is no ORDER BY, so the order of the list is whatever SQLite yields.
   * An empty table gives an empty list.
   */
  public override fun findAll(): List<Episode> {
    val _sql: String = "SELECT * FROM episode"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The `finally` block closes the statement even if a column lookup, a read or the Episode
      // constructor throws, so a failed call does not leave it open.
      try {
        // Column indexes are looked up once by name, before stepping, and reused for every row.
        // `getColumnIndexOrThrow` throws if the result has no column of that name, so a renamed
        // column fails on the first call instead of reading the wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSeries: Int = getColumnIndexOrThrow(_stmt, "series")
        val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
        val _columnIndexOfEpisode: Int = getColumnIndexOrThrow(_stmt, "episode")
        val _columnIndexOfSeriesTitleRu: Int = getColumnIndexOrThrow(_stmt, "seriesTitleRu")
        val _columnIndexOfSeriesTitleEn: Int = getColumnIndexOrThrow(_stmt, "seriesTitleEn")
        val _columnIndexOfEpisodeTitleRu: Int = getColumnIndexOrThrow(_stmt, "episodeTitleRu")
        val _columnIndexOfEpisodeTitleEn: Int = getColumnIndexOrThrow(_stmt, "episodeTitleEn")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfSeasonPoster: Int = getColumnIndexOrThrow(_stmt, "season_poster")
        val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
        val _columnIndexOfSerialWidePoster: Int = getColumnIndexOrThrow(_stmt, "serial_wide_poster")
        val _columnIndexOfWatched: Int = getColumnIndexOrThrow(_stmt, "watched")
        val _columnIndexOfPlaybackDurationMillis: Int = getColumnIndexOrThrow(_stmt,
            "playbackDurationMillis")
        val _columnIndexOfPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt,
            "playbackPositionMillis")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        val _columnIndexOfWatchNext: Int = getColumnIndexOrThrow(_stmt, "watchNext")
        val _columnIndexOfFinalEpisode: Int = getColumnIndexOrThrow(_stmt, "finalEpisode")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
        val _columnIndexOfProgramType: Int = getColumnIndexOrThrow(_stmt, "programType")
        val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
        // Filled one Episode per row and returned as the block's result.
        val _result: MutableList<Episode> = mutableListOf()
        // `step` returns true while a row is available and false after the last one. An empty
        // result skips the loop and leaves the list empty.
        while (_stmt.step()) {
          val _item: Episode
          val _tmpId: String
          // Non-null String fields are read with `getText` without an `isNull` check. They depend
          // on these columns never holding NULL.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSeries: String
          _tmpSeries = _stmt.getText(_columnIndexOfSeries)
          val _tmpSeason: Int
          // The stored Long is narrowed with `toInt`, which keeps only the low 32 bits. A stored
          // 4294967297 would come back as season 1.
          _tmpSeason = _stmt.getLong(_columnIndexOfSeason).toInt()
          val _tmpEpisode: Int
          _tmpEpisode = _stmt.getLong(_columnIndexOfEpisode).toInt()
          val _tmpSeriesTitleRu: String
          _tmpSeriesTitleRu = _stmt.getText(_columnIndexOfSeriesTitleRu)
          val _tmpSeriesTitleEn: String
          _tmpSeriesTitleEn = _stmt.getText(_columnIndexOfSeriesTitleEn)
          val _tmpEpisodeTitleRu: String
          _tmpEpisodeTitleRu = _stmt.getText(_columnIndexOfEpisodeTitleRu)
          val _tmpEpisodeTitleEn: String
          _tmpEpisodeTitleEn = _stmt.getText(_columnIndexOfEpisodeTitleEn)
          val _tmpReleaseDate: String
          _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          val _tmpRating: String
          _tmpRating = _stmt.getText(_columnIndexOfRating)
          val _tmpSeasonPoster: String
          _tmpSeasonPoster = _stmt.getText(_columnIndexOfSeasonPoster)
          val _tmpThumbnail: String
          _tmpThumbnail = _stmt.getText(_columnIndexOfThumbnail)
          val _tmpSerialWidePoster: String
          _tmpSerialWidePoster = _stmt.getText(_columnIndexOfSerialWidePoster)
          val _tmpWatched: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfWatched).toInt()
          // Any nonzero value reads as true, so a stored 2 or -1 also gives watched = true. Only 0
          // gives false.
          _tmpWatched = _tmp != 0
          // `isNull` is checked before `getLong` because SQLite returns 0 for an integer read of a
          // NULL column, which would turn a missing duration into 0 ms.
          val _tmpPlaybackDurationMillis: Long?
          if (_stmt.isNull(_columnIndexOfPlaybackDurationMillis)) {
            _tmpPlaybackDurationMillis = null
          } else {
            _tmpPlaybackDurationMillis = _stmt.getLong(_columnIndexOfPlaybackDurationMillis)
          }
          val _tmpPlaybackPositionMillis: Long?
          if (_stmt.isNull(_columnIndexOfPlaybackPositionMillis)) {
            _tmpPlaybackPositionMillis = null
          } else {
            _tmpPlaybackPositionMillis = _stmt.getLong(_columnIndexOfPlaybackPositionMillis)
          }
          val _tmpHidden: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp_1 != 0
          val _tmpWatchNext: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfWatchNext).toInt()
          _tmpWatchNext = _tmp_2 != 0
          // Nullable Int: checked with `isNull`, then narrowed with `toInt` like the non-null Int
          // columns.
          val _tmpFinalEpisode: Int?
          if (_stmt.isNull(_columnIndexOfFinalEpisode)) {
            _tmpFinalEpisode = null
          } else {
            _tmpFinalEpisode = _stmt.getLong(_columnIndexOfFinalEpisode).toInt()
          }
          // The three nullable text columns are each checked with `isNull` before `getText`,
          // matching the bindNull branches on the write side.
          val _tmpLink: String?
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpPhoto: String?
          if (_stmt.isNull(_columnIndexOfPhoto)) {
            _tmpPhoto = null
          } else {
            _tmpPhoto = _stmt.getText(_columnIndexOfPhoto)
          }
          val _tmpProgramType: Int
          _tmpProgramType = _stmt.getLong(_columnIndexOfProgramType).toInt()
          val _tmpLastUsed: Long
          _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
          // The arguments are positional and must follow the Episode constructor's parameter order
          // exactly. Swapping two of the same type, such as seriesTitleRu and seriesTitleEn, still
          // compiles but puts the values in the wrong fields.
          _item =
              Episode(_tmpId,_tmpSeries,_tmpSeason,_tmpEpisode,_tmpSeriesTitleRu,_tmpSeriesTitleEn,_tmpEpisodeTitleRu,_tmpEpisodeTitleEn,_tmpReleaseDate,_tmpRating,_tmpSeasonPoster,_tmpThumbnail,_tmpSerialWidePoster,_tmpWatched,_tmpPlaybackDurationMillis,_tmpPlaybackPositionMillis,_tmpHidden,_tmpWatchNext,_tmpFinalEpisode,_tmpLink,_tmpDescription,_tmpPhoto,_tmpProgramType,_tmpLastUsed)
          _result.add(_item)
        }
        // The last expression of the lambda, so this list becomes the value `performBlocking`
        // returns.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This is an exact match on `series`. An id with no episodes gives an empty list, and the rows
   * come by season, then episode.
   */
  public override fun findBySeriesId(seriesId: String): List<Episode> {
    // Both the filter and the sort run in SQL. For rows with (season, episode) of (2,1), (1,3) and
    // (1,1), the list comes back as (1,1), (1,3), (2,1).
    val _sql: String = "SELECT * FROM episode WHERE series = ? ORDER BY season ASC, episode ASC"
    // Read-only and outside a transaction, like findAll.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameters are 1-based. seriesId fills the single `?` and is bound before any row
        // is stepped.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, seriesId)
        // Same name-to-index lookup as findAll. A missing column throws here, before any row is
        // read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSeries: Int = getColumnIndexOrThrow(_stmt, "series")
        val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
        val _columnIndexOfEpisode: Int = getColumnIndexOrThrow(_stmt, "episode")
        val _columnIndexOfSeriesTitleRu: Int = getColumnIndexOrThrow(_stmt, "seriesTitleRu")
        val _columnIndexOfSeriesTitleEn: Int = getColumnIndexOrThrow(_stmt, "seriesTitleEn")
        val _columnIndexOfEpisodeTitleRu: Int = getColumnIndexOrThrow(_stmt, "episodeTitleRu")
        val _columnIndexOfEpisodeTitleEn: Int = getColumnIndexOrThrow(_stmt, "episodeTitleEn")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfSeasonPoster: Int = getColumnIndexOrThrow(_stmt, "season_poster")
        val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
        val _columnIndexOfSerialWidePoster: Int = getColumnIndexOrThrow(_stmt, "serial_wide_poster")
        val _columnIndexOfWatched: Int = getColumnIndexOrThrow(_stmt, "watched")
        val _columnIndexOfPlaybackDurationMillis: Int = getColumnIndexOrThrow(_stmt,
            "playbackDurationMillis")
        val _columnIndexOfPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt,
            "playbackPositionMillis")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        val _columnIndexOfWatchNext: Int = getColumnIndexOrThrow(_stmt, "watchNext")
        val _columnIndexOfFinalEpisode: Int = getColumnIndexOrThrow(_stmt, "finalEpisode")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
        val _columnIndexOfProgramType: Int = getColumnIndexOrThrow(_stmt, "programType")
        val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
        val _result: MutableList<Episode> = mutableListOf()
        // The loop runs once per matching row, already in the order SQL sorted them. The list
        // keeps that order because rows are only appended.
        while (_stmt.step()) {
          val _item: Episode
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSeries: String
          _tmpSeries = _stmt.getText(_columnIndexOfSeries)
          val _tmpSeason: Int
          // These season and episode values are the ones the ORDER BY sorted on, so adjacent list
          // items have non-decreasing season.
          _tmpSeason = _stmt.getLong(_columnIndexOfSeason).toInt()
          val _tmpEpisode: Int
          _tmpEpisode = _stmt.getLong(_columnIndexOfEpisode).toInt()
          val _tmpSeriesTitleRu: String
          _tmpSeriesTitleRu = _stmt.getText(_columnIndexOfSeriesTitleRu)
          val _tmpSeriesTitleEn: String
          _tmpSeriesTitleEn = _stmt.getText(_columnIndexOfSeriesTitleEn)
          val _tmpEpisodeTitleRu: String
          _tmpEpisodeTitleRu = _stmt.getText(_columnIndexOfEpisodeTitleRu)
          val _tmpEpisodeTitleEn: String
          _tmpEpisodeTitleEn = _stmt.getText(_columnIndexOfEpisodeTitleEn)
          val _tmpReleaseDate: String
          _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          val _tmpRating: String
          _tmpRating = _stmt.getText(_columnIndexOfRating)
          val _tmpSeasonPoster: String
          _tmpSeasonPoster = _stmt.getText(_columnIndexOfSeasonPoster)
          val _tmpThumbnail: String
          _tmpThumbnail = _stmt.getText(_columnIndexOfThumbnail)
          val _tmpSerialWidePoster: String
          _tmpSerialWidePoster = _stmt.getText(_columnIndexOfSerialWidePoster)
          val _tmpWatched: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfWatched).toInt()
          // Same nonzero-is-true rule as in findAll.
          _tmpWatched = _tmp != 0
          val _tmpPlaybackDurationMillis: Long?
          if (_stmt.isNull(_columnIndexOfPlaybackDurationMillis)) {
            _tmpPlaybackDurationMillis = null
          } else {
            _tmpPlaybackDurationMillis = _stmt.getLong(_columnIndexOfPlaybackDurationMillis)
          }
          val _tmpPlaybackPositionMillis: Long?
          if (_stmt.isNull(_columnIndexOfPlaybackPositionMillis)) {
            _tmpPlaybackPositionMillis = null
          } else {
            _tmpPlaybackPositionMillis = _stmt.getLong(_columnIndexOfPlaybackPositionMillis)
          }
          val _tmpHidden: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp_1 != 0
          val _tmpWatchNext: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfWatchNext).toInt()
          _tmpWatchNext = _tmp_2 != 0
          // Nullable columns are converted exactly as in findAll, so both methods build equal
          // Episode objects from the same row.
          val _tmpFinalEpisode: Int?
          if (_stmt.isNull(_columnIndexOfFinalEpisode)) {
            _tmpFinalEpisode = null
          } else {
            _tmpFinalEpisode = _stmt.getLong(_columnIndexOfFinalEpisode).toInt()
          }
          val _tmpLink: String?
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpPhoto: String?
          if (_stmt.isNull(_columnIndexOfPhoto)) {
            _tmpPhoto = null
          } else {
            _tmpPhoto = _stmt.getText(_columnIndexOfPhoto)
          }
          val _tmpProgramType: Int
          _tmpProgramType = _stmt.getLong(_columnIndexOfProgramType).toInt()
          val _tmpLastUsed: Long
          _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
          // Same positional constructor call as findAll. The parameter order must match in every
          // reader.
          _item =
              Episode(_tmpId,_tmpSeries,_tmpSeason,_tmpEpisode,_tmpSeriesTitleRu,_tmpSeriesTitleEn,_tmpEpisodeTitleRu,_tmpEpisodeTitleEn,_tmpReleaseDate,_tmpRating,_tmpSeasonPoster,_tmpThumbnail,_tmpSerialWidePoster,_tmpWatched,_tmpPlaybackDurationMillis,_tmpPlaybackPositionMillis,_tmpHidden,_tmpWatchNext,_tmpFinalEpisode,_tmpLink,_tmpDescription,_tmpPhoto,_tmpProgramType,_tmpLastUsed)
          _result.add(_item)
        }
        _result
      } finally {
        // Closed in `finally` whether the loop finishes or throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns null for an id with no row, and no exception is raised. LIMIT 1 lets SQLite stop after
   * the first match.
   */
  public override fun findById(id: String): Episode? {
    // Only the first matching row is read even if more than one row held this id.
    val _sql: String = "SELECT * FROM episode WHERE id = ? LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // Statement closed in `finally`, as in the list readers.
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSeries: Int = getColumnIndexOrThrow(_stmt, "series")
        val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
        val _columnIndexOfEpisode: Int = getColumnIndexOrThrow(_stmt, "episode")
        val _columnIndexOfSeriesTitleRu: Int = getColumnIndexOrThrow(_stmt, "seriesTitleRu")
        val _columnIndexOfSeriesTitleEn: Int = getColumnIndexOrThrow(_stmt, "seriesTitleEn")
        val _columnIndexOfEpisodeTitleRu: Int = getColumnIndexOrThrow(_stmt, "episodeTitleRu")
        val _columnIndexOfEpisodeTitleEn: Int = getColumnIndexOrThrow(_stmt, "episodeTitleEn")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfSeasonPoster: Int = getColumnIndexOrThrow(_stmt, "season_poster")
        val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
        val _columnIndexOfSerialWidePoster: Int = getColumnIndexOrThrow(_stmt, "serial_wide_poster")
        val _columnIndexOfWatched: Int = getColumnIndexOrThrow(_stmt, "watched")
        val _columnIndexOfPlaybackDurationMillis: Int = getColumnIndexOrThrow(_stmt,
            "playbackDurationMillis")
        val _columnIndexOfPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt,
            "playbackPositionMillis")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        val _columnIndexOfWatchNext: Int = getColumnIndexOrThrow(_stmt, "watchNext")
        val _columnIndexOfFinalEpisode: Int = getColumnIndexOrThrow(_stmt, "finalEpisode")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
        val _columnIndexOfProgramType: Int = getColumnIndexOrThrow(_stmt, "programType")
        val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
        // Assigned in exactly one branch below. Kotlin's definite-assignment check makes sure
        // neither path leaves it unset.
        val _result: Episode?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSeries: String
          _tmpSeries = _stmt.getText(_columnIndexOfSeries)
          val _tmpSeason: Int
          _tmpSeason = _stmt.getLong(_columnIndexOfSeason).toInt()
          val _tmpEpisode: Int
          _tmpEpisode = _stmt.getLong(_columnIndexOfEpisode).toInt()
          val _tmpSeriesTitleRu: String
          _tmpSeriesTitleRu = _stmt.getText(_columnIndexOfSeriesTitleRu)
          val _tmpSeriesTitleEn: String
          _tmpSeriesTitleEn = _stmt.getText(_columnIndexOfSeriesTitleEn)
          val _tmpEpisodeTitleRu: String
          _tmpEpisodeTitleRu = _stmt.getText(_columnIndexOfEpisodeTitleRu)
          val _tmpEpisodeTitleEn: String
          _tmpEpisodeTitleEn = _stmt.getText(_columnIndexOfEpisodeTitleEn)
          val _tmpReleaseDate: String
          _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          val _tmpRating: String
          _tmpRating = _stmt.getText(_columnIndexOfRating)
          val _tmpSeasonPoster: String
          _tmpSeasonPoster = _stmt.getText(_columnIndexOfSeasonPoster)
          val _tmpThumbnail: String
          _tmpThumbnail = _stmt.getText(_columnIndexOfThumbnail)
          val _tmpSerialWidePoster: String
          _tmpSerialWidePoster = _stmt.getText(_columnIndexOfSerialWidePoster)
          val _tmpWatched: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfWatched).toInt()
          _tmpWatched = _tmp != 0
          // Nullable columns use the same isNull-first reads as the list methods.
          val _tmpPlaybackDurationMillis: Long?
          if (_stmt.isNull(_columnIndexOfPlaybackDurationMillis)) {
            _tmpPlaybackDurationMillis = null
          } else {
            _tmpPlaybackDurationMillis = _stmt.getLong(_columnIndexOfPlaybackDurationMillis)
          }
          val _tmpPlaybackPositionMillis: Long?
          if (_stmt.isNull(_columnIndexOfPlaybackPositionMillis)) {
            _tmpPlaybackPositionMillis = null
          } else {
            _tmpPlaybackPositionMillis = _stmt.getLong(_columnIndexOfPlaybackPositionMillis)
          }
          val _tmpHidden: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp_1 != 0
          val _tmpWatchNext: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfWatchNext).toInt()
          _tmpWatchNext = _tmp_2 != 0
          val _tmpFinalEpisode: Int?
          if (_stmt.isNull(_columnIndexOfFinalEpisode)) {
            _tmpFinalEpisode = null
          } else {
            _tmpFinalEpisode = _stmt.getLong(_columnIndexOfFinalEpisode).toInt()
          }
          val _tmpLink: String?
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpPhoto: String?
          if (_stmt.isNull(_columnIndexOfPhoto)) {
            _tmpPhoto = null
          } else {
            _tmpPhoto = _stmt.getText(_columnIndexOfPhoto)
          }
          val _tmpProgramType: Int
          _tmpProgramType = _stmt.getLong(_columnIndexOfProgramType).toInt()
          val _tmpLastUsed: Long
          _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
          // Same 24 positional arguments, in the same order, as the list readers.
          _result =
              Episode(_tmpId,_tmpSeries,_tmpSeason,_tmpEpisode,_tmpSeriesTitleRu,_tmpSeriesTitleEn,_tmpEpisodeTitleRu,_tmpEpisodeTitleEn,_tmpReleaseDate,_tmpRating,_tmpSeasonPoster,_tmpThumbnail,_tmpSerialWidePoster,_tmpWatched,_tmpPlaybackDurationMillis,_tmpPlaybackPositionMillis,_tmpHidden,_tmpWatchNext,_tmpFinalEpisode,_tmpLink,_tmpDescription,_tmpPhoto,_tmpProgramType,_tmpLastUsed)
        } else {
          // No matching row, so the method returns null.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns at once without querying. The invalidation tracker runs `computeFunction` when the
   * LiveData has an active observer, and again whenever the `episode` table is reported changed,
   * building a fresh list each time. The order is undefined, as in findAll.
   */
  public override fun findAllAsLiveData(): LiveData<List<Episode>> {
    val _sql: String = "SELECT * FROM episode"
    // Listing only `episode` means changes to other tables never trigger a rerun. `inTransaction =
    // false` runs each recompute without wrapping it in a transaction.
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("episode"),
      inTransaction = false,
      computeFunction = {
        val _connection: SQLiteConnection = it
          val _stmt: SQLiteStatement = _connection.prepare(_sql)
          try {
            // Indexes are looked up again on each recompute because each run prepares a new
            // statement.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfSeries: Int = getColumnIndexOrThrow(_stmt, "series")
            val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
            val _columnIndexOfEpisode: Int = getColumnIndexOrThrow(_stmt, "episode")
            val _columnIndexOfSeriesTitleRu: Int = getColumnIndexOrThrow(_stmt, "seriesTitleRu")
            val _columnIndexOfSeriesTitleEn: Int = getColumnIndexOrThrow(_stmt, "seriesTitleEn")
            val _columnIndexOfEpisodeTitleRu: Int = getColumnIndexOrThrow(_stmt, "episodeTitleRu")
            val _columnIndexOfEpisodeTitleEn: Int = getColumnIndexOrThrow(_stmt, "episodeTitleEn")
            val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
            val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
            val _columnIndexOfSeasonPoster: Int = getColumnIndexOrThrow(_stmt, "season_poster")
            val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
            val _columnIndexOfSerialWidePoster: Int = getColumnIndexOrThrow(_stmt,
                "serial_wide_poster")
            val _columnIndexOfWatched: Int = getColumnIndexOrThrow(_stmt, "watched")
            val _columnIndexOfPlaybackDurationMillis: Int = getColumnIndexOrThrow(_stmt,
                "playbackDurationMillis")
            val _columnIndexOfPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt,
                "playbackPositionMillis")
            val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
            val _columnIndexOfWatchNext: Int = getColumnIndexOrThrow(_stmt, "watchNext")
            val _columnIndexOfFinalEpisode: Int = getColumnIndexOrThrow(_stmt, "finalEpisode")
            val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
            val _columnIndexOfProgramType: Int = getColumnIndexOrThrow(_stmt, "programType")
            val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
            // A new list on each run, so observers get a separate object after every change rather
            // than a mutated old one.
            val _result: MutableList<Episode> = mutableListOf()
            // An empty table delivers an empty list to observers, not null.
            while (_stmt.step()) {
              val _item: Episode
              val _tmpId: String
              _tmpId = _stmt.getText(_columnIndexOfId)
              val _tmpSeries: String
              _tmpSeries = _stmt.getText(_columnIndexOfSeries)
              val _tmpSeason: Int
              _tmpSeason = _stmt.getLong(_columnIndexOfSeason).toInt()
              val _tmpEpisode: Int
              _tmpEpisode = _stmt.getLong(_columnIndexOfEpisode).toInt()
              val _tmpSeriesTitleRu: String
              _tmpSeriesTitleRu = _stmt.getText(_columnIndexOfSeriesTitleRu)
              val _tmpSeriesTitleEn: String
              _tmpSeriesTitleEn = _stmt.getText(_columnIndexOfSeriesTitleEn)
              val _tmpEpisodeTitleRu: String
              _tmpEpisodeTitleRu = _stmt.getText(_columnIndexOfEpisodeTitleRu)
              val _tmpEpisodeTitleEn: String
              _tmpEpisodeTitleEn = _stmt.getText(_columnIndexOfEpisodeTitleEn)
              val _tmpReleaseDate: String
              _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
              val _tmpRating: String
              _tmpRating = _stmt.getText(_columnIndexOfRating)
              val _tmpSeasonPoster: String
              _tmpSeasonPoster = _stmt.getText(_columnIndexOfSeasonPoster)
              val _tmpThumbnail: String
              _tmpThumbnail = _stmt.getText(_columnIndexOfThumbnail)
              val _tmpSerialWidePoster: String
              _tmpSerialWidePoster = _stmt.getText(_columnIndexOfSerialWidePoster)
              val _tmpWatched: Boolean
              val _tmp: Int
              _tmp = _stmt.getLong(_columnIndexOfWatched).toInt()
              // Nonzero reads as true, as in every reader in this class.
              _tmpWatched = _tmp != 0
              val _tmpPlaybackDurationMillis: Long?
              if (_stmt.isNull(_columnIndexOfPlaybackDurationMillis)) {
                _tmpPlaybackDurationMillis = null
              } else {
                _tmpPlaybackDurationMillis = _stmt.getLong(_columnIndexOfPlaybackDurationMillis)
              }
              val _tmpPlaybackPositionMillis: Long?
              if (_stmt.isNull(_columnIndexOfPlaybackPositionMillis)) {
                _tmpPlaybackPositionMillis = null
              } else {
                _tmpPlaybackPositionMillis = _stmt.getLong(_columnIndexOfPlaybackPositionMillis)
              }
              val _tmpHidden: Boolean
              val _tmp_1: Int
              _tmp_1 = _stmt.getLong(_columnIndexOfHidden).toInt()
              _tmpHidden = _tmp_1 != 0
              val _tmpWatchNext: Boolean
              val _tmp_2: Int
              _tmp_2 = _stmt.getLong(_columnIndexOfWatchNext).toInt()
              _tmpWatchNext = _tmp_2 != 0
              val _tmpFinalEpisode: Int?
              if (_stmt.isNull(_columnIndexOfFinalEpisode)) {
                _tmpFinalEpisode = null
              } else {
                _tmpFinalEpisode = _stmt.getLong(_columnIndexOfFinalEpisode).toInt()
              }
              val _tmpLink: String?
              if (_stmt.isNull(_columnIndexOfLink)) {
                _tmpLink = null
              } else {
                _tmpLink = _stmt.getText(_columnIndexOfLink)
              }
              val _tmpDescription: String?
              if (_stmt.isNull(_columnIndexOfDescription)) {
                _tmpDescription = null
              } else {
                _tmpDescription = _stmt.getText(_columnIndexOfDescription)
              }
              val _tmpPhoto: String?
              if (_stmt.isNull(_columnIndexOfPhoto)) {
                _tmpPhoto = null
              } else {
                _tmpPhoto = _stmt.getText(_columnIndexOfPhoto)
              }
              val _tmpProgramType: Int
              _tmpProgramType = _stmt.getLong(_columnIndexOfProgramType).toInt()
              val _tmpLastUsed: Long
              _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
              // Positional constructor call; it must stay in step with the other readers.
              _item =
                  Episode(_tmpId,_tmpSeries,_tmpSeason,_tmpEpisode,_tmpSeriesTitleRu,_tmpSeriesTitleEn,_tmpEpisodeTitleRu,_tmpEpisodeTitleEn,_tmpReleaseDate,_tmpRating,_tmpSeasonPoster,_tmpThumbnail,_tmpSerialWidePoster,_tmpWatched,_tmpPlaybackDurationMillis,_tmpPlaybackPositionMillis,_tmpHidden,_tmpWatchNext,_tmpFinalEpisode,_tmpLink,_tmpDescription,_tmpPhoto,_tmpProgramType,_tmpLastUsed)
              _result.add(_item)
            }
            // The value of `computeFunction`, which the tracker posts to the LiveData.
            _result
          } finally {
            // The statement is closed after every recompute, so each run is independent of the one
            // before.
            _stmt.close()
          }
      }
    )
  }

  /**
   * Rows with lastUsed of 0 or below are left out, and the rest come largest lastUsed first. For
   * lastUsed values 0, 5 and 9 the list holds the rows with 9, then 5. Rows with equal lastUsed
   * have no defined order between them.
   */
  public override fun getHistoryList(): LiveData<List<Episode>> {
    // Both the filter and the sort are in SQL, so the code below only converts rows in the order
    // received.
    val _sql: String = "SELECT * FROM episode WHERE lastUsed > 0 ORDER BY lastUsed DESC"
    // Reruns after any change to `episode`. Changing lastUsed through insertReplace moves an item
    // within this list, and setting it to 0 removes the item.
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("episode"),
      inTransaction = false,
      computeFunction = {
        val _connection: SQLiteConnection = it
          val _stmt: SQLiteStatement = _connection.prepare(_sql)
          try {
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfSeries: Int = getColumnIndexOrThrow(_stmt, "series")
            val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
            val _columnIndexOfEpisode: Int = getColumnIndexOrThrow(_stmt, "episode")
            val _columnIndexOfSeriesTitleRu: Int = getColumnIndexOrThrow(_stmt, "seriesTitleRu")
            val _columnIndexOfSeriesTitleEn: Int = getColumnIndexOrThrow(_stmt, "seriesTitleEn")
            val _columnIndexOfEpisodeTitleRu: Int = getColumnIndexOrThrow(_stmt, "episodeTitleRu")
            val _columnIndexOfEpisodeTitleEn: Int = getColumnIndexOrThrow(_stmt, "episodeTitleEn")
            val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
            val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
            val _columnIndexOfSeasonPoster: Int = getColumnIndexOrThrow(_stmt, "season_poster")
            val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
            val _columnIndexOfSerialWidePoster: Int = getColumnIndexOrThrow(_stmt,
                "serial_wide_poster")
            val _columnIndexOfWatched: Int = getColumnIndexOrThrow(_stmt, "watched")
            val _columnIndexOfPlaybackDurationMillis: Int = getColumnIndexOrThrow(_stmt,
                "playbackDurationMillis")
            val _columnIndexOfPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt,
                "playbackPositionMillis")
            val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
            val _columnIndexOfWatchNext: Int = getColumnIndexOrThrow(_stmt, "watchNext")
            val _columnIndexOfFinalEpisode: Int = getColumnIndexOrThrow(_stmt, "finalEpisode")
            val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
            val _columnIndexOfProgramType: Int = getColumnIndexOrThrow(_stmt, "programType")
            // lastUsed is read back as well as filtered on, so each item carries the value it was
            // sorted by.
            val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
            // An empty history gives an empty list, not null.
            val _result: MutableList<Episode> = mutableListOf()
            while (_stmt.step()) {
              val _item: Episode
              val _tmpId: String
              _tmpId = _stmt.getText(_columnIndexOfId)
              val _tmpSeries: String
              _tmpSeries = _stmt.getText(_columnIndexOfSeries)
              val _tmpSeason: Int
              _tmpSeason = _stmt.getLong(_columnIndexOfSeason).toInt()
              val _tmpEpisode: Int
              _tmpEpisode = _stmt.getLong(_columnIndexOfEpisode).toInt()
              val _tmpSeriesTitleRu: String
              _tmpSeriesTitleRu = _stmt.getText(_columnIndexOfSeriesTitleRu)
              val _tmpSeriesTitleEn: String
              _tmpSeriesTitleEn = _stmt.getText(_columnIndexOfSeriesTitleEn)
              val _tmpEpisodeTitleRu: String
              _tmpEpisodeTitleRu = _stmt.getText(_columnIndexOfEpisodeTitleRu)
              val _tmpEpisodeTitleEn: String
              _tmpEpisodeTitleEn = _stmt.getText(_columnIndexOfEpisodeTitleEn)
              val _tmpReleaseDate: String
              _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
              val _tmpRating: String
              _tmpRating = _stmt.getText(_columnIndexOfRating)
              val _tmpSeasonPoster: String
              _tmpSeasonPoster = _stmt.getText(_columnIndexOfSeasonPoster)
              val _tmpThumbnail: String
              _tmpThumbnail = _stmt.getText(_columnIndexOfThumbnail)
              val _tmpSerialWidePoster: String
              _tmpSerialWidePoster = _stmt.getText(_columnIndexOfSerialWidePoster)
              val _tmpWatched: Boolean
              val _tmp: Int
              _tmp = _stmt.getLong(_columnIndexOfWatched).toInt()
              // Same 1/0 boolean decoding as the other readers.
              _tmpWatched = _tmp != 0
              val _tmpPlaybackDurationMillis: Long?
              if (_stmt.isNull(_columnIndexOfPlaybackDurationMillis)) {
                _tmpPlaybackDurationMillis = null
              } else {
                _tmpPlaybackDurationMillis = _stmt.getLong(_columnIndexOfPlaybackDurationMillis)
              }
              val _tmpPlaybackPositionMillis: Long?
              if (_stmt.isNull(_columnIndexOfPlaybackPositionMillis)) {
                _tmpPlaybackPositionMillis = null
              } else {
                _tmpPlaybackPositionMillis = _stmt.getLong(_columnIndexOfPlaybackPositionMillis)
              }
              val _tmpHidden: Boolean
              val _tmp_1: Int
              _tmp_1 = _stmt.getLong(_columnIndexOfHidden).toInt()
              _tmpHidden = _tmp_1 != 0
              val _tmpWatchNext: Boolean
              val _tmp_2: Int
              _tmp_2 = _stmt.getLong(_columnIndexOfWatchNext).toInt()
              _tmpWatchNext = _tmp_2 != 0
              val _tmpFinalEpisode: Int?
              if (_stmt.isNull(_columnIndexOfFinalEpisode)) {
                _tmpFinalEpisode = null
              } else {
                _tmpFinalEpisode = _stmt.getLong(_columnIndexOfFinalEpisode).toInt()
              }
              val _tmpLink: String?
              if (_stmt.isNull(_columnIndexOfLink)) {
                _tmpLink = null
              } else {
                _tmpLink = _stmt.getText(_columnIndexOfLink)
              }
              val _tmpDescription: String?
              if (_stmt.isNull(_columnIndexOfDescription)) {
                _tmpDescription = null
              } else {
                _tmpDescription = _stmt.getText(_columnIndexOfDescription)
              }
              val _tmpPhoto: String?
              if (_stmt.isNull(_columnIndexOfPhoto)) {
                _tmpPhoto = null
              } else {
                _tmpPhoto = _stmt.getText(_columnIndexOfPhoto)
              }
              val _tmpProgramType: Int
              _tmpProgramType = _stmt.getLong(_columnIndexOfProgramType).toInt()
              val _tmpLastUsed: Long
              // The value read here is above 0 for every row, because of the WHERE clause.
              _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
              _item =
                  Episode(_tmpId,_tmpSeries,_tmpSeason,_tmpEpisode,_tmpSeriesTitleRu,_tmpSeriesTitleEn,_tmpEpisodeTitleRu,_tmpEpisodeTitleEn,_tmpReleaseDate,_tmpRating,_tmpSeasonPoster,_tmpThumbnail,_tmpSerialWidePoster,_tmpWatched,_tmpPlaybackDurationMillis,_tmpPlaybackPositionMillis,_tmpHidden,_tmpWatchNext,_tmpFinalEpisode,_tmpLink,_tmpDescription,_tmpPhoto,_tmpProgramType,_tmpLastUsed)
              _result.add(_item)
            }
            // Returned to the tracker, which posts it to observers.
            _result
          } finally {
            _stmt.close()
          }
      }
    )
  }

  /**
   * seriesId is captured by the lambda and bound again on every recompute. Any change to `episode`
   * triggers a rerun, even one that only touches another series, and that rerun simply yields the
   * same list again.
   */
  public override fun findBySeriesIdAsLiveData(seriesId: String): LiveData<List<Episode>> {
    // Same filter and ordering as findBySeriesId, run reactively.
    val _sql: String = "SELECT * FROM episode WHERE series = ? ORDER BY season ASC, episode ASC"
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("episode"),
      inTransaction = false,
      computeFunction = {
        val _connection: SQLiteConnection = it
          val _stmt: SQLiteStatement = _connection.prepare(_sql)
          try {
            // Bound before the index lookups and before stepping. The 1-based index fills the
            // single `?`.
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, seriesId)
            // Column lookups repeat for each recompute, since each run uses a newly prepared
            // statement.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfSeries: Int = getColumnIndexOrThrow(_stmt, "series")
            val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
            val _columnIndexOfEpisode: Int = getColumnIndexOrThrow(_stmt, "episode")
            val _columnIndexOfSeriesTitleRu: Int = getColumnIndexOrThrow(_stmt, "seriesTitleRu")
            val _columnIndexOfSeriesTitleEn: Int = getColumnIndexOrThrow(_stmt, "seriesTitleEn")
            val _columnIndexOfEpisodeTitleRu: Int = getColumnIndexOrThrow(_stmt, "episodeTitleRu")
            val _columnIndexOfEpisodeTitleEn: Int = getColumnIndexOrThrow(_stmt, "episodeTitleEn")
            val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
            val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
            val _columnIndexOfSeasonPoster: Int = getColumnIndexOrThrow(_stmt, "season_poster")
            val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
            val _columnIndexOfSerialWidePoster: Int = getColumnIndexOrThrow(_stmt,
                "serial_wide_poster")
            val _columnIndexOfWatched: Int = getColumnIndexOrThrow(_stmt, "watched")
            val _columnIndexOfPlaybackDurationMillis: Int = getColumnIndexOrThrow(_stmt,
                "playbackDurationMillis")
            val _columnIndexOfPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt,
                "playbackPositionMillis")
            val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
            val _columnIndexOfWatchNext: Int = getColumnIndexOrThrow(_stmt, "watchNext")
            val _columnIndexOfFinalEpisode: Int = getColumnIndexOrThrow(_stmt, "finalEpisode")
            val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
            val _columnIndexOfProgramType: Int = getColumnIndexOrThrow(_stmt, "programType")
            val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
            val _result: MutableList<Episode> = mutableListOf()
            // Rows arrive ordered by season then episode, and appending keeps that order in the
            // list.
            while (_stmt.step()) {
              val _item: Episode
              val _tmpId: String
              _tmpId = _stmt.getText(_columnIndexOfId)
              val _tmpSeries: String
              _tmpSeries = _stmt.getText(_columnIndexOfSeries)
              val _tmpSeason: Int
              _tmpSeason = _stmt.getLong(_columnIndexOfSeason).toInt()
              val _tmpEpisode: Int
              _tmpEpisode = _stmt.getLong(_columnIndexOfEpisode).toInt()
              val _tmpSeriesTitleRu: String
              _tmpSeriesTitleRu = _stmt.getText(_columnIndexOfSeriesTitleRu)
              val _tmpSeriesTitleEn: String
              _tmpSeriesTitleEn = _stmt.getText(_columnIndexOfSeriesTitleEn)
              val _tmpEpisodeTitleRu: String
              _tmpEpisodeTitleRu = _stmt.getText(_columnIndexOfEpisodeTitleRu)
              val _tmpEpisodeTitleEn: String
              _tmpEpisodeTitleEn = _stmt.getText(_columnIndexOfEpisodeTitleEn)
              val _tmpReleaseDate: String
              _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
              val _tmpRating: String
              _tmpRating = _stmt.getText(_columnIndexOfRating)
              val _tmpSeasonPoster: String
              _tmpSeasonPoster = _stmt.getText(_columnIndexOfSeasonPoster)
              val _tmpThumbnail: String
              _tmpThumbnail = _stmt.getText(_columnIndexOfThumbnail)
              val _tmpSerialWidePoster: String
              _tmpSerialWidePoster = _stmt.getText(_columnIndexOfSerialWidePoster)
              val _tmpWatched: Boolean
              val _tmp: Int
              _tmp = _stmt.getLong(_columnIndexOfWatched).toInt()
              // Nonzero reads as true.
              _tmpWatched = _tmp != 0
              val _tmpPlaybackDurationMillis: Long?
              if (_stmt.isNull(_columnIndexOfPlaybackDurationMillis)) {
                _tmpPlaybackDurationMillis = null
              } else {
                _tmpPlaybackDurationMillis = _stmt.getLong(_columnIndexOfPlaybackDurationMillis)
              }
              val _tmpPlaybackPositionMillis: Long?
              if (_stmt.isNull(_columnIndexOfPlaybackPositionMillis)) {
                _tmpPlaybackPositionMillis = null
              } else {
                _tmpPlaybackPositionMillis = _stmt.getLong(_columnIndexOfPlaybackPositionMillis)
              }
              val _tmpHidden: Boolean
              val _tmp_1: Int
              _tmp_1 = _stmt.getLong(_columnIndexOfHidden).toInt()
              _tmpHidden = _tmp_1 != 0
              val _tmpWatchNext: Boolean
              val _tmp_2: Int
              _tmp_2 = _stmt.getLong(_columnIndexOfWatchNext).toInt()
              _tmpWatchNext = _tmp_2 != 0
              val _tmpFinalEpisode: Int?
              if (_stmt.isNull(_columnIndexOfFinalEpisode)) {
                _tmpFinalEpisode = null
              } else {
                _tmpFinalEpisode = _stmt.getLong(_columnIndexOfFinalEpisode).toInt()
              }
              val _tmpLink: String?
              if (_stmt.isNull(_columnIndexOfLink)) {
                _tmpLink = null
              } else {
                _tmpLink = _stmt.getText(_columnIndexOfLink)
              }
              val _tmpDescription: String?
              if (_stmt.isNull(_columnIndexOfDescription)) {
                _tmpDescription = null
              } else {
                _tmpDescription = _stmt.getText(_columnIndexOfDescription)
              }
              val _tmpPhoto: String?
              if (_stmt.isNull(_columnIndexOfPhoto)) {
                _tmpPhoto = null
              } else {
                _tmpPhoto = _stmt.getText(_columnIndexOfPhoto)
              }
              val _tmpProgramType: Int
              _tmpProgramType = _stmt.getLong(_columnIndexOfProgramType).toInt()
              val _tmpLastUsed: Long
              _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
              // Same positional argument order as every other reader.
              _item =
                  Episode(_tmpId,_tmpSeries,_tmpSeason,_tmpEpisode,_tmpSeriesTitleRu,_tmpSeriesTitleEn,_tmpEpisodeTitleRu,_tmpEpisodeTitleEn,_tmpReleaseDate,_tmpRating,_tmpSeasonPoster,_tmpThumbnail,_tmpSerialWidePoster,_tmpWatched,_tmpPlaybackDurationMillis,_tmpPlaybackPositionMillis,_tmpHidden,_tmpWatchNext,_tmpFinalEpisode,_tmpLink,_tmpDescription,_tmpPhoto,_tmpProgramType,_tmpLastUsed)
              _result.add(_item)
            }
            // Delivered to observers. A series with no rows gives an empty list.
            _result
          } finally {
            _stmt.close()
          }
      }
    )
  }

  /**
   * A cold Flow: the query runs when collected, and again after each reported change to `episode`.
   * While no row has the id, the Flow emits null, so deleting the episode shows up as a null
   * emission rather than the Flow ending.
   */
  public override fun getEpisodeById(episodeId: String): Flow<Episode?> {
    // There is no LIMIT, but the code below steps only once, so at most one row is ever read.
    val _sql: String = "SELECT * FROM episode WHERE id = ?"
    // The `false` argument runs each query outside a transaction, and the table list limits reruns
    // to changes in `episode`.
    return createFlow(__db, false, arrayOf("episode")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // episodeId is captured and bound again on each run of the query.
        _stmt.bindText(_argIndex, episodeId)
        // A missing column throws here, which fails the collecting coroutine rather than emitting
        // a partial Episode.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSeries: Int = getColumnIndexOrThrow(_stmt, "series")
        val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
        val _columnIndexOfEpisode: Int = getColumnIndexOrThrow(_stmt, "episode")
        val _columnIndexOfSeriesTitleRu: Int = getColumnIndexOrThrow(_stmt, "seriesTitleRu")
        val _columnIndexOfSeriesTitleEn: Int = getColumnIndexOrThrow(_stmt, "seriesTitleEn")
        val _columnIndexOfEpisodeTitleRu: Int = getColumnIndexOrThrow(_stmt, "episodeTitleRu")
        val _columnIndexOfEpisodeTitleEn: Int = getColumnIndexOrThrow(_stmt, "episodeTitleEn")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfSeasonPoster: Int = getColumnIndexOrThrow(_stmt, "season_poster")
        val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
        val _columnIndexOfSerialWidePoster: Int = getColumnIndexOrThrow(_stmt,
            "serial_wide_poster")
        val _columnIndexOfWatched: Int = getColumnIndexOrThrow(_stmt, "watched")
        val _columnIndexOfPlaybackDurationMillis: Int = getColumnIndexOrThrow(_stmt,
            "playbackDurationMillis")
        val _columnIndexOfPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt,
            "playbackPositionMillis")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        val _columnIndexOfWatchNext: Int = getColumnIndexOrThrow(_stmt, "watchNext")
        val _columnIndexOfFinalEpisode: Int = getColumnIndexOrThrow(_stmt, "finalEpisode")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
        val _columnIndexOfProgramType: Int = getColumnIndexOrThrow(_stmt, "programType")
        val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
        // Set in one of the two branches below. A false first step leaves the null path.
        val _result: Episode?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSeries: String
          _tmpSeries = _stmt.getText(_columnIndexOfSeries)
          val _tmpSeason: Int
          _tmpSeason = _stmt.getLong(_columnIndexOfSeason).toInt()
          val _tmpEpisode: Int
          _tmpEpisode = _stmt.getLong(_columnIndexOfEpisode).toInt()
          val _tmpSeriesTitleRu: String
          _tmpSeriesTitleRu = _stmt.getText(_columnIndexOfSeriesTitleRu)
          val _tmpSeriesTitleEn: String
          _tmpSeriesTitleEn = _stmt.getText(_columnIndexOfSeriesTitleEn)
          val _tmpEpisodeTitleRu: String
          _tmpEpisodeTitleRu = _stmt.getText(_columnIndexOfEpisodeTitleRu)
          val _tmpEpisodeTitleEn: String
          _tmpEpisodeTitleEn = _stmt.getText(_columnIndexOfEpisodeTitleEn)
          val _tmpReleaseDate: String
          _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          val _tmpRating: String
          _tmpRating = _stmt.getText(_columnIndexOfRating)
          val _tmpSeasonPoster: String
          _tmpSeasonPoster = _stmt.getText(_columnIndexOfSeasonPoster)
          val _tmpThumbnail: String
          _tmpThumbnail = _stmt.getText(_columnIndexOfThumbnail)
          val _tmpSerialWidePoster: String
          _tmpSerialWidePoster = _stmt.getText(_columnIndexOfSerialWidePoster)
          val _tmpWatched: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfWatched).toInt()
          // Nonzero reads as true, matching the 1/0 written by both insert adapters.
          _tmpWatched = _tmp != 0
          val _tmpPlaybackDurationMillis: Long?
          if (_stmt.isNull(_columnIndexOfPlaybackDurationMillis)) {
            _tmpPlaybackDurationMillis = null
          } else {
            _tmpPlaybackDurationMillis = _stmt.getLong(_columnIndexOfPlaybackDurationMillis)
          }
          val _tmpPlaybackPositionMillis: Long?
          if (_stmt.isNull(_columnIndexOfPlaybackPositionMillis)) {
            _tmpPlaybackPositionMillis = null
          } else {
            _tmpPlaybackPositionMillis = _stmt.getLong(_columnIndexOfPlaybackPositionMillis)
          }
          val _tmpHidden: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp_1 != 0
          val _tmpWatchNext: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfWatchNext).toInt()
          _tmpWatchNext = _tmp_2 != 0
          val _tmpFinalEpisode: Int?
          if (_stmt.isNull(_columnIndexOfFinalEpisode)) {
            _tmpFinalEpisode = null
          } else {
            _tmpFinalEpisode = _stmt.getLong(_columnIndexOfFinalEpisode).toInt()
          }
          val _tmpLink: String?
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpPhoto: String?
          if (_stmt.isNull(_columnIndexOfPhoto)) {
            _tmpPhoto = null
          } else {
            _tmpPhoto = _stmt.getText(_columnIndexOfPhoto)
          }
          val _tmpProgramType: Int
          _tmpProgramType = _stmt.getLong(_columnIndexOfProgramType).toInt()
          val _tmpLastUsed: Long
          _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
          // Positional constructor call, identical in order to the other readers.
          _result =
              Episode(_tmpId,_tmpSeries,_tmpSeason,_tmpEpisode,_tmpSeriesTitleRu,_tmpSeriesTitleEn,_tmpEpisodeTitleRu,_tmpEpisodeTitleEn,_tmpReleaseDate,_tmpRating,_tmpSeasonPoster,_tmpThumbnail,_tmpSerialWidePoster,_tmpWatched,_tmpPlaybackDurationMillis,_tmpPlaybackPositionMillis,_tmpHidden,_tmpWatchNext,_tmpFinalEpisode,_tmpLink,_tmpDescription,_tmpPhoto,_tmpProgramType,_tmpLastUsed)
        } else {
          // Emitted as null when the id has no row at the time of this run.
          _result = null
        }
        _result
      } finally {
        // Closed after every run so that repeated emissions do not pile up open statements.
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row in one statement inside a write transaction. The LiveData and Flow methods
   * of this class watch the `episode` table and run again after it, now yielding empty lists and
   * null.
   */
  public override fun truncate(): Unit {
    // There is no WHERE clause, so every row goes, whatever its series or lastUsed.
    val _sql: String = "DELETE FROM episode"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A DELETE returns no rows, so one step runs it to completion. Its boolean result is not
        // needed and is dropped.
        _stmt.step()
      } finally {
        // Closed in `finally` so that a failing delete does not leave the statement open.
        _stmt.close()
      }
    }
  }

  /**
   * Exposed on the companion so the list can be read without an instance of the class.
   */
  public companion object {
    /**
     * Empty because every column maps to String, Long, Int or Boolean, which are read and written
     * directly without any type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
