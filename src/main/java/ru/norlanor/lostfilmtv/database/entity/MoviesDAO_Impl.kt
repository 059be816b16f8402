/*
 * Stores and loads Movies objects in a SQLite table through Room, implementing MoviesDAO. Writes
 * go through two adapters built once in init: one inserts or replaces rows, the other updates a
 * row matched by id. Both bind the same seventeen fields in one fixed column order. Reads prepare
 * a statement on a connection, look up each column's index by name, step through the rows to
 * rebuild Movies objects, and close the statement in a finally block. Booleans are stored as 0/1
 * integers, and description and plot are the only columns read back as null.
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
 * Holds the one RoomDatabase that every operation draws its connections from. The adapters are
 * built in init, so the object is ready for any call as soon as construction ends.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class MoviesDAO_Impl(
  __db: RoomDatabase,
) : MoviesDAO {
  /**
   * Source of connections for performBlocking, and of the invalidationTracker that drives the
   * LiveData query.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused for every insert call, so the statement text and binding logic are not
   * rebuilt for each batch.
   */
  private val __insertAdapterOfMovies: EntityInsertAdapter<Movies>

  /**
   * Used only by update. It binds the entity's own id into the WHERE clause to find the row to
   * change.
   */
  private val __updateAdapterOfMovies: EntityDeleteOrUpdateAdapter<Movies>
  /**
   * All three fields are non-null vals, so they must be assigned here before any DAO method can
   * run.
   */
  init {
    this.__db = __db
    // INSERT OR REPLACE makes SQLite delete any row that conflicts on a uniqueness constraint and
    // then insert the new one. A Movies object whose key already exists overwrites the old row
    // instead of failing.
    this.__insertAdapterOfMovies = object : EntityInsertAdapter<Movies>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `Movies` (`id`,`alias`,`date`,`genres`,`img`,`isMovie`,`link`,`rating`,`title`,`title_orig`,`not_favorited`,`status`,`watched`,`description`,`plot`,`lastUsed`,`searchable_title`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and must follow the column order in createQuery. If that order is
      // changed in one place but not the other, values land in the wrong columns without any
      // error.
      protected override fun bind(statement: SQLiteStatement, entity: Movies) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.alias)
        statement.bindText(3, entity.date)
        statement.bindText(4, entity.genres)
        statement.bindText(5, entity.img)
        // isMovie is already an integer, so it is only widened to Long; for example 1 is bound as
        // 1.
        statement.bindLong(6, entity.isMovie.toLong())
        statement.bindText(7, entity.link)
        statement.bindDouble(8, entity.rating)
        statement.bindText(9, entity.title)
        statement.bindText(10, entity.title_orig)
        // SQLite has no boolean type, so true is bound as 1 and false as 0. The read paths turn
        // any nonzero value back into true.
        val _tmp: Int = if (entity.not_favorited) 1 else 0
        statement.bindLong(11, _tmp.toLong())
        val _tmp_1: Int = if (entity.status) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.watched) 1 else 0
        statement.bindLong(13, _tmp_2.toLong())
        // description may be null, and bindText takes a non-null String, so null is bound
        // explicitly with bindNull.
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpDescription)
        }
        val _tmpPlot: String? = entity.plot
        if (_tmpPlot == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpPlot)
        }
        // lastUsed is a Long and is bound without conversion, so its full 64-bit range is kept.
        statement.bindLong(16, entity.lastUsed)
        statement.bindText(17, entity.searchable_title)
      }
    }
    // UPDATE OR ABORT stops the statement and throws if the new values break a constraint. A
    // Movies object whose id matches no row changes nothing and raises no error.
    this.__updateAdapterOfMovies = object : EntityDeleteOrUpdateAdapter<Movies>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `Movies` SET `id` = ?,`alias` = ?,`date` = ?,`genres` = ?,`img` = ?,`isMovie` = ?,`link` = ?,`rating` = ?,`title` = ?,`title_orig` = ?,`not_favorited` = ?,`status` = ?,`watched` = ?,`description` = ?,`plot` = ?,`lastUsed` = ?,`searchable_title` = ? WHERE `id` = ?"

      // Binds the same seventeen values as the insert adapter, plus the id again at position 18
      // for the WHERE clause. Because SET writes the same id it matches on, the key of the row
      // does not change.
      protected override fun bind(statement: SQLiteStatement, entity: Movies) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.alias)
        statement.bindText(3, entity.date)
        statement.bindText(4, entity.genres)
        statement.bindText(5, entity.img)
        statement.bindLong(6, entity.isMovie.toLong())
        statement.bindText(7, entity.link)
        statement.bindDouble(8, entity.rating)
        statement.bindText(9, entity.title)
        statement.bindText(10, entity.title_orig)
        val _tmp: Int = if (entity.not_favorited) 1 else 0
        statement.bindLong(11, _tmp.toLong())
        val _tmp_1: Int = if (entity.status) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.watched) 1 else 0
        statement.bindLong(13, _tmp_2.toLong())
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpDescription)
        }
        val _tmpPlot: String? = entity.plot
        if (_tmpPlot == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpPlot)
        }
        statement.bindLong(16, entity.lastUsed)
        statement.bindText(17, entity.searchable_title)
        // WHERE `id` = ?
        statement.bindText(18, entity.id)
      }
    }
  }

  /**
   * performBlocking runs on the calling thread in a writable transaction. All items in the vararg
   * are committed together, or none are if one insert throws. With zero items nothing is written.
   */
  public override fun insert(vararg item: Movies): Unit = performBlocking(__db, false, true) {
      _connection ->
    __insertAdapterOfMovies.insert(_connection, item)
  }

  /**
   * Runs in a writable transaction like insert. handle returns how many rows changed, but that
   * count is dropped here, so a caller cannot tell whether any row matched the id.
   */
  public override fun update(item: Movies): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfMovies.handle(_connection, item)
  }

  /**
   * Substring search over two columns. The same title is bound to both placeholders, so a row
   * matches if either searchable_title or title_orig contains it. For example, "lost" matches "the
   * lost room". An empty title gives the pattern '%%', which matches every row. A % or _ inside
   * title also acts as a LIKE wildcard, since it is not escaped.
   */
  public override fun searchQuery(title: String): List<Movies> {
    val _sql: String = "SELECT * FROM movies WHERE searchable_title LIKE '%'||?||'%' OR  title_orig LIKE '%'||?||'%'"
    // Opened read-only and outside a transaction, because the query only reads.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement even if a column lookup or a row read throws.
      try {
        // Both placeholders need their own binding, even with the same value. Index 1 is the
        // searchable_title pattern and index 2 the title_orig one.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, title)
        _argIndex = 2
        _stmt.bindText(_argIndex, title)
        // Indexes are found by name from SELECT *, so the physical column order of the table does
        // not matter. If a column is missing from the table, this throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAlias: Int = getColumnIndexOrThrow(_stmt, "alias")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
        val _columnIndexOfImg: Int = getColumnIndexOrThrow(_stmt, "img")
        val _columnIndexOfIsMovie: Int = getColumnIndexOrThrow(_stmt, "isMovie")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTitleOrig: Int = getColumnIndexOrThrow(_stmt, "title_orig")
        val _columnIndexOfNotFavorited: Int = getColumnIndexOrThrow(_stmt, "not_favorited")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfWatched: Int = getColumnIndexOrThrow(_stmt, "watched")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPlot: Int = getColumnIndexOrThrow(_stmt, "plot")
        val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
        val _columnIndexOfSearchableTitle: Int = getColumnIndexOrThrow(_stmt, "searchable_title")
        // Stays empty when no row matches, so the caller gets an empty list rather than null.
        val _result: MutableList<Movies> = mutableListOf()
        // step moves to the next row and returns false once the rows run out.
        while (_stmt.step()) {
          val _item: Movies
          val _tmpId: String
          // These columns are read as non-null Strings with no isNull check. A SQL NULL in them
          // would not map to Kotlin null as description and plot do.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAlias: String
          _tmpAlias = _stmt.getText(_columnIndexOfAlias)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpGenres: String
          _tmpGenres = _stmt.getText(_columnIndexOfGenres)
          val _tmpImg: String
          _tmpImg = _stmt.getText(_columnIndexOfImg)
          val _tmpIsMovie: Int
          // The column is read as a Long and narrowed to Int. Only the low 32 bits are kept, so a
          // value beyond the Int range would come back changed.
          _tmpIsMovie = _stmt.getLong(_columnIndexOfIsMovie).toInt()
          val _tmpLink: String
          _tmpLink = _stmt.getText(_columnIndexOfLink)
          val _tmpRating: Double
          _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpTitle_orig: String
          _tmpTitle_orig = _stmt.getText(_columnIndexOfTitleOrig)
          val _tmpNot_favorited: Boolean
          val _tmp: Int
          // Any nonzero value counts as true; for example 1 and 2 both give true, and only 0 gives
          // false.
          _tmp = _stmt.getLong(_columnIndexOfNotFavorited).toInt()
          _tmpNot_favorited = _tmp != 0
          val _tmpStatus: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfStatus).toInt()
          _tmpStatus = _tmp_1 != 0
          val _tmpWatched: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfWatched).toInt()
          _tmpWatched = _tmp_2 != 0
          // isNull is checked before reading, so a SQL NULL becomes Kotlin null instead of being
          // read as text.
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpPlot: String?
          if (_stmt.isNull(_columnIndexOfPlot)) {
            _tmpPlot = null
          } else {
            _tmpPlot = _stmt.getText(_columnIndexOfPlot)
          }
          val _tmpLastUsed: Long
          _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
          val _tmpSearchable_title: String
          _tmpSearchable_title = _stmt.getText(_columnIndexOfSearchableTitle)
          // The arguments are positional, so they must follow the parameter order of the Movies
          // constructor, not the column order of the query.
          _item = Movies(_tmpId,_tmpAlias,_tmpDate,_tmpGenres,_tmpImg,_tmpIsMovie,_tmpLink,_tmpRating,_tmpTitle,_tmpTitle_orig,_tmpNot_favorited,_tmpStatus,_tmpWatched,_tmpDescription,_tmpPlot,_tmpLastUsed,_tmpSearchable_title)
          _result.add(_item)
        }
        // The list is the value of the block, which performBlocking returns to the caller.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a single row by exact id. LIMIT 1 lets SQLite stop at the first match, and the result
   * is null when no row has that id.
   */
  public override fun findById(id: String): Movies? {
    val _sql: String = "SELECT * FROM movies WHERE id = ? LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAlias: Int = getColumnIndexOrThrow(_stmt, "alias")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
        val _columnIndexOfImg: Int = getColumnIndexOrThrow(_stmt, "img")
        val _columnIndexOfIsMovie: Int = getColumnIndexOrThrow(_stmt, "isMovie")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTitleOrig: Int = getColumnIndexOrThrow(_stmt, "title_orig")
        val _columnIndexOfNotFavorited: Int = getColumnIndexOrThrow(_stmt, "not_favorited")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfWatched: Int = getColumnIndexOrThrow(_stmt, "watched")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPlot: Int = getColumnIndexOrThrow(_stmt, "plot")
        val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
        val _columnIndexOfSearchableTitle: Int = getColumnIndexOrThrow(_stmt, "searchable_title")
        // Only one step is taken instead of a loop, because the query returns at most one row.
        val _result: Movies?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAlias: String
          _tmpAlias = _stmt.getText(_columnIndexOfAlias)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpGenres: String
          _tmpGenres = _stmt.getText(_columnIndexOfGenres)
          val _tmpImg: String
          _tmpImg = _stmt.getText(_columnIndexOfImg)
          val _tmpIsMovie: Int
          _tmpIsMovie = _stmt.getLong(_columnIndexOfIsMovie).toInt()
          val _tmpLink: String
          _tmpLink = _stmt.getText(_columnIndexOfLink)
          val _tmpRating: Double
          _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpTitle_orig: String
          _tmpTitle_orig = _stmt.getText(_columnIndexOfTitleOrig)
          val _tmpNot_favorited: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNotFavorited).toInt()
          _tmpNot_favorited = _tmp != 0
          val _tmpStatus: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfStatus).toInt()
          _tmpStatus = _tmp_1 != 0
          val _tmpWatched: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfWatched).toInt()
          _tmpWatched = _tmp_2 != 0
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpPlot: String?
          if (_stmt.isNull(_columnIndexOfPlot)) {
            _tmpPlot = null
          } else {
            _tmpPlot = _stmt.getText(_columnIndexOfPlot)
          }
          val _tmpLastUsed: Long
          _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
          val _tmpSearchable_title: String
          _tmpSearchable_title = _stmt.getText(_columnIndexOfSearchableTitle)
          _result = Movies(_tmpId,_tmpAlias,_tmpDate,_tmpGenres,_tmpImg,_tmpIsMovie,_tmpLink,_tmpRating,_tmpTitle,_tmpTitle_orig,_tmpNot_favorited,_tmpStatus,_tmpWatched,_tmpDescription,_tmpPlot,_tmpLastUsed,_tmpSearchable_title)
        } else {
          // step returned false, meaning no row has the given id.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row of the table. The query has no ORDER BY, so the list follows whatever order
   * SQLite returns and is empty when the table is empty.
   */
  public override fun findAll(): List<Movies> {
    val _sql: String = "SELECT * FROM movies"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAlias: Int = getColumnIndexOrThrow(_stmt, "alias")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
        val _columnIndexOfImg: Int = getColumnIndexOrThrow(_stmt, "img")
        val _columnIndexOfIsMovie: Int = getColumnIndexOrThrow(_stmt, "isMovie")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTitleOrig: Int = getColumnIndexOrThrow(_stmt, "title_orig")
        val _columnIndexOfNotFavorited: Int = getColumnIndexOrThrow(_stmt, "not_favorited")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfWatched: Int = getColumnIndexOrThrow(_stmt, "watched")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPlot: Int = getColumnIndexOrThrow(_stmt, "plot")
        val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
        val _columnIndexOfSearchableTitle: Int = getColumnIndexOrThrow(_stmt, "searchable_title")
        val _result: MutableList<Movies> = mutableListOf()
        while (_stmt.step()) {
          val _item: Movies
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAlias: String
          _tmpAlias = _stmt.getText(_columnIndexOfAlias)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpGenres: String
          _tmpGenres = _stmt.getText(_columnIndexOfGenres)
          val _tmpImg: String
          _tmpImg = _stmt.getText(_columnIndexOfImg)
          val _tmpIsMovie: Int
          _tmpIsMovie = _stmt.getLong(_columnIndexOfIsMovie).toInt()
          val _tmpLink: String
          _tmpLink = _stmt.getText(_columnIndexOfLink)
          val _tmpRating: Double
          _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpTitle_orig: String
          _tmpTitle_orig = _stmt.getText(_columnIndexOfTitleOrig)
          val _tmpNot_favorited: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNotFavorited).toInt()
          _tmpNot_favorited = _tmp != 0
          val _tmpStatus: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfStatus).toInt()
          _tmpStatus = _tmp_1 != 0
          val _tmpWatched: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfWatched).toInt()
          _tmpWatched = _tmp_2 != 0
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpPlot: String?
          if (_stmt.isNull(_columnIndexOfPlot)) {
            _tmpPlot = null
          } else {
            _tmpPlot = _stmt.getText(_columnIndexOfPlot)
          }
          val _tmpLastUsed: Long
          _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
          val _tmpSearchable_title: String
          _tmpSearchable_title = _stmt.getText(_columnIndexOfSearchableTitle)
          _item = Movies(_tmpId,_tmpAlias,_tmpDate,_tmpGenres,_tmpImg,_tmpIsMovie,_tmpLink,_tmpRating,_tmpTitle,_tmpTitle_orig,_tmpNot_favorited,_tmpStatus,_tmpWatched,_tmpDescription,_tmpPlot,_tmpLastUsed,_tmpSearchable_title)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Does not query right away. Room's invalidation tracker runs the compute function while the
   * LiveData is observed, and runs it again after writes to the movies table, such as insert and
   * update here, so observers get a fresh list each time.
   */
  public override fun findAllAsLiveData(): LiveData<List<Movies>> {
    val _sql: String = "SELECT * FROM movies"
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("movies"),
      inTransaction = false,
      computeFunction = { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // The same column-to-field mapping as findAll. A change to the Movies columns must be
          // made in all four read paths and in both adapters.
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfAlias: Int = getColumnIndexOrThrow(_stmt, "alias")
          val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
          val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
          val _columnIndexOfImg: Int = getColumnIndexOrThrow(_stmt, "img")
          val _columnIndexOfIsMovie: Int = getColumnIndexOrThrow(_stmt, "isMovie")
          val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
          val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
          val _columnIndexOfTitleOrig: Int = getColumnIndexOrThrow(_stmt, "title_orig")
          val _columnIndexOfNotFavorited: Int = getColumnIndexOrThrow(_stmt, "not_favorited")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
          val _columnIndexOfWatched: Int = getColumnIndexOrThrow(_stmt, "watched")
          val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
          val _columnIndexOfPlot: Int = getColumnIndexOrThrow(_stmt, "plot")
          val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
          val _columnIndexOfSearchableTitle: Int = getColumnIndexOrThrow(_stmt, "searchable_title")
          val _result: MutableList<Movies> = mutableListOf()
          while (_stmt.step()) {
            val _item: Movies
            val _tmpId: String
            _tmpId = _stmt.getText(_columnIndexOfId)
            val _tmpAlias: String
            _tmpAlias = _stmt.getText(_columnIndexOfAlias)
            val _tmpDate: String
            _tmpDate = _stmt.getText(_columnIndexOfDate)
            val _tmpGenres: String
            _tmpGenres = _stmt.getText(_columnIndexOfGenres)
            val _tmpImg: String
            _tmpImg = _stmt.getText(_columnIndexOfImg)
            val _tmpIsMovie: Int
            _tmpIsMovie = _stmt.getLong(_columnIndexOfIsMovie).toInt()
            val _tmpLink: String
            _tmpLink = _stmt.getText(_columnIndexOfLink)
            val _tmpRating: Double
            _tmpRating = _stmt.getDouble(_columnIndexOfRating)
            val _tmpTitle: String
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
            val _tmpTitle_orig: String
            _tmpTitle_orig = _stmt.getText(_columnIndexOfTitleOrig)
            val _tmpNot_favorited: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfNotFavorited).toInt()
            _tmpNot_favorited = _tmp != 0
            val _tmpStatus: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfStatus).toInt()
            _tmpStatus = _tmp_1 != 0
            val _tmpWatched: Boolean
            val _tmp_2: Int
            _tmp_2 = _stmt.getLong(_columnIndexOfWatched).toInt()
            _tmpWatched = _tmp_2 != 0
            val _tmpDescription: String?
            if (_stmt.isNull(_columnIndexOfDescription)) {
              _tmpDescription = null
            } else {
              _tmpDescription = _stmt.getText(_columnIndexOfDescription)
            }
            val _tmpPlot: String?
            if (_stmt.isNull(_columnIndexOfPlot)) {
              _tmpPlot = null
            } else {
              _tmpPlot = _stmt.getText(_columnIndexOfPlot)
            }
            val _tmpLastUsed: Long
            _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
            val _tmpSearchable_title: String
            _tmpSearchable_title = _stmt.getText(_columnIndexOfSearchableTitle)
            _item = Movies(_tmpId,_tmpAlias,_tmpDate,_tmpGenres,_tmpImg,_tmpIsMovie,_tmpLink,_tmpRating,_tmpTitle,_tmpTitle_orig,_tmpNot_favorited,_tmpStatus,_tmpWatched,_tmpDescription,_tmpPlot,_tmpLastUsed,_tmpSearchable_title)
            _result.add(_item)
          }
          // Each run builds a new list, which the LiveData then delivers to its observers.
          _result
        } finally {
          _stmt.close()
        }
      }
    )
  }

  /**
   * Every field is bound with a plain SQLite text, integer, real or null call, so no type
   * converters are needed and the list is empty.
   */
  public companion object {
    /**
     * Returns an empty list because no Movies field needs a type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
