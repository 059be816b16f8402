/*
 * Scrapes the numbered video pages of a series or movie and stores the parsed entries in the local
 * database. Each synchronize overload clears the shared list, then walks "<link>/video/1",
 * "/video/2" and so on through parseVideo until a page shows no active next link, then inserts
 * everything collected in one call. parseVideo appends to that companion list, so both entry
 * points are @Synchronized on the companion so that concurrent runs do not mix results.
 */
package ru.norlanor.lostfilmtv.worker

import android.content.Context

import org.jsoup.Jsoup
import org.jsoup.select.Elements

import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Movies
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.database.entity.Video
import ru.norlanor.lostfilmtv.providers.Api

class VideoSynchronizer {

    companion object {
        /**
         * Shared accumulator; it holds results only for the synchronize call in progress, because
         * each call clears it first.
         */
        private val mVideoList: MutableList<Video> = mutableListOf()

        @Synchronized
        fun synchronize(ctx: Context, serie: Series) {
            mVideoList.clear()
            var active = true
            var index = 1
            // Page 1 is always requested; the loop stops once a page reports no active next link.
            while (active) {
                val link = "${serie.link}/video/$index"
                active = parseVideo(link, serie.id)
                index ++
            }
            // With no videos found, the database is not touched.
            if (mVideoList.isNotEmpty()) {
                val db = LFDatabase.getInstance(ctx)
                db.videos().insert(*mVideoList.toTypedArray())
            }
        }

        @Synchronized
        fun synchronize(ctx: Context, movie: Movies) {
            mVideoList.clear()
            var active = true
            var index = 1
            while (active) {
                val link = "${movie.link}/video/$index"
                active = parseVideo(link, movie.id)
                index ++
            }
            if (mVideoList.isNotEmpty()) {
                val db = LFDatabase.getInstance(ctx)
                db.videos().insert(*mVideoList.toTypedArray())
            }
        }

        // Parses one page of videos; returns true while a next page is available
        private fun parseVideo(link: String, serie: String): Boolean {

            val html = Api().getHTML(link)
            // A null response parses as an empty document, so no blocks match and the method
            // returns false, ending the loop.
            val doc = Jsoup.parse(html ?: "")
            Api().findSessionId(doc)

            val screen = doc.selectFirst("div.videos-block")
            val screens = screen?.select("div[class*=video_block]") ?: Elements()
            val ifNext = doc.selectFirst("div[class*=next-link]")
            // An absent next-link div counts as the last page.
            val nextPageStatus = ifNext?.hasClass("active") ?: false

            for (video in screens) {
                val image = video.selectFirst("img")!!.attr("src")
                // Keep the path part of the image URL, dropping the leading host
                val previewImage = image.substring(image.indexOf("/", 3), image.length)
                val sourceArray = video.selectFirst("div.play-btn")!!.attr("data-src")
                // A value such as "480,720" becomes ["480", "720"].
                val qualityArray = video.selectFirst("div.play-btn")!!.attr("data-quality").split(",")
                val title = video.selectFirst("div.title")!!.ownText()
                val desc = video.selectFirst("div.description")!!.ownText()

                mVideoList.add(
                    Video(
                    serie,
                    title = title,
                    desc = desc,
                    img = previewImage,
                    videoUrl = sourceArray,
                    qualityList = qualityArray
                ))
            }

            return nextPageStatus
        }
    }

}
