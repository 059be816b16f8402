/*
 * Implements ConfigDAO on Room's connection API for a table of string ids, each holding a list of
 * strings. The init block builds the insert, update and delete adapters. Their bind steps turn the
 * list into text through the single DatabaseConverters instance, and readConfig turns the first
 * result row back into a Config. Writes and selectById block the calling thread through
 * performBlocking, while selectValueById returns LiveData that is recomputed after writes to the
 * table.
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
import ru.norlanor.lostfilmtv.database.DatabaseConverters

/**
 * Room DAO for the `Config` table (`id` TEXT primary key, `value` TEXT). The list in `value` is
 * stored as JSON through [DatabaseConverters].
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ConfigDAO_Impl(
  __db: RoomDatabase,
) : ConfigDAO {
  private val __db: RoomDatabase

  private val __insertAdapterOfConfig: EntityInsertAdapter<Config>

  /**
   * One converter instance serves both ways: lists are bound as text and read back from it.
   */
  private val __databaseConverters: DatabaseConverters = DatabaseConverters()

  private val __deleteAdapterOfConfig: EntityDeleteOrUpdateAdapter<Config>

  private val __updateAdapterOfConfig: EntityDeleteOrUpdateAdapter<Config>
  init {
    this.__db = __db
    // INSERT OR REPLACE: an id that is already stored takes the new value.
    this.__insertAdapterOfConfig = object : EntityInsertAdapter<Config>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `Config` (`id`,`value`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Config) {
        statement.bindText(1, entity.id)
        statement.bindText(2, __databaseConverters.fromStringList(entity.value))
      }
    }
    this.__deleteAdapterOfConfig = object : EntityDeleteOrUpdateAdapter<Config>() {
      protected override fun createQuery(): String = "DELETE FROM `Config` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Config) {
        statement.bindText(1, entity.id)
      }
    }
    // UPDATE OR ABORT matches on id and sets id to the same value. An id that is not stored
    // changes nothing, and a constraint failure aborts the statement.
    this.__updateAdapterOfConfig = object : EntityDeleteOrUpdateAdapter<Config>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `Config` SET `id` = ?,`value` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Config) {
        statement.bindText(1, entity.id)
        statement.bindText(2, __databaseConverters.fromStringList(entity.value))
        // WHERE `id` = ?
        statement.bindText(3, entity.id)
      }
    }
  }

  /**
   * performBlocking runs this as a write (not read-only) inside a transaction, so every item of
   * the vararg goes in together.
   */
  public override fun insert(vararg item: Config): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfConfig.insert(_connection, item)
  }

  /**
   * handle returns the count of changed rows, and this method drops it.
   */
  public override fun update(item: Config): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfConfig.handle(_connection, item)
  }

  public override fun delete(item: Config): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfConfig.handle(_connection, item)
  }

  public override fun truncate(): Unit {
    // Removes every row but keeps the table.
    val _sql: String = "DELETE FROM Config"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun selectById(id: String): Config? {
    val _sql: String = "SELECT * FROM Config WHERE id = ?"
    // Runs read-only, outside a transaction. Returns null when no row has the id.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, id)
        readConfig(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reruns the query whenever the invalidation tracker reports a write to `Config`.
   */
  public override fun selectValueById(id: String): LiveData<Config> {
    val _sql: String = "SELECT * FROM Config WHERE id = ?"
    // id is captured by the lambda and bound afresh on every recompute.
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("Config"),
      inTransaction = false,
      computeFunction = { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          _stmt.bindText(1, id)
          readConfig(_stmt)
        } finally {
          _stmt.close()
        }
      }
    )
  }

  /**
   * Maps the first row of the prepared statement, or returns null when it has none.
   */
  private fun readConfig(_stmt: SQLiteStatement): Config? {
    // Indices are looked up by column name, so the column order of SELECT * does not matter. A
    // missing column throws.
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
    // Only the first row is read. Since id is the primary key, at most one row can match.
    if (!_stmt.step()) {
      return null
    }
    val _tmpId: String = _stmt.getText(_columnIndexOfId)
    // The stored JSON text becomes the list again.
    val _tmpValue: List<String> = __databaseConverters.toStringList(_stmt.getText(_columnIndexOfValue))
    return Config(_tmpId, _tmpValue)
  }

  /**
   * DatabaseConverters has a no-argument constructor and is created here, so the builder needs no
   * converter instance.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
