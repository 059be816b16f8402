/*
 * Implements SeasonDAO on Room's connection API for seasons stored per series. Two insert adapters
 * share bindSeason and differ only in conflict handling: insertIgnore keeps existing rows and
 * insertReplace overwrites them, while delete matches both key columns. Every finder maps rows
 * through readSeasons with the highest season first. They either block the caller or, in
 * findAllasLiveData, return LiveData that reruns after writes to the table.
 */
package ru.norlanor.lostfilmtv.database.entity

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Room DAO for the `Season` table, keyed by (`id`, `season`): `id` is the series id, so a series
 * has one row per season.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SeasonDAO_Impl(
  __db: RoomDatabase,
) : SeasonDAO {
  private val __db: RoomDatabase

  private val __insertAdapterOfSeason: EntityInsertAdapter<Season>

  private val __insertAdapterOfSeason_1: EntityInsertAdapter<Season>

  private val __deleteAdapterOfSeason: EntityDeleteOrUpdateAdapter<Season>
  init {
    this.__db = __db
    // INSERT OR IGNORE skips a row whose (id, season) is already stored, so the stored title,
    // poster and release stay.
    this.__insertAdapterOfSeason = object : EntityInsertAdapter<Season>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `Season` (`id`,`season`,`title`,`poster`,`release`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Season) {
        bindSeason(statement, entity)
      }
    }
    // INSERT OR REPLACE swaps a stored (id, season) row for the new values.
    this.__insertAdapterOfSeason_1 = object : EntityInsertAdapter<Season>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `Season` (`id`,`season`,`title`,`poster`,`release`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Season) {
        bindSeason(statement, entity)
      }
    }
    this.__deleteAdapterOfSeason = object : EntityDeleteOrUpdateAdapter<Season>() {
      protected override fun createQuery(): String = "DELETE FROM `Season` WHERE `id` = ? AND `season` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Season) {
        statement.bindText(1, entity.id)
        // season is an Int, bound as a long; readSeasons narrows it back with toInt.
        statement.bindLong(2, entity.season.toLong())
      }
    }
  }

  // Positions follow the column list of both INSERT texts.
  private fun bindSeason(statement: SQLiteStatement, entity: Season) {
    statement.bindText(1, entity.id)
    statement.bindLong(2, entity.season.toLong())
    statement.bindText(3, entity.title)
    statement.bindText(4, entity.poster)
    statement.bindText(5, entity.release)
  }

  /**
   * All items go through one adapter inside a single transaction.
   */
  public override fun insertIgnore(vararg item: Season): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfSeason.insert(_connection, item)
  }

  public override fun insertReplace(vararg item: Season): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfSeason_1.insert(_connection, item)
  }

  public override fun delete(item: Season): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfSeason.handle(_connection, item)
  }

  public override fun findAll(seriesId: String): List<Season> {
    // ORDER BY season DESC puts the highest number first; for example, seasons 1, 2 and 3 come
    // back as 3, 2, 1.
    val _sql: String = "SELECT * FROM Season WHERE id = ? ORDER BY season DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, seriesId)
        readSeasons(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun findAllasLiveData(seriesId: String): LiveData<List<Season>> {
    val _sql: String = "SELECT * FROM Season WHERE id = ? ORDER BY season DESC"
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("Season"),
      inTransaction = false,
      computeFunction = { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // seriesId is bound again on each rerun of the query.
          _stmt.bindText(1, seriesId)
          readSeasons(_stmt)
        } finally {
          _stmt.close()
        }
      }
    )
  }

  public override fun findAll(): List<Season> {
    // Covers every series, sorted only by season number, so rows of different series interleave;
    // for example, series a and b both with seasons 1 and 2 give a2, b2, a1, b1 in some order
    // within each number.
    val _sql: String = "SELECT * FROM Season ORDER BY season DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        readSeasons(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun truncate(): Unit {
    // Removes every row but keeps the table.
    val _sql: String = "DELETE FROM Season"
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
   * Returns an empty list, never null, when nothing matches.
   */
  private fun readSeasons(_stmt: SQLiteStatement): List<Season> {
    // Looking up indices by name keeps the mapping valid whatever the column order of SELECT * is.
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
    val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
    val _columnIndexOfRelease: Int = getColumnIndexOrThrow(_stmt, "release")
    val _result: MutableList<Season> = mutableListOf()
    while (_stmt.step()) {
      _result.add(Season(_stmt.getText(_columnIndexOfId), _stmt.getLong(_columnIndexOfSeason).toInt(),
          _stmt.getText(_columnIndexOfTitle), _stmt.getText(_columnIndexOfPoster), _stmt.getText(_columnIndexOfRelease)))
    }
    return _result
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
