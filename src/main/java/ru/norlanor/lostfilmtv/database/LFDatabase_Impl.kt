/*
 * Defines the concrete Room database behind LFDatabase, with six tables: Series, Episode, Season,
 * Video, Movies and Config. createOpenDelegate gives Room three things: the CREATE statements run
 * on first creation, the DROP statements used when the schema is rebuilt, and a validation pass
 * that compares each live table with an expected column description. createInvalidationTracker and
 * clearAllTables name the same six tables. The DAO accessors at the bottom return lazily built
 * implementations, each bound to this database. A column change must be made alike in
 * createAllTables and onValidateSchema, or opening the database fails validation.
 */
package ru.norlanor.lostfilmtv.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass
import ru.norlanor.lostfilmtv.database.entity.ConfigDAO
import ru.norlanor.lostfilmtv.database.entity.ConfigDAO_Impl
import ru.norlanor.lostfilmtv.database.entity.EpisodeDAO
import ru.norlanor.lostfilmtv.database.entity.EpisodeDAO_Impl
import ru.norlanor.lostfilmtv.database.entity.MoviesDAO
import ru.norlanor.lostfilmtv.database.entity.MoviesDAO_Impl
import ru.norlanor.lostfilmtv.database.entity.SeasonDAO
import ru.norlanor.lostfilmtv.database.entity.SeasonDAO_Impl
import ru.norlanor.lostfilmtv.database.entity.SeriesDAO
import ru.norlanor.lostfilmtv.database.entity.SeriesDAO_Impl
import ru.norlanor.lostfilmtv.database.entity.VideoDAO
import ru.norlanor.lostfilmtv.database.entity.VideoDAO_Impl

/**
 * Silences IDE inspections set off by the underscore-prefixed local and field names used
 * throughout the class.
 */
@Suppress("ClassName", "SpellCheckingInspection", "LocalVariableName", "RedundantSuppression",
        "LocalVariableHasJavaLikeName")
/**
 * Fills in the abstract parts of LFDatabase: the schema delegate, the invalidation tracker, table
 * clearing, converter and auto-migration metadata, and one accessor per DAO type.
 */
public class LFDatabase_Impl : LFDatabase() {
    /**
     * Built on the first series() call and reused after that. Kotlin's default lazy is
     * synchronized, so two threads making the first call at the same moment still share one
     * SeriesDAO_Impl.
     */
    private val _seriesDAO: Lazy<SeriesDAO> = lazy {
        SeriesDAO_Impl(this)
    }

    /**
     * Same lazy pattern as _seriesDAO, served by episodes(). The instance is bound to this
     * database.
     */
    private val _episodeDAO: Lazy<EpisodeDAO> = lazy {
        EpisodeDAO_Impl(this)
    }

    /**
     * Same lazy pattern, served by videos().
     */
    private val _videoDAO: Lazy<VideoDAO> = lazy {
        VideoDAO_Impl(this)
    }

    /**
     * Same lazy pattern, served by config().
     */
    private val _configDAO: Lazy<ConfigDAO> = lazy {
        ConfigDAO_Impl(this)
    }

    /**
     * Same lazy pattern, served by season().
     */
    private val _seasonDAO: Lazy<SeasonDAO> = lazy {
        SeasonDAO_Impl(this)
    }

    /**
     * Same lazy pattern, served by movies().
     */
    private val _moviesDAO: Lazy<MoviesDAO> = lazy {
        MoviesDAO_Impl(this)
    }

