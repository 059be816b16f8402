/*
 * Stores and reads Series rows in the `series` table of a RoomDatabase as the implementation of
 * SeriesDAO. The constructor builds three statement adapters once: insert-or-replace, delete by
 * exact match of every column, and update by id. The write methods pass each adapter a connection
 * inside a transaction opened through performBlocking. Each query method prepares a SELECT, looks
 * up column positions by name, steps through the rows and builds a Series for each one, using the
 * same 19-argument order and the same null and boolean conversions every time. findAllAsLiveData
 * runs the same mapping through the invalidation tracker, so it is recomputed when `series`
 * changes; the other DAO methods block the caller until their database work is done.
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
 * Every DAO method uses the database passed in here, and the adapters created in init are reused
 * on every call, so each call only binds values and does not rebuild the SQL.
 */
public class SeriesDAO_Impl(
  __db: RoomDatabase,
) : SeriesDAO {
  /**
   * The only source of connections: performBlocking and the invalidation tracker both take their
   * connection from this instance.
   */
  private val __db: RoomDatabase

  /**
   * Binds the 19 entity fields to placeholders 1..19, in the same column order as the INSERT
   * column list, so a column added to one must be added to the other at the same position.
   */
  private val __insertAdapterOfSeries: EntityInsertAdapter<Series>

  /**
   * The delete adapter matches rows on all columns, so its bindings cover every field, including
   * the nullable ones twice. The update adapter matches on `id`.
   */
  private val __deleteAdapterOfSeries: EntityDeleteOrUpdateAdapter<Series>

  private val __updateAdapterOfSeries: EntityDeleteOrUpdateAdapter<Series>
  init {
    this.__db = __db
    // The three adapters bind the same entity fields in the same order; only the delete adapter
    // binds each nullable field twice, which shifts its later slot numbers up (searchable_title is
    // slot 14 here and 16 there).
    this.__insertAdapterOfSeries = object : EntityInsertAdapter<Series>() {
      // OR REPLACE means a new row that clashes with an existing row on a unique or primary-key
      // column replaces that row instead of failing. Inserting an entity whose id is already
      // stored therefore overwrites every column of that row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `series` (`id`,`rating`,`title`,`title_orig`,`date`,`link`,`alias`,`not_favorited`,`genres`,`channels`,`status`,`status_auto`,`status_season`,`searchable_title`,`description`,`country`,`plot`,`type`,`lastUsed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Non-null fields are bound directly. Each nullable field checks for null and calls
      // bindNull, because the typed bind calls take non-null values.
      protected override fun bind(statement: SQLiteStatement, entity: Series) {
        statement.bindText(1, entity.id)
        statement.bindDouble(2, entity.rating)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.title_orig)
        statement.bindText(5, entity.date)
        statement.bindText(6, entity.link)
        statement.bindText(7, entity.alias)
        // SQLite has no boolean column, so the flag is stored as an integer: true becomes 1 and
        // false becomes 0. The readers turn any non-zero value back into true.
        val _tmp: Int = if (entity.not_favorited) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindText(9, entity.genres)
        statement.bindText(10, entity.channels)
        statement.bindText(11, entity.status)
        // status_auto is a nullable Int and is widened to Long for bindLong. The readers narrow it
        // back with toInt(), so a stored value outside the Int range would come back truncated.
        val _tmpStatusAuto: Int? = entity.status_auto
        if (_tmpStatusAuto == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpStatusAuto.toLong())
        }
        val _tmpStatusSeason: String? = entity.status_season
        if (_tmpStatusSeason == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpStatusSeason)
        }
        statement.bindText(14, entity.searchable_title)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpDescription)
        }
        val _tmpCountry: String? = entity.country
        if (_tmpCountry == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpCountry)
        }
        val _tmpPlot: String? = entity.plot
        if (_tmpPlot == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpPlot)
        }
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpType)
        }
        // lastUsed is a non-null Long and is bound as is. It is the last of the 19 placeholders.
        statement.bindLong(19, entity.lastUsed)
      }
    }
    // handle() runs this DELETE for one entity. When any stored column differs from the entity's
    // value, no row matches and the call removes nothing, without raising an error.
    this.__deleteAdapterOfSeries = object : EntityDeleteOrUpdateAdapter<Series>() {
      // Each nullable column is tested as `(col IS NULL AND ? IS NULL) OR (col = ?)`, because `col
      // = NULL` is never true in SQL. With description null, both of its slots get NULL, and only
      // a stored NULL matches through the first branch. With description "x", the first branch is
      // false and the second branch compares against "x".
      protected override fun createQuery(): String = "DELETE FROM `series` WHERE `id` = ? AND `rating` = ? AND `title` = ? AND `title_orig` = ? AND `date` = ? AND `link` = ? AND `alias` = ? AND `not_favorited` = ? AND `genres` = ? AND `channels` = ? AND `status` = ? AND ((`status_auto` IS NULL AND ? IS NULL) OR (`status_auto` = ?)) AND ((`status_season` IS NULL AND ? IS NULL) OR (`status_season` = ?)) AND `searchable_title` = ? AND ((`description` IS NULL AND ? IS NULL) OR (`description` = ?)) AND ((`country` IS NULL AND ? IS NULL) OR (`country` = ?)) AND ((`plot` IS NULL AND ? IS NULL) OR (`plot` = ?)) AND ((`type` IS NULL AND ? IS NULL) OR (`type` = ?)) AND `lastUsed` = ?"

      // The 19 fields fill 25 slots. The six nullable fields (status_auto, status_season,
      // description, country, plot, type) each take two consecutive slots, which is why positions
      // run past 19.
      protected override fun bind(statement: SQLiteStatement, entity: Series) {
        statement.bindText(1, entity.id)
        statement.bindDouble(2, entity.rating)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.title_orig)
        statement.bindText(5, entity.date)
        statement.bindText(6, entity.link)
        statement.bindText(7, entity.alias)
        // Same 1/0 encoding as the insert adapter, so the delete only matches if the boolean was
        // stored through that encoding.
        val _tmp: Int = if (entity.not_favorited) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindText(9, entity.genres)
        statement.bindText(10, entity.channels)
        statement.bindText(11, entity.status)
        // The value read here fills both halves of the null-safe test: slot 12 feeds `? IS NULL`
        // and slot 13 feeds `status_auto = ?`. Both slots must get the same value, or a row could
        // never match.
        val _tmpStatusAuto: Int? = entity.status_auto
        if (_tmpStatusAuto == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpStatusAuto.toLong())
        }
        // Second slot for status_auto. The same null or non-null branch as slot 12 keeps the pair
        // consistent.
        if (_tmpStatusAuto == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpStatusAuto.toLong())
        }
        val _tmpStatusSeason: String? = entity.status_season
        if (_tmpStatusSeason == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpStatusSeason)
        }
        if (_tmpStatusSeason == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpStatusSeason)
        }
        // searchable_title is non-null in the entity, so its plain `=` test takes one slot. It
        // sits at 16 because status_auto and status_season each used two slots before it.
        statement.bindText(16, entity.searchable_title)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpDescription)
        }
        if (_tmpDescription == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpDescription)
        }
        val _tmpCountry: String? = entity.country
        if (_tmpCountry == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpCountry)
        }
        if (_tmpCountry == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpCountry)
        }
        val _tmpPlot: String? = entity.plot
        if (_tmpPlot == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpPlot)
        }
        if (_tmpPlot == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpPlot)
        }
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpType)
        }
        if (_tmpType == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpType)
        }
        // lastUsed takes the 25th and last slot. Because equality includes it, an entity whose
        // lastUsed has changed since it was read no longer matches the stored row.
        statement.bindLong(25, entity.lastUsed)
      }
    }
    // The update adapter repeats the insert binding order for the SET list and then adds the key.
    // Its createQuery text and its bind method must stay aligned slot by slot.
    this.__updateAdapterOfSeries = object : EntityDeleteOrUpdateAdapter<Series>() {
      // 19 SET placeholders (1..19) followed by the key in the WHERE clause (20), so the stored
      // row with the entity's id takes every new value. OR ABORT makes a constraint violation
      // fail this statement instead of replacing or ignoring rows.
      protected override fun createQuery(): String = "UPDATE OR ABORT `series` SET `id` = ?,`rating` = ?,`title` = ?,`title_orig` = ?,`date` = ?,`link` = ?,`alias` = ?,`not_favorited` = ?,`genres` = ?,`channels` = ?,`status` = ?,`status_auto` = ?,`status_season` = ?,`searchable_title` = ?,`description` = ?,`country` = ?,`plot` = ?,`type` = ?,`lastUsed` = ? WHERE `id` = ?"

      // entity.id is bound twice, to SET slot 1 and to WHERE slot 20. Because both hold the same
      // value, the update keeps the row's id. For an entity with id "a", the statement sets `id` =
      // "a" where `id` = "a".
      protected override fun bind(statement: SQLiteStatement, entity: Series) {
        statement.bindText(1, entity.id)
        statement.bindDouble(2, entity.rating)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.title_orig)
        statement.bindText(5, entity.date)
        statement.bindText(6, entity.link)
        statement.bindText(7, entity.alias)
        // Same 1/0 encoding as the other adapters, so a row written by update reads back the same
        // way as one written by insert.
        val _tmp: Int = if (entity.not_favorited) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindText(9, entity.genres)
        statement.bindText(10, entity.channels)
        statement.bindText(11, entity.status)
        val _tmpStatusAuto: Int? = entity.status_auto
        if (_tmpStatusAuto == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpStatusAuto.toLong())
        }
        val _tmpStatusSeason: String? = entity.status_season
        if (_tmpStatusSeason == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpStatusSeason)
        }
        statement.bindText(14, entity.searchable_title)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpDescription)
        }
        val _tmpCountry: String? = entity.country
        if (_tmpCountry == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpCountry)
        }
        val _tmpPlot: String? = entity.plot
        if (_tmpPlot == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpPlot)
        }
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpType)
        }
        // Slots 1..19 end here with the new values.
        statement.bindLong(19, entity.lastUsed)
        // WHERE `id` = ?
        statement.bindText(20, entity.id)
      }
    }
  }

  /**
   * All items go through one call inside a single transaction, so a failure on any item rolls back
   * the items inserted before it in the same call. An empty argument list runs no inserts.
   */
  public override fun insert(vararg item: Series): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfSeries.insert(_connection, item)
  }

  /**
   * Runs the all-column DELETE in a write transaction. It removes the stored row only when every
   * column matches the entity exactly, as the delete adapter's WHERE clause requires.
   */
  public override fun delete(item: Series): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfSeries.handle(_connection, item)
  }

  /**
   * Rewrites the stored row with the entity's id; an id that is not stored updates zero rows
   * without an error.
   */
  public override fun update(item: Series): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfSeries.handle(_connection, item)
  }

  /**
   * Returns every row whose searchable_title or title_orig contains title. The result list keeps
   * the order in which SQLite returns the rows, since the query has no ORDER BY.
   */
  public override fun searchQuery(title: String): List<Series> {
    // The parameter is joined into the pattern as `'%' || ? || '%'`, so it is matched as a
    // substring anywhere in the column. A `%` or `_` inside title still acts as a LIKE wildcard,
    // and an empty title gives `%%`, which matches every non-null value. With SQLite's default
    // LIKE, ASCII letters compare case-insensitively.
    val _sql: String = "SELECT * FROM series WHERE searchable_title LIKE '%'||?||'%' OR  title_orig LIKE '%'||?||'%'"
    // The second argument true marks the work as read-only, and the third, false, runs it without
    // an explicit transaction. This is the reverse of the write methods, which pass false and
    // true.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the prepared statement even when binding, a column lookup or row
      // mapping throws.
      try {
        var _argIndex: Int = 1
        // The same title is bound to both placeholders, one for each LIKE test, so both columns
        // are searched with the same text.
        _stmt.bindText(_argIndex, title)
        _argIndex = 2
        _stmt.bindText(_argIndex, title)
        // Column positions are looked up by name once before the loop, because `SELECT *` returns
        // columns in table order, which this code does not fix. A missing column makes
        // getColumnIndexOrThrow throw before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTitleOrig: Int = getColumnIndexOrThrow(_stmt, "title_orig")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfAlias: Int = getColumnIndexOrThrow(_stmt, "alias")
        val _columnIndexOfNotFavorited: Int = getColumnIndexOrThrow(_stmt, "not_favorited")
        val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfStatusAuto: Int = getColumnIndexOrThrow(_stmt, "status_auto")
        val _columnIndexOfStatusSeason: Int = getColumnIndexOrThrow(_stmt, "status_season")
        val _columnIndexOfSearchableTitle: Int = getColumnIndexOrThrow(_stmt, "searchable_title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfPlot: Int = getColumnIndexOrThrow(_stmt, "plot")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
        // An empty result set leaves this list empty; the method returns an empty list, never
        // null.
        val _result: MutableList<Series> = mutableListOf()
        // step() moves to the next row and returns false after the last one, so each pass of the
        // loop maps exactly one row.
        while (_stmt.step()) {
          val _item: Series
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRating: Double
          _tmpRating = _stmt.getDouble(_columnIndexOfRating).toDouble()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpTitleOrig: String
          _tmpTitleOrig = _stmt.getText(_columnIndexOfTitleOrig)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpLink: String
          _tmpLink = _stmt.getText(_columnIndexOfLink)
          val _tmpAlias: String
          _tmpAlias = _stmt.getText(_columnIndexOfAlias)
          val _tmpNotFavorited: Boolean
          val _tmp: Int
          // The stored integer is read as a Long, narrowed to Int and compared with zero, so 0
          // becomes false and any other value becomes true.
          _tmp = _stmt.getLong(_columnIndexOfNotFavorited).toInt()
          _tmpNotFavorited = _tmp != 0
          val _tmpGenres: String
          _tmpGenres = _stmt.getText(_columnIndexOfGenres)
          val _tmpChannels: String
          _tmpChannels = _stmt.getText(_columnIndexOfChannels)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpStatusAuto: Int?
          if (_stmt.isNull(_columnIndexOfStatusAuto)) {
            _tmpStatusAuto = null
          } else {
            _tmpStatusAuto = _stmt.getLong(_columnIndexOfStatusAuto).toInt()
          }
          val _tmpStatusSeason: String?
          if (_stmt.isNull(_columnIndexOfStatusSeason)) {
            _tmpStatusSeason = null
          } else {
            _tmpStatusSeason = _stmt.getText(_columnIndexOfStatusSeason)
          }
          val _tmpSearchableTitle: String
          _tmpSearchableTitle = _stmt.getText(_columnIndexOfSearchableTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCountry: String?
          if (_stmt.isNull(_columnIndexOfCountry)) {
            _tmpCountry = null
          } else {
            _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          }
          val _tmpPlot: String?
          if (_stmt.isNull(_columnIndexOfPlot)) {
            _tmpPlot = null
          } else {
            _tmpPlot = _stmt.getText(_columnIndexOfPlot)
          }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpLastUsed: Long
          _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
          // The arguments follow the Series constructor order, which matches the insert column
          // order. Reordering constructor parameters would require reordering this call in every
          // reader.
          _item =
              Series(_tmpId,_tmpRating,_tmpTitle,_tmpTitleOrig,_tmpDate,_tmpLink,_tmpAlias,_tmpNotFavorited,_tmpGenres,_tmpChannels,_tmpStatus,_tmpStatusAuto,_tmpStatusSeason,_tmpSearchableTitle,_tmpDescription,_tmpCountry,_tmpPlot,_tmpType,_tmpLastUsed)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every stored series in the order SQLite yields them. The row mapping is the same as in
   * searchQuery.
   */
  public override fun findAll(): List<Series> {
    val _sql: String = "SELECT * FROM series"
    // Read-only and without a transaction. The statement is prepared, stepped and closed on the
    // one connection handed to the block.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTitleOrig: Int = getColumnIndexOrThrow(_stmt, "title_orig")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfAlias: Int = getColumnIndexOrThrow(_stmt, "alias")
        val _columnIndexOfNotFavorited: Int = getColumnIndexOrThrow(_stmt, "not_favorited")
        val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfStatusAuto: Int = getColumnIndexOrThrow(_stmt, "status_auto")
        val _columnIndexOfStatusSeason: Int = getColumnIndexOrThrow(_stmt, "status_season")
        val _columnIndexOfSearchableTitle: Int = getColumnIndexOrThrow(_stmt, "searchable_title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfPlot: Int = getColumnIndexOrThrow(_stmt, "plot")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
        val _result: MutableList<Series> = mutableListOf()
        while (_stmt.step()) {
          val _item: Series
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRating: Double
          _tmpRating = _stmt.getDouble(_columnIndexOfRating).toDouble()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpTitleOrig: String
          _tmpTitleOrig = _stmt.getText(_columnIndexOfTitleOrig)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpLink: String
          _tmpLink = _stmt.getText(_columnIndexOfLink)
          val _tmpAlias: String
          _tmpAlias = _stmt.getText(_columnIndexOfAlias)
          val _tmpNotFavorited: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNotFavorited).toInt()
          _tmpNotFavorited = _tmp != 0
          val _tmpGenres: String
          _tmpGenres = _stmt.getText(_columnIndexOfGenres)
          val _tmpChannels: String
          _tmpChannels = _stmt.getText(_columnIndexOfChannels)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpStatusAuto: Int?
          if (_stmt.isNull(_columnIndexOfStatusAuto)) {
            _tmpStatusAuto = null
          } else {
            _tmpStatusAuto = _stmt.getLong(_columnIndexOfStatusAuto).toInt()
          }
          val _tmpStatusSeason: String?
          if (_stmt.isNull(_columnIndexOfStatusSeason)) {
            _tmpStatusSeason = null
          } else {
            _tmpStatusSeason = _stmt.getText(_columnIndexOfStatusSeason)
          }
          val _tmpSearchableTitle: String
          _tmpSearchableTitle = _stmt.getText(_columnIndexOfSearchableTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCountry: String?
          if (_stmt.isNull(_columnIndexOfCountry)) {
            _tmpCountry = null
          } else {
            _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          }
          val _tmpPlot: String?
          if (_stmt.isNull(_columnIndexOfPlot)) {
            _tmpPlot = null
          } else {
            _tmpPlot = _stmt.getText(_columnIndexOfPlot)
          }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpLastUsed: Long
          _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
          _item =
              Series(_tmpId,_tmpRating,_tmpTitle,_tmpTitleOrig,_tmpDate,_tmpLink,_tmpAlias,_tmpNotFavorited,_tmpGenres,_tmpChannels,_tmpStatus,_tmpStatusAuto,_tmpStatusSeason,_tmpSearchableTitle,_tmpDescription,_tmpCountry,_tmpPlot,_tmpType,_tmpLastUsed)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a LiveData without running the query on the calling thread; the compute function below
   * runs when the tracker decides to load or reload.
   */
  public override fun findAllAsLiveData(): LiveData<List<Series>> {
    val _sql: String = "SELECT * FROM series"
    // Passing "series" as the only table name means that any insert, update, delete or truncate on
    // that table through this database marks the data as stale and triggers the query again.
    // inTransaction = false runs each recomputation without an explicit transaction.
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf<String>("series"),
      inTransaction = false,
      computeFunction = { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // The column lookups run inside the compute function, so they are repeated each time the
          // LiveData is recomputed.
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
          val _columnIndexOfTitleOrig: Int = getColumnIndexOrThrow(_stmt, "title_orig")
          val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
          val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
          val _columnIndexOfAlias: Int = getColumnIndexOrThrow(_stmt, "alias")
          val _columnIndexOfNotFavorited: Int = getColumnIndexOrThrow(_stmt, "not_favorited")
          val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
          val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
          val _columnIndexOfStatusAuto: Int = getColumnIndexOrThrow(_stmt, "status_auto")
          val _columnIndexOfStatusSeason: Int = getColumnIndexOrThrow(_stmt, "status_season")
          val _columnIndexOfSearchableTitle: Int = getColumnIndexOrThrow(_stmt, "searchable_title")
          val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
          val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
          val _columnIndexOfPlot: Int = getColumnIndexOrThrow(_stmt, "plot")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
          val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
          val _result: MutableList<Series> = mutableListOf()
          while (_stmt.step()) {
            val _item: Series
            val _tmpId: String
            _tmpId = _stmt.getText(_columnIndexOfId)
            val _tmpRating: Double
            _tmpRating = _stmt.getDouble(_columnIndexOfRating).toDouble()
            val _tmpTitle: String
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
            val _tmpTitleOrig: String
            _tmpTitleOrig = _stmt.getText(_columnIndexOfTitleOrig)
            val _tmpDate: String
            _tmpDate = _stmt.getText(_columnIndexOfDate)
            val _tmpLink: String
            _tmpLink = _stmt.getText(_columnIndexOfLink)
            val _tmpAlias: String
            _tmpAlias = _stmt.getText(_columnIndexOfAlias)
            val _tmpNotFavorited: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfNotFavorited).toInt()
            _tmpNotFavorited = _tmp != 0
            val _tmpGenres: String
            _tmpGenres = _stmt.getText(_columnIndexOfGenres)
            val _tmpChannels: String
            _tmpChannels = _stmt.getText(_columnIndexOfChannels)
            val _tmpStatus: String
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
            val _tmpStatusAuto: Int?
            if (_stmt.isNull(_columnIndexOfStatusAuto)) {
              _tmpStatusAuto = null
            } else {
              _tmpStatusAuto = _stmt.getLong(_columnIndexOfStatusAuto).toInt()
            }
            val _tmpStatusSeason: String?
            if (_stmt.isNull(_columnIndexOfStatusSeason)) {
              _tmpStatusSeason = null
            } else {
              _tmpStatusSeason = _stmt.getText(_columnIndexOfStatusSeason)
            }
            val _tmpSearchableTitle: String
            _tmpSearchableTitle = _stmt.getText(_columnIndexOfSearchableTitle)
            val _tmpDescription: String?
            if (_stmt.isNull(_columnIndexOfDescription)) {
              _tmpDescription = null
            } else {
              _tmpDescription = _stmt.getText(_columnIndexOfDescription)
            }
            val _tmpCountry: String?
            if (_stmt.isNull(_columnIndexOfCountry)) {
              _tmpCountry = null
            } else {
              _tmpCountry = _stmt.getText(_columnIndexOfCountry)
            }
            val _tmpPlot: String?
            if (_stmt.isNull(_columnIndexOfPlot)) {
              _tmpPlot = null
            } else {
              _tmpPlot = _stmt.getText(_columnIndexOfPlot)
            }
            val _tmpType: String?
            if (_stmt.isNull(_columnIndexOfType)) {
              _tmpType = null
            } else {
              _tmpType = _stmt.getText(_columnIndexOfType)
            }
            val _tmpLastUsed: Long
            _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
            _item =
                Series(_tmpId,_tmpRating,_tmpTitle,_tmpTitleOrig,_tmpDate,_tmpLink,_tmpAlias,_tmpNotFavorited,_tmpGenres,_tmpChannels,_tmpStatus,_tmpStatusAuto,_tmpStatusSeason,_tmpSearchableTitle,_tmpDescription,_tmpCountry,_tmpPlot,_tmpType,_tmpLastUsed)
            _result.add(_item)
          }
          // Each recomputation builds a fresh list, which becomes the value the LiveData passes to
          // its observers.
          _result
        } finally {
          _stmt.close()
        }
      }
    )
  }

  /**
   * Returns the rows whose flag is stored as 0, that is, entities inserted or updated with
   * not_favorited = false.
   */
  public override fun findAllFav(): List<Series> {
    // The filter compares the stored integer with 0 directly, and that works because every adapter
    // stores false as 0.
    val _sql: String = "SELECT * FROM series WHERE not_favorited = 0"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTitleOrig: Int = getColumnIndexOrThrow(_stmt, "title_orig")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfAlias: Int = getColumnIndexOrThrow(_stmt, "alias")
        val _columnIndexOfNotFavorited: Int = getColumnIndexOrThrow(_stmt, "not_favorited")
        val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfStatusAuto: Int = getColumnIndexOrThrow(_stmt, "status_auto")
        val _columnIndexOfStatusSeason: Int = getColumnIndexOrThrow(_stmt, "status_season")
        val _columnIndexOfSearchableTitle: Int = getColumnIndexOrThrow(_stmt, "searchable_title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfPlot: Int = getColumnIndexOrThrow(_stmt, "plot")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
        val _result: MutableList<Series> = mutableListOf()
        while (_stmt.step()) {
          val _item: Series
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRating: Double
          _tmpRating = _stmt.getDouble(_columnIndexOfRating).toDouble()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpTitleOrig: String
          _tmpTitleOrig = _stmt.getText(_columnIndexOfTitleOrig)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpLink: String
          _tmpLink = _stmt.getText(_columnIndexOfLink)
          val _tmpAlias: String
          _tmpAlias = _stmt.getText(_columnIndexOfAlias)
          val _tmpNotFavorited: Boolean
          val _tmp: Int
          // The WHERE clause already limits rows to 0, so this conversion yields false for every
          // row returned here.
          _tmp = _stmt.getLong(_columnIndexOfNotFavorited).toInt()
          _tmpNotFavorited = _tmp != 0
          val _tmpGenres: String
          _tmpGenres = _stmt.getText(_columnIndexOfGenres)
          val _tmpChannels: String
          _tmpChannels = _stmt.getText(_columnIndexOfChannels)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpStatusAuto: Int?
          if (_stmt.isNull(_columnIndexOfStatusAuto)) {
            _tmpStatusAuto = null
          } else {
            _tmpStatusAuto = _stmt.getLong(_columnIndexOfStatusAuto).toInt()
          }
          val _tmpStatusSeason: String?
          if (_stmt.isNull(_columnIndexOfStatusSeason)) {
            _tmpStatusSeason = null
          } else {
            _tmpStatusSeason = _stmt.getText(_columnIndexOfStatusSeason)
          }
          val _tmpSearchableTitle: String
          _tmpSearchableTitle = _stmt.getText(_columnIndexOfSearchableTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCountry: String?
          if (_stmt.isNull(_columnIndexOfCountry)) {
            _tmpCountry = null
          } else {
            _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          }
          val _tmpPlot: String?
          if (_stmt.isNull(_columnIndexOfPlot)) {
            _tmpPlot = null
          } else {
            _tmpPlot = _stmt.getText(_columnIndexOfPlot)
          }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpLastUsed: Long
          _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
          _item =
              Series(_tmpId,_tmpRating,_tmpTitle,_tmpTitleOrig,_tmpDate,_tmpLink,_tmpAlias,_tmpNotFavorited,_tmpGenres,_tmpChannels,_tmpStatus,_tmpStatusAuto,_tmpStatusSeason,_tmpSearchableTitle,_tmpDescription,_tmpCountry,_tmpPlot,_tmpType,_tmpLastUsed)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the row whose id equals the argument, or null when there is none.
   */
  public override fun findById(id: String): Series? {
    // LIMIT 1 stops after the first match, so at most one row comes back even if the id were
    // stored more than once.
    val _sql: String = "SELECT * FROM series WHERE id = ? LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the id as text. The comparison is exact SQL equality, unlike the LIKE matching in
        // searchQuery.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTitleOrig: Int = getColumnIndexOrThrow(_stmt, "title_orig")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfAlias: Int = getColumnIndexOrThrow(_stmt, "alias")
        val _columnIndexOfNotFavorited: Int = getColumnIndexOrThrow(_stmt, "not_favorited")
        val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
        val _columnIndexOfChannels: Int = getColumnIndexOrThrow(_stmt, "channels")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfStatusAuto: Int = getColumnIndexOrThrow(_stmt, "status_auto")
        val _columnIndexOfStatusSeason: Int = getColumnIndexOrThrow(_stmt, "status_season")
        val _columnIndexOfSearchableTitle: Int = getColumnIndexOrThrow(_stmt, "searchable_title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfPlot: Int = getColumnIndexOrThrow(_stmt, "plot")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
        val _result: Series?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpRating: Double
          _tmpRating = _stmt.getDouble(_columnIndexOfRating).toDouble()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpTitleOrig: String
          _tmpTitleOrig = _stmt.getText(_columnIndexOfTitleOrig)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpLink: String
          _tmpLink = _stmt.getText(_columnIndexOfLink)
          val _tmpAlias: String
          _tmpAlias = _stmt.getText(_columnIndexOfAlias)
          val _tmpNotFavorited: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNotFavorited).toInt()
          _tmpNotFavorited = _tmp != 0
          val _tmpGenres: String
          _tmpGenres = _stmt.getText(_columnIndexOfGenres)
          val _tmpChannels: String
          _tmpChannels = _stmt.getText(_columnIndexOfChannels)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpStatusAuto: Int?
          if (_stmt.isNull(_columnIndexOfStatusAuto)) {
            _tmpStatusAuto = null
          } else {
            _tmpStatusAuto = _stmt.getLong(_columnIndexOfStatusAuto).toInt()
          }
          val _tmpStatusSeason: String?
          if (_stmt.isNull(_columnIndexOfStatusSeason)) {
            _tmpStatusSeason = null
          } else {
            _tmpStatusSeason = _stmt.getText(_columnIndexOfStatusSeason)
          }
          val _tmpSearchableTitle: String
          _tmpSearchableTitle = _stmt.getText(_columnIndexOfSearchableTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCountry: String?
          if (_stmt.isNull(_columnIndexOfCountry)) {
            _tmpCountry = null
          } else {
            _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          }
          val _tmpPlot: String?
          if (_stmt.isNull(_columnIndexOfPlot)) {
            _tmpPlot = null
          } else {
            _tmpPlot = _stmt.getText(_columnIndexOfPlot)
          }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpLastUsed: Long
          _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
          _result =
              Series(_tmpId,_tmpRating,_tmpTitle,_tmpTitleOrig,_tmpDate,_tmpLink,_tmpAlias,_tmpNotFavorited,_tmpGenres,_tmpChannels,_tmpStatus,_tmpStatusAuto,_tmpStatusSeason,_tmpSearchableTitle,_tmpDescription,_tmpCountry,_tmpPlot,_tmpType,_tmpLastUsed)
        } else {
          // No row matched the id, so the method returns null instead of throwing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row of `series` in one write transaction; an empty table is left unchanged
   * without error.
   */
  public override fun truncate(): Unit {
    // A DELETE with no WHERE clause matches all rows. This also counts as a change to `series` for
    // the LiveData from findAllAsLiveData.
    val _sql: String = "DELETE FROM series"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The DELETE returns no rows, so one step() runs the whole statement and its result is
        // ignored.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Static helper on the implementation class, callable without a database instance.
   */
  public companion object {
    /**
     * Returns an empty list, because every field maps to a column through the built-in text, long,
     * double and null calls above, with the boolean handled inline as 1/0.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
