/*
 * Declares the app's Room database over six entity tables and hands out one shared instance of it.
 * String lists are converted through DatabaseConverters. Callers get the instance from getInstance
 * and reach each table through its DAO accessor. The first call builds the database under a lock
 * and registers the listed migrations.
 */
package ru.norlanor.lostfilmtv.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import ru.norlanor.lostfilmtv.database.entity.ConfigDAO
import ru.norlanor.lostfilmtv.database.entity.Config
import ru.norlanor.lostfilmtv.database.entity.EpisodeDAO
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.database.entity.Movies
import ru.norlanor.lostfilmtv.database.entity.MoviesDAO
import ru.norlanor.lostfilmtv.database.entity.SeasonDAO
import ru.norlanor.lostfilmtv.database.entity.Season
import ru.norlanor.lostfilmtv.database.entity.SeriesDAO
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.database.entity.VideoDAO
import ru.norlanor.lostfilmtv.database.entity.Video

@Database(
    entities = [
        Movies::class,
        Series::class,
        Season::class,
        Episode::class,
        Config::class,
        Video::class
    ],
    version = 8
)
@TypeConverters(DatabaseConverters::class)
abstract class LFDatabase : RoomDatabase() {
    abstract fun config(): ConfigDAO
    abstract fun season(): SeasonDAO
    abstract fun episodes(): EpisodeDAO
    abstract fun series(): SeriesDAO
    abstract fun movies(): MoviesDAO
    abstract fun videos(): VideoDAO

    companion object {

        private const val DATABASE_NAME = "LFDatabase"

        @Volatile
        private var INSTANCE: LFDatabase? = null

        fun getInstance(context: Context): LFDatabase {
            // Once the database is built, callers return here without locking. The second null
            // check inside the lock stops two threads that both saw null from building it twice.
            return INSTANCE ?: synchronized(this) {
                // The application context is used so that the shared instance never holds on to an
                // Activity.
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    LFDatabase::class.java, DATABASE_NAME
                )
                    .fallbackToDestructiveMigration(false)
                    .addMigrations(
                        MIGRATION_1_2,
                        MIGRATION_2_3,
                        MIGRATION_3_4,
                        MIGRATION_4_5,
                        MIGRATION_5_6,
                        MIGRATION_6_7,
                        MIGRATION_7_8
                    )
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