    /**
     * Room calls this while opening the database. The returned delegate creates, drops and
     * validates the schema through the connection it is handed.
     */
    protected override fun createOpenDelegate(): RoomOpenDelegate {
        // The first argument is the schema version. The first hash string must stay identical to
        // the one written into room_master_table in createAllTables, because Room compares the
        // stored hash with this value on later opens.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(8, "d25ac108ce123a11a14657c9752dcc2d", "8afdc04ee3d8400b0977166b1777ee41") {
            // Runs when the database has no schema yet. IF NOT EXISTS makes a repeated run leave
            // existing tables and their rows untouched.
            public override fun createAllTables(connection: SQLiteConnection) {
                // Only status_auto, status_season, description, country, plot and type lack NOT
                // NULL. Inserting null into any other column, such as title, is rejected by
                // SQLite.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Series` (`id` TEXT NOT NULL, `rating` REAL NOT NULL, `title` TEXT NOT NULL, `title_orig` TEXT NOT NULL, `date` TEXT NOT NULL, `link` TEXT NOT NULL, `alias` TEXT NOT NULL, `not_favorited` INTEGER NOT NULL, `genres` TEXT NOT NULL, `channels` TEXT NOT NULL, `status` TEXT NOT NULL, `status_auto` INTEGER, `status_season` TEXT, `searchable_title` TEXT NOT NULL, `description` TEXT, `country` TEXT, `plot` TEXT, `type` TEXT, `lastUsed` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // series is a plain TEXT column with no FOREIGN KEY clause, so deleting a Series
                // row leaves its Episode rows in place. The two playback columns and finalEpisode
                // may be null.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Episode` (`id` TEXT NOT NULL, `series` TEXT NOT NULL, `season` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `seriesTitleRu` TEXT NOT NULL, `seriesTitleEn` TEXT NOT NULL, `episodeTitleRu` TEXT NOT NULL, `episodeTitleEn` TEXT NOT NULL, `releaseDate` TEXT NOT NULL, `rating` TEXT NOT NULL, `season_poster` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `serial_wide_poster` TEXT NOT NULL, `watched` INTEGER NOT NULL, `playbackDurationMillis` INTEGER, `playbackPositionMillis` INTEGER, `hidden` INTEGER NOT NULL, `watchNext` INTEGER NOT NULL, `finalEpisode` INTEGER, `link` TEXT, `description` TEXT, `photo` TEXT, `programType` INTEGER NOT NULL, `lastUsed` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // The composite key allows one row per (id, season) pair. For example, ("a", 1)
                // and ("a", 2) can coexist, but a second ("a", 1) conflicts with the first.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Season` (`id` TEXT NOT NULL, `season` INTEGER NOT NULL, `title` TEXT NOT NULL, `poster` TEXT NOT NULL, `release` TEXT NOT NULL, PRIMARY KEY(`id`, `season`))")
                // The key is videoUrl, not series, so two rows with the same URL collide even when
                // their series values differ.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`series` TEXT NOT NULL, `title` TEXT NOT NULL, `desc` TEXT NOT NULL, `img` TEXT NOT NULL, `videoUrl` TEXT NOT NULL, `qualityList` TEXT NOT NULL, PRIMARY KEY(`videoUrl`))")
                // Here status is INTEGER, while Series.status is TEXT. The two tables keep that
                // column in different types.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Movies` (`id` TEXT NOT NULL, `alias` TEXT NOT NULL, `date` TEXT NOT NULL, `genres` TEXT NOT NULL, `img` TEXT NOT NULL, `isMovie` INTEGER NOT NULL, `link` TEXT NOT NULL, `rating` REAL NOT NULL, `title` TEXT NOT NULL, `title_orig` TEXT NOT NULL, `not_favorited` INTEGER NOT NULL, `status` INTEGER NOT NULL, `watched` INTEGER NOT NULL, `description` TEXT, `plot` TEXT, `lastUsed` INTEGER NOT NULL, `searchable_title` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // A key-value table: id is the primary key, so each id holds at most one non-null
                // value.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Config` (`id` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // Holds the single row that records the schema identity hash Room reads when the
                // file is opened again.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE overwrites the row if it already exists, so rerunning creation
                // never fails on the primary key.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd25ac108ce123a11a14657c9752dcc2d')")
            }

            // Drops the six entity tables but not room_master_table. That row is later overwritten
            // by the INSERT OR REPLACE in createAllTables.
            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `Series`")
                connection.execSQL("DROP TABLE IF EXISTS `Episode`")
                connection.execSQL("DROP TABLE IF EXISTS `Season`")
                connection.execSQL("DROP TABLE IF EXISTS `Video`")
                connection.execSQL("DROP TABLE IF EXISTS `Movies`")
                connection.execSQL("DROP TABLE IF EXISTS `Config`")
            }

