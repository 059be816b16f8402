/*
 * Posts launcher recommendations for new episodes as notifications, on TV platforms that the Utils
 * checks accept. onHandleIntent runs on the IntentService worker thread, turns the ids in the
 * "newEpisode" config entry into Episode rows, and passes them to buildRec. buildRec clears the
 * earlier notifications. It then posts one recommendation per unwatched episode under the
 * episode's id, each with a thumbnail loaded synchronously, a view intent from buildPendingIntent
 * and launcher extras.
 */
package ru.norlanor.lostfilmtv.utils

import android.app.IntentService
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Log
import androidx.recommendation.app.ContentRecommendation
import coil.Coil
import coil.executeBlocking
import coil.request.ImageRequest
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Episode

class AmazonLauncherUtils() : IntentService("AmazonService") {
    private lateinit var db: LFDatabase
    private lateinit var mNotificationManager: NotificationManager

    override fun onHandleIntent(intent: Intent?) {
        // Both lateinit fields are assigned only after this check, so buildRec is never reached
        // while they are unset.
        if ((!Utils.isFireTv() && !Utils.isGoogleTv())) return
        mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        db = LFDatabase.getInstance(applicationContext)

        // A missing entry gives an empty list; buildRec still runs and then only cancels the
        // existing notifications.
        val ids = db.config().selectById("newEpisode")?.value ?: emptyList()
        val eps: ArrayList<Episode> = arrayListOf()
        // Ids with no matching episode row are skipped without error.
        ids.forEach {
            db.episodes().findById(it)?.let { ep ->
                eps.add(ep)
            }
        }
        // Any exception, such as a failed bitmap cast, ends the loop; notifications posted before
        // it stay up.
        try {
            buildRec(eps)
        } catch (e: Exception) {
            Log.e("AMAZON", e.message, e.cause)
        }
    }

    private fun buildRec(newEpisodeList: List<Episode>) {
        // This count is taken before the watched filter, so it includes watched episodes.
        val size = newEpisodeList.size
        mNotificationManager.cancelAll()
        val episodes = newEpisodeList.filter { !it.watched }
        for (episode in episodes) {
            val id = episode.id.toInt()
            // Season 3, episode 7 gives "S03E07 " followed by the Russian title; padStart only
            // pads, so 100 stays three digits.
            val textTitle = "S" +
                    "${episode.season}".padStart(2, '0') + "E" +
                    "${episode.episode}".padStart(2, '0') +
                    " ${episode.episodeTitleRu}"

            // Hardware bitmaps are disabled so the result can be read as a BitmapDrawable below;
            // if loading fails, the banner resource is loaded instead.
            val thumbnail = ImageRequest.Builder(applicationContext)
                .data(SharedPrefs.imageHost + episode.thumbnail)
                .allowHardware(false)
                .error(R.drawable.banner)
                .size(448, 300)
                .build()
            val loader = Coil.imageLoader(applicationContext)
            // Blocks this worker thread until the image loads; the cast throws if the drawable is
            // not a BitmapDrawable.
            val result = loader.executeBlocking(thumbnail).drawable as BitmapDrawable
            val bitmap = result.bitmap

            val contentRecommendation = ContentRecommendation.Builder()
                .setContentImage(bitmap)
                .setBackgroundImageUri(
                    SharedPrefs.imageHost +
                            episode.serial_wide_poster.replace("/image.", "/poster.")
                )
                .setContentIntentData(
                    ContentRecommendation.INTENT_TYPE_ACTIVITY,
                    buildPendingIntent(episode),
                    0,
                    null
                )
                .setTitle(textTitle)
                .setText(episode.seriesTitleRu)
                .setBadgeIcon(R.drawable.ic_launcher_round)
                .setContentTypes(arrayOf(ContentRecommendation.CONTENT_TYPE_SERIAL))
                .setGroup(episode.seriesTitleEn)
                .setIdTag(episode.id)
                .setGenres(arrayOf(""))
            // Converts milliseconds to whole seconds, e.g. 2,700,500 gives 2700; a null duration
            // leaves the running time unset.
            episode.playbackDurationMillis?.let {
                contentRecommendation.setRunningTime(it / 1000)
            }
            val notification = contentRecommendation.build()
                .getNotificationObject(applicationContext)
            // Extras read by the Fire TV launcher
            notification.extras.putString(
                "com.amazon.extra.DISPLAY_NAME",
                applicationContext.getString(R.string.app_name)
            )
            // Keeps the last four characters of releaseDate; a shorter string is kept whole.
            notification.extras.putString(
                "com.amazon.extra.CONTENT_RELEASE_DATE",
                episode.releaseDate.takeLast(4)
            )
            // Every notification in one run gets the same rank, e.g. 5 listed ids give 4.
            notification.extras.putInt("com.amazon.extra.RANK", size - 1)
            notification.extras.putString(
                "com.amazon.extra.PREVIEW_URL",
                SharedPrefs.imageHost + episode.thumbnail
            )
            mNotificationManager.notify(
                id,
                notification
            )
        }
    }

    private fun buildPendingIntent(ep: Episode): Intent {
        val url = "https://ru.norlanor.lostfilmtv/episode/${ep.id}"
        return Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }
}
