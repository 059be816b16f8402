/*
 * Robolectric tests of playback and the web view. The first syncs a series' videos into the
 * database, opens PlayVideoActivity on one of them, and checks which address the player is given
 * and which videos are listed in the row below it. The second opens WebActivity on a site page,
 * checks that the session cookie is set for the site's domain, then simulates the page moving to a
 * tracker address, whose address becomes the activity's result before it finishes.
 */
package ru.norlanor.lostfilmtv.activity.details

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.leanback.media.MediaPlayerAdapter
import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.Site
import ru.norlanor.lostfilmtv.SiteTestRunner
import ru.norlanor.lostfilmtv.activity.WebActivity
import ru.norlanor.lostfilmtv.activity.playvideo.PlayVideoActivity
import ru.norlanor.lostfilmtv.activity.playvideo.PlayVideoFragment
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.database.entity.Video
import ru.norlanor.lostfilmtv.worker.VideoSynchronizer
import java.time.Duration

@RunWith(SiteTestRunner::class)
@Config(qualifiers = "television")
class TvPlayAndWebTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aTrailerPlaysAtItsBestQualityWithTheOtherVideos() {
        Site.useSite()
        // The series is built by hand, with no catalogue sync, and only its id and fields feed the
        // video sync.
        val series = Series("101", 8.4, "Тайный агент", "Secret Agent", "2021", "/series/Secret_Agent", "Secret_Agent",
            true, "Драма", "HBO", "7", 2, "2")
        // Syncs the series' videos, then reads back the stored list for "101". The first entry is
        // the one that gets played.
        val videos = Site.io {
            VideoSynchronizer.synchronize(app, series)
            LFDatabase.getInstance(app).videos().findBySeriesId("101")
        }
        val video = videos.first()
        // Robolectric's media player plays what the device would find at that address.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(video.maxQualityLink)), ShadowMediaPlayer.MediaInfo(60000, 0))

        // The cast picks the Parcelable overload of putExtra.
        val intent = Intent(app, PlayVideoActivity::class.java).putExtra("video", video as android.os.Parcelable)
        val activity = Robolectric.buildActivity(PlayVideoActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.first { it is PlayVideoFragment } as PlayVideoFragment
        // playerGlue is private, so it is read by reflection. Renaming that field would break this
        // test.
        @Suppress("UNCHECKED_CAST")
        val glue = PlayVideoFragment::class.java.getDeclaredField("playerGlue").apply { isAccessible = true }
            .get(fragment) as PlaybackTransportControlGlue<MediaPlayerAdapter>
        val player: MediaPlayer = glue.playerAdapter.mediaPlayer
        // The player must be handed the best-quality link, the one ending in "_HD.mp4".
        assertEquals(DataSource.toDataSource(app, Uri.parse(video.maxQualityLink)), shadowOf(player).dataSource)
        assertTrue(video.maxQualityLink.endsWith("_HD.mp4"))
        // The other videos of the series in a row.
        val row = Site.await { (fragment.adapter.takeIf { it.size() > 1 }?.get(1) as ListRow?) }
        // The row must list every other video of the series, in database order. Removing by title
        // drops the first video with the playing one's title.
        assertEquals(videos.map { it.title } - video.title, (0 until row.adapter.size()).map { (row.adapter.get(it) as Video).title })
    }

    @Test
    fun theWebViewGetsTheSessionAndReturnsTheTrackerAddress() {
        Site.logIn()
        val page = "https://www.site.test/v_search.php?a=201001001"
        // The activity is started with the search page as its data.
        val activity = Robolectric.buildActivity(WebActivity::class.java, Intent(app, WebActivity::class.java).setData(Uri.parse(page))).setup().get()
        val webView = activity.findViewById<WebView>(R.id.web_view)
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        // The session cookie the app holds is handed to the web view for the site.
        assertTrue(CookieManager.getInstance().getCookie(".site.test").contains("lf_session"))

        // The page leads to the tracker: its address is the result.
        val tracker = "https://www.site.test/V/?a=201001001&h=00ff&newbie=1"
        // The move to the tracker is simulated by calling the web view client's onPageStarted
        // directly.
        shadowOf(webView).webViewClient.onPageStarted(webView, tracker, null)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(tracker, shadowOf(activity).resultIntent.dataString)
        // Runs the main looper forward 6 seconds, long enough for the delayed finish to happen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(activity.isFinishing)
    }
}
