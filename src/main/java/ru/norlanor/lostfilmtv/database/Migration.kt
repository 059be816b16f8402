/*
 * Room schema migrations. Each object moves the database exactly one version forward, from 1 to 8,
 * by running raw SQL. Every step either adds columns to Episode or Series, or creates a new table
 * (Video, Season, Movies). When these are registered with the database builder, Room runs the
 * steps that lead from the stored version to the current one, in order, so each step can rely on
 * the schema the one before it left.
 */
package ru.norlanor.lostfilmtv.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The added TEXT columns are nullable and have no default, so every existing row gets NULL
        // in them.
        db.execSQL("ALTER TABLE Episode ADD COLUMN link TEXT;")
        db.execSQL("ALTER TABLE Episode ADD COLUMN description TEXT;")
        db.execSQL("ALTER TABLE Episode ADD COLUMN photo TEXT;")
        db.execSQL("ALTER TABLE Series ADD COLUMN description TEXT;")
        db.execSQL("ALTER TABLE Series ADD COLUMN plot TEXT;")
        db.execSQL("ALTER TABLE Series ADD COLUMN country TEXT;")
        db.execSQL("ALTER TABLE Series ADD COLUMN type TEXT;")
    }
}

val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The column is nullable with no default, so episodes already stored get NULL rather than
        // a false value.
        db.execSQL("ALTER TABLE Episode ADD COLUMN finalEpisode INTEGER;")
    }
}
val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS keeps this step from failing if the table is already there. The video URL
        // is the primary key, so two rows cannot share a URL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`series` TEXT NOT NULL, " +
                "`title` TEXT NOT NULL, `desc` TEXT NOT NULL, `img` TEXT NOT NULL, " +
                "`videoUrl` TEXT NOT NULL, `qualityList` TEXT NOT NULL, " +
                "PRIMARY KEY(`videoUrl`))")
    }
}
val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite only accepts ADD COLUMN with NOT NULL when a non-null DEFAULT is given. Existing
        // rows get 0, which the history query in EpisodeDAO treats as never used.
        db.execSQL("ALTER TABLE Episode ADD COLUMN lastUsed INTEGER NOT NULL DEFAULT 0;")
    }
}
val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // This is the same NOT NULL DEFAULT 0 rule as for Episode. Existing series start with a
        // lastUsed of 0.
        db.execSQL("ALTER TABLE Series ADD COLUMN lastUsed INTEGER NOT NULL DEFAULT 0;")
    }
}
val MIGRATION_6_7 = object : Migration(6, 7) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The key is composite, so one id can have many rows, one for each season number.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Season` (" +
                "`id` TEXT NOT NULL, `season` INTEGER NOT NULL DEFAULT 0," +
                "`title` TEXT NOT NULL, `poster` TEXT NOT NULL, `release` TEXT NOT NULL, " +
                "PRIMARY KEY(`id`, `season`))")
    }
}
val MIGRATION_7_8 = object : Migration(7, 8) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The columns mirror the Movies entity: Boolean fields are stored as INTEGER, and the
        // Double rating is stored as REAL. Only description and plot are nullable, because Room
        // checks that the table matches the entity.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Movies` (" +
                "`id` TEXT NOT NULL, `alias` TEXT NOT NULL, `date` TEXT NOT NULL, " +
                "`genres` TEXT NOT NULL, `img` TEXT NOT NULL, `isMovie` INTEGER NOT NULL, " +
                "`link` TEXT NOT NULL, `rating` REAL NOT NULL, `title` TEXT NOT NULL, " +
                "`title_orig` TEXT NOT NULL, `not_favorited` INTEGER NOT NULL, " +
                "`status` INTEGER NOT NULL, `watched` INTEGER NOT NULL, `description` TEXT, " +
                "`plot` TEXT, `lastUsed` INTEGER NOT NULL, `searchable_title` TEXT NOT NULL, " +
                "PRIMARY KEY(`id`))")
    }
}
