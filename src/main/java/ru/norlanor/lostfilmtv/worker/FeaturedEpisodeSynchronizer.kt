package ru.norlanor.lostfilmtv.worker

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.jsoup.Jsoup
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.providers.Api

/**
 * Reads the site's schedule of coming episodes and movies for the calendar. Every item is hidden
 * until it airs; a movie keeps its own id and the link "movies", an episode its series id.
 */
class FeaturedEpisodeSynchronizer(private val context: Context, params: WorkerParameters): Worker(context, params) {
    companion object {
        private const val TAG = "FeaturedEpisodeSynchronizer"
        private val db = LFDatabase.getInstance(App.context)

        /**
         * Blocking: run it off the main thread. The episodes are stored too, so the calendar
         * still has them when the site cannot be reached.
         */
        @Synchronized
        fun synchronize(): List<Episode> {
            val doc = Jsoup.parse(Api().getHTML("/schedule/").orEmpty())
            Api().findSessionId(doc)

            val result = doc.select("div[class=row]").map {
                val button = it.selectFirst("div[class*=haveseen-btn]")!!
                // data-code has the form "<serial>-<season>-<episode>"
                val code = button.attr("data-code").split("-")
                val link = it.selectFirst("a")!!.attr("href")
                val movie = link.contains("movies/")
                Episode(
                    id = if (movie) code[0] else button.attr("data-episode"),
                    series = code[0],
                    season = code[1].toInt(),
                    episode = code[2].toInt(),
                    seriesTitleRu = it.selectFirst("div[class=name-ru]")!!.text(),
                    seriesTitleEn = it.selectFirst("div[class=name-en]")!!.text(),
                    episodeTitleRu = it.selectFirst("div[class=details-pane]")!!.selectFirst("div[class=alpha]")!!.text(),
                    episodeTitleEn = it.selectFirst("div[class=details-pane]")!!.selectFirst("div[class=beta]")!!.text(),
                    releaseDate = it.selectFirst("div[class=mark-green-box]")!!.text(),
                    rating = "--",
                    season_poster = "/Images/${code[0]}/Posters/shmoster_s${code[1]}.jpg",
                    thumbnail = "/Images/${code[0]}/Posters/e_${code[1]}_${code[2]}.jpg",
                    serial_wide_poster = "/Images/${code[0]}/Posters/image.jpg",
                    watched = false,
                    hidden = true,
                    link = if (movie) "movies" else link
                )
            }
            db.episodes().update(*result.filter { it.link != "movies" }.toTypedArray())
            return result
        }
    }

    override fun doWork(): Result {
        return try {
            synchronize()
            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "onException in Work", e)
            Result.failure()
        }
    }
}
