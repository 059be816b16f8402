/*
 * Copies the movie catalogue from the site into the local database and, after the first run, fills
 * in details for stored movies that still need them. fetchMoviesFromSite pages through the list,
 * fetchMoreInfo then calls synchronize(movie) for each stored movie whose needInfo() is true, and
 * every step goes through the one db reference held in the companion.
 */
package ru.norlanor.lostfilmtv.worker

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Movies
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.SharedPrefs

class MoviesSynchronizer(val context: Context, private val params: WorkerParameters) : Worker(context, params) {
    companion object {
        const val TAG = "MoviesParcer"
        val db = LFDatabase.getInstance(App.context)

        private fun fetchMoviesFromSite() {
            var page = true
            var offset = 0
            // Keep fetching while the site returns full pages of 20 items
            while(page) {
                Api().getMoviesList(offset)?.let { array ->
                    offset += array.length()
                    // A short page ends the loop after its items are stored: pages of 20, 20 and 7
                    // items move offset to 20, 40 and 47 over three calls.
                    page = array.length() == 20
                    (0 until array.length()).forEach { counter ->
                        val item = array.optJSONObject(counter)

                        val movie = Movies(
                            item.optString("id"),
                            item.optString("alias"),
                            item.optString("date"),
                            item.optString("genres"),
                            item.optString("img"),
                            1,
                            item.optString("link"),
                            item.optDouble("rating"),
                            item.optString("title"),
                            item.optString("title_orig"),
                            item.has("not_favorited")
                        )

                        db.movies().updateAll(movie)
                    }
                    Log.d(TAG, "fetched ${array.length()} offset=$offset")
                } ?: run {
                    // A null response also ends paging, so a failed request stops the loop instead
                    // of repeating the same offset.
                    page = false
                }
            }
        }

        private fun fetchMoreInfo() {
            val list = db.movies().findAll()
            list.forEach { movies ->
                if(movies.needInfo()) {
                    Log.e(TAG, "needInfo: ${movies.title}")
                    synchronize(movies)
                }
            }
        }

        fun synchronize(movie: Movies) {
            val info = Api().getSeriesInfo(movie.link, movie.isMovie)

            // desc is split on the word Сюжет: the text after its last occurrence becomes the plot
            // and the text before its first becomes the description, so with no occurrence both
            // fields get the whole text, each with its own label removed.
            movie.plot = info.optString("desc").split("Сюжет").last().replace("Описание", "")
            movie.description = info.optString("desc").split("Сюжет").first().replace("…Подробно", "")
            movie.status = info.optBoolean("status", false)

            // watched is only ever set to true here; an empty marks array leaves the stored value
            // as it was.
            if(Api().getMarks(movie.id).length() > 0) {
                movie.watched = true
            }

            db.movies().insert(movie)
        }

        fun synchronize(context: Context) {
            Log.d(TAG, "Start synchronize")
            fetchMoviesFromSite()
            if(!SharedPrefs.firstRun) {
                fetchMoreInfo()
            }
        
            Log.d(TAG, "End synchronize")
        }
    }

    override fun doWork(): Result {
        Log.i("SeriesParcer", params.toString())
        return try {
            synchronize(context)
            Result.success()
        } catch (e: Exception) {
            // The exception is dropped and the work is reported as failed.
            Result.failure()
        }
    }
}
