/*
 * Scrapes the site's HTML pages with Jsoup and stores what it finds in the local database.
 * synchronize reads one series' seasons page and turns each episode row into an Episode. An
 * episode counts as watched when its id is in the API's marks list, and all episodes are written
 * in one update before missing series details are filled in. synchronizeFull pages through the
 * new-seasons listing, upserting each Season, then sends the dated seasons, newest first, to a
 * launcher channel. Both entry points are @Synchronized on the companion object, so they never run
 * at the same time.
 */
package ru.norlanor.lostfilmtv.worker

import android.content.Context
import android.util.Log
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.database.entity.Season
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.TvLauncherUtils

class SeasonSynchronizer {
    companion object {
        const private val TAG = "SeasonSynchronizer"
        /**
         * Shared by every call and obtained once, when the companion object is first used.
         */
        private val database = LFDatabase.getInstance(App.context)

        @Synchronized
        fun synchronize(series: Series) {
            Log.d(TAG, "Starting synchronization work ${series.alias}")
            // Gathers every parsed episode so they are written in a single update after the page
            // is scanned; if the page fetch returns null, nothing is written.
            var episodeList = mutableListOf<Episode>()

            val marks = Api().getMarks(series.id)
            val ids = mutableListOf<String>()
            // marks is a JSON array of episode id strings; copying them into a list lets
            // parseEpisode test each row with contains.
            for (i in 0 until marks.length()) {
                val mark = marks.getString(i)
                ids.add(mark)
            }

            val html = Api().getHTML("${series.link}/seasons")

            html?.let { html ->
                val document = Jsoup.parse(html)
                Api().findSessionId(document)
                document.selectFirst("div[class=series-block]")?.let {
                    it.select("div[class=serie-block]")?.forEach { serie ->
                        val details = serie.selectFirst("div[class=movie-details-block]")
                        // True when any row of the details block has the inactive external-button
                        // class, and false when the block is missing; the same value is copied
                        // onto every episode of that season block.
                        val hasWatched = details
                                ?.select("tr")?.hasClass("external-btn inactive") ?: false
                        // Keeps only the digits of the details span, so a text ending in "10"
                        // gives 10; no span or no digits gives null.
                        val finalEpisode = details?.selectFirst("div.body > div.details > span")?.ownText()?.replace("\\D".toRegex(), "")?.toIntOrNull()
                        serie.select("table[class=movie-parts-list] tr").forEach { episodeInfo ->
                            if (episodeInfo.hasClass("not-available")) {
                                try {
                                    val episode = parseEpisode(series, episodeInfo, ids, true).apply {
                                        this.watchNext = hasWatched
                                        this.finalEpisode = finalEpisode
                                    }
                                    episodeList.add(episode)
                                } catch (e: Exception) {
                                    Log.e(TAG, e.message, e)

                                }
                            } else {
                                val episode = parseEpisode(series, episodeInfo, ids, false).apply {
                                    this.watchNext = hasWatched
                                    this.finalEpisode = finalEpisode
                                }
                                episodeList.add(episode)
                            }
                        }

                    }
                }
                // Uses update, not insert, for the episodes from every season block at once.
                database.episodes().update(*episodeList.toTypedArray())
            }
            // Details are fetched only when the series reports it needs them, and the series is
            // re-inserted with them afterwards.
            if(series.needInfo()){
                val info = Api().getSeriesInfo(series.link)

                info.opt("desc")?.let {
                    val desc = it as String
                    // Text after the last marker word becomes the plot and text before the first
                    // becomes the description; without the marker the whole text is the
                    // description and the plot keeps its old value.
                    if (desc.contains("Сюжет")) {
                        series.plot = desc.split("Сюжет").last()
                        series.description = desc.split("Сюжет").first()
                    } else {
                        series.description = desc
                    }
                }
                info.opt("country")?.let {
                    series.country = it.toString()
                }
                info.opt("type")?.let {
                    series.type = it.toString()
                }

                database.series().insert(series)
            }
            Log.d(TAG, "End synchronization")
        }
        @Synchronized
        @Throws(IOException::class)
        fun synchronizeFull(context: Context) {
            // An empty season table means nothing has been imported yet, so pages are read until
            // one has no active next link.
            if(database.season().findAll().isEmpty()) {
                var i = 0
                while (parseSeason(i, 0)) {
                    i++
                }
            }
            else
            {
                var i = 0
                // parseSeason runs before the bound check, so page 5 is still fetched: pages 0
                // through 5, at most six, are read.
                while (parseSeason(i, 0)&&i < 5) {
                    i++
                }
            }
            // Only releases exactly 10 characters long, matching dd.MM.yyyy, are kept because the
            // sort parses each one with that pattern; the result is ordered newest release first.
            TvLauncherUtils.upsertSeasonChannel(5,context,database.season().findAll().filter { !it.release.isBlank() && it.release.length == 10 }.sortedByDescending { SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).parse(it.release) })
        }
        /**
         * Returns true only when the fetched page has an active next link, so the caller's loop
         * stops on the last page or on a null fetch; insertReplace means re-reading a page
         * overwrites seasons already stored.
         */
        private fun parseSeason(page:Int,type:Int):Boolean
        {
            val html = Api().getHTML("new_seasons/page_$page/type_$type")
            html?.let { html->
                val document = Jsoup.parse(html)
                val nextBlock = document.selectFirst("div[class=next-link active]")
                document.select("div[class=row]").forEach {
                    // The series id is the first run of one to three digits in the thumbnail path;
                    // a row without one is skipped.
                    val id = it.selectFirst("img[class=thumb]")?.attr("src")!!.let { Regex("(\\d{1,3})").find(it)?.groups?.first()?.value
                                ?: return@forEach}
                    // A missing block or a non-numeric number throws here, which ends the scan and
                    // leaves synchronizeFull.
                    val number = it.selectFirst("div[class=left-part]")!!.text().replace(" сезон", "").toInt()
                    val name = it.selectFirst("div[class=name-ru]")!!.text()
                    val poster = "/Images/$id/Posters/shmoster_s$number.jpg"
                    val release = it.selectFirst("div[class=right-part]")!!.text()
                    database.season().insertReplace(Season(id, number, name, poster,release))
                }
                return nextBlock!=null
            }
            return false
        }
        /**
         * Builds one Episode from a table row; most lookups use !!, so a row missing a required
         * cell throws to the caller.
         */
        private fun parseEpisode(series: Series, episodeInfo: Element, ids: MutableList<String>, hidden: Boolean): Episode {
            val link = series.link + "/season_"
            var episode = episodeInfo.selectFirst("div[class*=haveseen-btn]")!!.attr("data-episode")
            val code = episodeInfo.selectFirst("div[class*=haveseen-btn]")!!.attr("data-code").split("-")
            // Without a full data-code, take series/season/episode from the 9-digit episode id or the row text
            val parts = if (code.size >= 3) code else if (episode.length == 9) {
                                        Log.d(TAG, episode)
                                        // Splits the id into three 3-digit groups without leading
                                        // zeros, so "123004012" gives ["123", "4", "12"].
                                        listOf<String>(
                                                episode.slice(0..2).trimStart('0'),
                                                episode.slice(3..5).trimStart('0'),
                                                episode.slice(6..8).trimStart('0')
                            )
                                    } else episodeInfo.selectFirst("td[class=beta]")!!.ownText().replace(" сезон", "").replace(" серия", "").split(" ").let { listOf<String>(series.id, it[0], it[1])}

            // A blank data-episode is rebuilt from parts by padding season and episode to three
            // digits, so ["123", "4", "12"] becomes "123004012", the same form the marks list is
            // checked against.
            episode = episode.ifBlank { "${parts[0]}${parts[1].padStart(3, '0')}${parts[2].padStart(3, '0')}" }
            // The title is the own text of the gamma cell's div when there is one, otherwise the
            // text of its span.
            val title = if (episodeInfo.selectFirst("td[class*=gamma]")!!.selectFirst("div") == null) episodeInfo.selectFirst("td[class*=gamma]")!!.selectFirst("span")!!.text() else (episodeInfo.selectFirst("td[class*=gamma]")!!.selectFirst("div")!!.ownText())
            val seriesId = parts[0]
            val seasonNumber = parts[1].toInt()
            val episodeNumber = parts[2].toInt()
            val title_orig = series.title_orig
            val title_ru = series.title
            val titleRu = episodeInfo.selectFirst("td[class*=gamma]")!!.selectFirst("span")!!.text()
            // Keeps only digits and dots of the release text.
            val release = episodeInfo.selectFirst("td[class=delta] > span")!!.ownText().replace("[^0-9.]".toRegex(), "")
            val rate = episodeInfo.selectFirst("div[class=mark-green-box]")!!.text()
            val image = "/Images/${parts[0]}/Posters/e_${parts[1]}_${parts[2]}.jpg"
            val poster = "/Images/${parts[0]}/Posters/shmoster_s${parts[1]}.jpg"
            val seriesPoster = "/Images/${parts[0]}/Posters/poster.jpg"

            // Matches the row id against the marks list.
            val watched = ids.contains(episode)

            val numberText = parts[2]
            val seasonText = parts[1]
            // Gives for example the series link followed by "/season_4/episode_12/".
            val linkText = "$link$seasonText/episode_$numberText/"





            return Episode(episode, seriesId, seasonNumber, episodeNumber, title_ru, title_orig, title, titleRu, release, rate, poster, image, seriesPoster, watched, link = linkText, hidden = hidden)
        }
    }
}
