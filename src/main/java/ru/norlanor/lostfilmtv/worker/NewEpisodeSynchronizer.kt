/*
 * Scrapes the site's new-episode listing pages and keeps the episodes table, the saved id lists
 * and the TV launcher channel in step. fetchPage downloads one page and parses it with Jsoup, and
 * parseNewEpisode turns each row into an Episode. synchronize reads three pages each of listing
 * types 0 and 99 and saves their ids under the newEpisode and newFavEpisode keys, then refreshes
 * the channel. getPage appends further pages to those saved lists.
 */
package ru.norlanor.lostfilmtv.worker

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Config
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.AmazonLauncherUtils
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.utils.TvLauncherUtils
import ru.norlanor.lostfilmtv.utils.Utils

class NewEpisodeSynchronizer(private val context: Context, params: WorkerParameters): Worker(context, params) {
    companion object {
        private const val TAG = "NewEpisodeSynchronizer"
        private val db = LFDatabase.getInstance(App.context)

        private fun fetchPage(type: Int = 0, page: Int = 1): Document {
            // A null response is parsed as empty input, so the Document is never null and yields
            // no rows.
            val html = Api().getHTML("/new/page_$page/type_$type").orEmpty()

            return Jsoup.parse(html)
        }

        private fun parseNewEpisode(doc: Document?) : List<Episode> {
            if (doc == null) return emptyList()

            Api().findSessionId(doc)

            val result = mutableListOf<Episode>()

            doc.select("div[class=row]").forEach {
                // data-code has the form "<serial>-<season>-<episode>"
                val code = it.selectFirst("div[class*=haveseen-btn]")?.attr("data-code")?.split("-")!!

                // Each missing element hits a !! and throws, which ends the whole parse. Image
                // paths are built from the code parts: code 123-2-5 gives thumbnail
                // /Images/123/Posters/e_2_5.jpg and season_poster
                // /Images/123/Posters/shmoster_s2.jpg.
                val episode = Episode(
                    id = it.selectFirst("div[class*=haveseen-btn]")?.attr("data-episode")!!,
                    series = code[0],
                    season = code[1].toInt(),
                    episode = code[2].toInt(),
                    link = it.selectFirst("a")?.attr("href"),
                    seriesTitleRu = it.selectFirst("div[class=name-ru]")?.text()!!, seriesTitleEn = it.selectFirst("div[class=name-en]")?.text()!!,
                    episodeTitleRu = it.selectFirst("div[class=details-pane]")?.selectFirst("div[class=alpha]")?.text()!!,
                    episodeTitleEn = it.selectFirst("div[class=details-pane]")?.selectFirst("div[class=beta]")?.text()!!,
                    rating = "--", releaseDate = it.selectFirst("div[class=mark-green-box]")?.text()!!,
                    season_poster = "/Images/${code[0]}/Posters/shmoster_s${code[1]}.jpg",
                    thumbnail = "/Images/${code[0]}/Posters/e_${code[1]}_${code[2]}.jpg",
                    serial_wide_poster = "/Images/${code[0]}/Posters/image.jpg",
                    watched = it.selectFirst("div[class*=haveseen-btn]")!!.hasClass("checked")
                )

                // Rows whose link contains movies/ are still returned but are not written to the
                // episodes table.
                if(!episode.link!!.contains("movies/")) db.episodes().update(episode)

                result.add(episode)
            }
            return result
        }

        @Synchronized
        fun synchronize(context: Context) {
            val episodes = getEp(0)
            val favEpisodes = getEp(99)
            val channelOnlyUnwatched = SharedPrefs.appPrefs.getBoolean("channel_only_unwatched", false)
            val channelOnlyFav = SharedPrefs.appPrefs.getBoolean("channel_only_favorite", false)

            // A list is replaced only when its fetch produced rows, so an empty result keeps the
            // previously saved ids.
            if(episodes.isNotEmpty()) {
                db.config().insert(Config("newEpisode", episodes.map { it.id }))
            }

            if(favEpisodes.isNotEmpty()) {
                db.config().insert(Config("newFavEpisode", favEpisodes.map { it.id }))
            }

            // The channel is touched only on Google TV or Fire TV. On Android O and later it gets
            // at most the first 15 non-movie episodes, which may be narrowed to favourites or to
            // unwatched ones. Below O, the AmazonLauncherUtils service is started instead.
            if(Utils.isGoogleTv() || Utils.isFireTv()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    var channelEpisodes = if (channelOnlyFav) {
                        favEpisodes
                    } else {
                        episodes
                    }.filter { !it.link!!.contains("movies/") }

                    if (channelOnlyUnwatched) {
                        channelEpisodes = channelEpisodes.filter { !it.watched }
                    }

                    if (channelEpisodes.isNotEmpty()) {
                        TvLauncherUtils.upsertEpChannel(context, channelEpisodes.take(15), true)
                    }
                } else {
                val intent = Intent(context, AmazonLauncherUtils::class.java)
                context.startService(intent)
            }
            }
        }

        private fun getEp(type: Int) : List<Episode> {
            val episodes = mutableListOf<Episode>()
            // Pages 1 to 3 are concatenated in order, so the ids keep the site's listing order.
            for (i in 1..3) episodes += parseNewEpisode(fetchPage(type, i))
            return episodes
        }

        @Synchronized
        fun getPage(context: Context, type: Int, startPage: Int = 1, maxPage: Int = 1) {
            val episodes = mutableListOf<Episode>()
            for (i in startPage..maxPage) {
                val doc = fetchPage(type, i)
                if (doc == null) {
                    return
                }
                episodes += parseNewEpisode(doc)
            }

            val db = LFDatabase.getInstance(context)

            if(episodes.isNotEmpty()) {
                val key = if(type == 99) {
                    "newFavEpisode"
                } else {
                    "newEpisode"
                }

                // A missing key starts a fresh list.
                val list = db.config().selectById(key)?.value?.toMutableList() ?: mutableListOf()
                list.addAll(list.size, episodes.map { it.id })

                db.config().insert(Config(key, list))
            }
        }
    }

    override fun doWork(): Result {
        return try {
            synchronize(context)
            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "onException in Work", e)
            Result.failure()
        }
    }
}