            // Sets up change tracking on each opened connection, so observers of the six tables
            // are told about writes.
            public override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            // Removes Room's full-text sync triggers before migration SQL runs, so that SQL does
            // not fire them.
            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            // No extra work after first creation; the tables come only from createAllTables.
            public override fun onCreate(connection: SQLiteConnection) {
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // For each table in turn, this builds the expected TableInfo, reads the live one and
            // compares them. It returns at the first mismatch in the order Series, Episode,
            // Season, Video, Movies, Config, so a report names only the earliest broken table.
            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsSeries: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // The Column arguments are name, declared type, not-null flag, primary-key
                // position, default value and origin. Here id is TEXT, not null and key position
                // 1; every non-key column in this file passes position 0.
                _columnsSeries.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("rating", TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("title_orig", TableInfo.Column("title_orig", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("link", TableInfo.Column("link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("alias", TableInfo.Column("alias", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("not_favorited", TableInfo.Column("not_favorited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("genres", TableInfo.Column("genres", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("channels", TableInfo.Column("channels", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // A not-null flag of false must match a DDL column without NOT NULL. If this flag
                // and the CREATE statement disagree, the Series check fails on every open.
                _columnsSeries.put("status_auto", TableInfo.Column("status_auto", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("status_season", TableInfo.Column("status_season", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("searchable_title", TableInfo.Column("searchable_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("country", TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("plot", TableInfo.Column("plot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("type", TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeries.put("lastUsed", TableInfo.Column("lastUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // No foreign keys or indices are expected. An index added to the live table
                // outside this class would make the comparison fail.
                val _foreignKeysSeries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSeries: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoSeries: TableInfo = TableInfo("Series", _columnsSeries, _foreignKeysSeries, _indicesSeries)
                // Reads the actual columns, keys and indices of the live Series table. A missing
                // table yields no columns and so fails the comparison.
                val _existingSeries: TableInfo = read(connection, "Series")
                // A column that differs in type, nullability or key position, or an extra or
                // missing column, makes the two TableInfo values unequal.
                if (!_infoSeries.equals(_existingSeries)) {
                    // The failure message holds both the expected and the found description, which
                    // lets a schema drift be read straight from the text Room reports.
                    return RoomOpenDelegate.ValidationResult(false,
                            "Series(ru.norlanor.lostfilmtv.database.entity.Series).\n Expected:\n$_infoSeries\n Found:\n$_existingSeries")
                }
                // Episode's expected columns must follow the CREATE statement in createAllTables
                // one by one. Here rating is TEXT, unlike the REAL rating in Series and Movies.
                val _columnsEpisode: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsEpisode.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("series", TableInfo.Column("series", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("season", TableInfo.Column("season", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("episode", TableInfo.Column("episode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("seriesTitleRu", TableInfo.Column("seriesTitleRu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("seriesTitleEn", TableInfo.Column("seriesTitleEn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("episodeTitleRu", TableInfo.Column("episodeTitleRu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("episodeTitleEn", TableInfo.Column("episodeTitleEn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("releaseDate", TableInfo.Column("releaseDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("rating", TableInfo.Column("rating", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("season_poster", TableInfo.Column("season_poster", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("thumbnail", TableInfo.Column("thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("serial_wide_poster", TableInfo.Column("serial_wide_poster", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("watched", TableInfo.Column("watched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("playbackDurationMillis", TableInfo.Column("playbackDurationMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("playbackPositionMillis", TableInfo.Column("playbackPositionMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("hidden", TableInfo.Column("hidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("watchNext", TableInfo.Column("watchNext", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("finalEpisode", TableInfo.Column("finalEpisode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("link", TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("photo", TableInfo.Column("photo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("programType", TableInfo.Column("programType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEpisode.put("lastUsed", TableInfo.Column("lastUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysEpisode: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesEpisode: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoEpisode: TableInfo = TableInfo("Episode", _columnsEpisode, _foreignKeysEpisode, _indicesEpisode)
                val _existingEpisode: TableInfo = read(connection, "Episode")
                if (!_infoEpisode.equals(_existingEpisode)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "Episode(ru.norlanor.lostfilmtv.database.entity.Episode).\n Expected:\n$_infoEpisode\n Found:\n$_existingEpisode")
                }
                // Season is the only table with a two-column key, so two columns carry nonzero key
                // positions.
                val _columnsSeason: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsSeason.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                // Position 2 puts season after id in the key, matching PRIMARY KEY(`id`,
                // `season`). Swapping the positions would fail validation against a correctly
                // created table.
                _columnsSeason.put("season", TableInfo.Column("season", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeason.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeason.put("poster", TableInfo.Column("poster", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSeason.put("release", TableInfo.Column("release", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysSeason: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSeason: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoSeason: TableInfo = TableInfo("Season", _columnsSeason, _foreignKeysSeason, _indicesSeason)
                val _existingSeason: TableInfo = read(connection, "Season")
                if (!_infoSeason.equals(_existingSeason)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "Season(ru.norlanor.lostfilmtv.database.entity.Season).\n Expected:\n$_infoSeason\n Found:\n$_existingSeason")
                }
                // Video's expected columns.
                val _columnsVideo: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsVideo.put("series", TableInfo.Column("series", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("desc", TableInfo.Column("desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("img", TableInfo.Column("img", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // Key position 1 marks videoUrl as the whole key even though it is the fifth
                // column. Key position does not depend on column order.
                _columnsVideo.put("videoUrl", TableInfo.Column("videoUrl", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("qualityList", TableInfo.Column("qualityList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysVideo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesVideo: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoVideo: TableInfo = TableInfo("Video", _columnsVideo, _foreignKeysVideo, _indicesVideo)
                val _existingVideo: TableInfo = read(connection, "Video")
                if (!_infoVideo.equals(_existingVideo)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "Video(ru.norlanor.lostfilmtv.database.entity.Video).\n Expected:\n$_infoVideo\n Found:\n$_existingVideo")
                }
                // Movies' expected columns. status is INTEGER here, matching the Movies CREATE
                // statement rather than the TEXT status in Series.
                val _columnsMovies: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsMovies.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMovies.put("alias", TableInfo.Column("alias", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMovies.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMovies.put("genres", TableInfo.Column("genres", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMovies.put("img", TableInfo.Column("img", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMovies.put("isMovie", TableInfo.Column("isMovie", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMovies.put("link", TableInfo.Column("link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMovies.put("rating", TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMovies.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMovies.put("title_orig", TableInfo.Column("title_orig", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMovies.put("not_favorited", TableInfo.Column("not_favorited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMovies.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMovies.put("watched", TableInfo.Column("watched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMovies.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMovies.put("plot", TableInfo.Column("plot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMovies.put("lastUsed", TableInfo.Column("lastUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMovies.put("searchable_title", TableInfo.Column("searchable_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysMovies: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesMovies: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoMovies: TableInfo = TableInfo("Movies", _columnsMovies, _foreignKeysMovies, _indicesMovies)
                val _existingMovies: TableInfo = read(connection, "Movies")
                if (!_infoMovies.equals(_existingMovies)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "Movies(ru.norlanor.lostfilmtv.database.entity.Movies).\n Expected:\n$_infoMovies\n Found:\n$_existingMovies")
                }
                // Config's expected columns: a text id as the key and a non-null text value.
                val _columnsConfig: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsConfig.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsConfig.put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysConfig: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesConfig: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoConfig: TableInfo = TableInfo("Config", _columnsConfig, _foreignKeysConfig, _indicesConfig)
                val _existingConfig: TableInfo = read(connection, "Config")
                if (!_infoConfig.equals(_existingConfig)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "Config(ru.norlanor.lostfilmtv.database.entity.Config).\n Expected:\n$_infoConfig\n Found:\n$_existingConfig")
                }
                // Reached only when all six tables matched their expected descriptions.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    /**
     * The shadow-table and view maps are empty because no view or full-text table is declared
     * here. The six names are the tables whose writes the tracker reports.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _tablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        // Table names passed here must match the CREATE statements exactly. A table missing from
        // this list would change without notifying observers.
        return InvalidationTracker(this, _tablesMap, _viewTables, "Series", "Episode", "Season", "Video", "Movies", "Config")
    }

    /**
     * Deletes every row from the six tables but keeps the tables themselves. The false argument
     * tells Room no table declares foreign keys, which holds for every CREATE statement above.
     */
    public override fun clearAllTables() {
        super.performClear(false, "Series", "Episode", "Season", "Video", "Movies", "Config")
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports needing, so Room
     * can check them against the converters supplied when the database is built.
     */
    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _typeConvertersMap.put(SeriesDAO::class, SeriesDAO_Impl.getRequiredConverters())
        _typeConvertersMap.put(EpisodeDAO::class, EpisodeDAO_Impl.getRequiredConverters())
        _typeConvertersMap.put(VideoDAO::class, VideoDAO_Impl.getRequiredConverters())
        _typeConvertersMap.put(ConfigDAO::class, ConfigDAO_Impl.getRequiredConverters())
        _typeConvertersMap.put(SeasonDAO::class, SeasonDAO_Impl.getRequiredConverters())
        _typeConvertersMap.put(MoviesDAO::class, MoviesDAO_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * No auto-migration specs are declared, so the set is always empty.
     */
    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    /**
     * Returns no migrations. The specs map passed in is not consulted.
     */
    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Each accessor returns the single lazily built DAO for this database instance; repeated calls
     * return the same object.
     */
    public override fun series(): SeriesDAO = _seriesDAO.value

    public override fun episodes(): EpisodeDAO = _episodeDAO.value

    public override fun videos(): VideoDAO = _videoDAO.value

    public override fun config(): ConfigDAO = _configDAO.value

    public override fun season(): SeasonDAO = _seasonDAO.value

    public override fun movies(): MoviesDAO = _moviesDAO.value
}
