/*
 * Implements VideoDAO on Room's connection API for the stored videos of each series. bindVideo
 * fills six columns in the order shared by the INSERT and the UPDATE SET list, and the update
 * adapter adds the key as a seventh value. All three finders go through query, which binds its
 * text arguments in order and maps the rows, turning the quality list back from JSON. Writes and
 * reads block the calling thread inside performBlocking.
 */
package ru.norlanor.lostfilmtv.database.entity

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.norlanor.lostfilmtv.database.DatabaseConverters

/**
 * Room DAO for the `Video` table, keyed by `videoUrl`. `qualityList` is stored as JSON through
 * [DatabaseConverters].
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class VideoDAO_Impl(
  __db: RoomDatabase,
) : VideoDAO {
  private val __db: RoomDatabase

  private val __insertAdapterOfVideo: EntityInsertAdapter<Video>

  /**
   * One converter instance turns qualityList into text on writes and back into a list on reads.
   */
  private val __databaseConverters: DatabaseConverters = DatabaseConverters()

  private val __deleteAdapterOfVideo: EntityDeleteOrUpdateAdapter<Video>

  private val __updateAdapterOfVideo: EntityDeleteOrUpdateAdapter<Video>
  init {
    this.__db = __db
    // INSERT OR REPLACE: every sync inserts the videos again, and a stored URL takes the new values.
    this.__insertAdapterOfVideo = object : EntityInsertAdapter<Video>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `Video` (`series`,`title`,`desc`,`img`,`videoUrl`,`qualityList`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Video) {
        bindVideo(statement, entity)
      }
    }
    this.__deleteAdapterOfVideo = object : EntityDeleteOrUpdateAdapter<Video>() {
      protected override fun createQuery(): String = "DELETE FROM `Video` WHERE `videoUrl` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Video) {
        statement.bindText(1, entity.videoUrl)
      }
    }
    // UPDATE OR ABORT matches on videoUrl and sets it to the same value. A URL that is not stored
    // changes nothing.
    this.__updateAdapterOfVideo = object : EntityDeleteOrUpdateAdapter<Video>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `Video` SET `series` = ?,`title` = ?,`desc` = ?,`img` = ?,`videoUrl` = ?,`qualityList` = ? WHERE `videoUrl` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Video) {
        bindVideo(statement, entity)
        // WHERE `videoUrl` = ?
        statement.bindText(7, entity.videoUrl)
      }
    }
  }

  // Positions 1 to 6 follow the column list of the INSERT and the SET part of the UPDATE.
  private fun bindVideo(statement: SQLiteStatement, entity: Video) {
        statement.bindText(1, entity.series)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.desc)
        statement.bindText(4, entity.img)
        statement.bindText(5, entity.videoUrl)
        statement.bindText(6, __databaseConverters.fromStringList(entity.qualityList))
  }

  /**
   * All items go in one transaction, so a call with several videos is written together.
   */
  public override fun insert(vararg item: Video): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfVideo.insert(_connection, item)
  }

  /**
   * handle returns the count of changed rows, and this method drops it.
   */
  public override fun update(item: Video): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfVideo.handle(_connection, item)
  }

  public override fun delete(item: Video): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfVideo.handle(_connection, item)
  }

  /**
   * Has no ORDER BY, so rows come back in whatever order SQLite returns.
   */
  public override fun findAll(): List<Video> = query("SELECT * FROM Video")

  public override fun findBySeriesId(seriesId: String): List<Video> =
      query("SELECT * FROM Video WHERE series = ?", seriesId)

  /**
   * seriesId binds to the first placeholder and exceptTitle to the second, which is the order that
   * query follows.
   */
  public override fun findBySeriesIdExcept(seriesId: String, exceptTitle: String): List<Video> =
      query("SELECT * FROM Video WHERE series = ? AND title <> ?", seriesId, exceptTitle)

  public override fun truncate(): Unit {
    // Removes every row but keeps the table.
    val _sql: String = "DELETE FROM Video"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs a read-only query with its text arguments bound in order and maps every row.
   */
  private fun query(_sql: String, vararg args: String): List<Video> = performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Placeholders are 1-based, so argument i goes to position i + 1. With no arguments, nothing
      // is bound.
      args.forEachIndexed { i, arg -> _stmt.bindText(i + 1, arg) }
      // Indices are looked up by name, so the column order of SELECT * does not matter, and a
      // missing column throws.
      val _columnIndexOfSeries: Int = getColumnIndexOrThrow(_stmt, "series")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfDesc: Int = getColumnIndexOrThrow(_stmt, "desc")
      val _columnIndexOfImg: Int = getColumnIndexOrThrow(_stmt, "img")
      val _columnIndexOfVideoUrl: Int = getColumnIndexOrThrow(_stmt, "videoUrl")
      val _columnIndexOfQualityList: Int = getColumnIndexOrThrow(_stmt, "qualityList")
      val _result: MutableList<Video> = mutableListOf()
      while (_stmt.step()) {
        _result.add(Video(_stmt.getText(_columnIndexOfSeries), _stmt.getText(_columnIndexOfTitle),
            _stmt.getText(_columnIndexOfDesc), _stmt.getText(_columnIndexOfImg), _stmt.getText(_columnIndexOfVideoUrl),
            __databaseConverters.toStringList(_stmt.getText(_columnIndexOfQualityList))))
      }
      // The list is the value of the block and is returned after the finally closes the statement.
      _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
