/*
 * Stand-in for androidx.tvprovider (no registry here serves it): the parts of
 * android.media.tv.TvContract that the app reads, and the few columns newer than the framework's.
 */
package androidx.tvprovider.media.tv

import android.content.Context
import android.media.tv.TvContract
import android.net.Uri

/**
 * Forwards URI builders, the browsable request and constants to android.media.tv.TvContract. Only
 * ASPECT_RATIO_MOVIE_POSTER, COLUMN_TV_SERIES_ITEM_TYPE and COLUMN_GENRE are given as literals
 * here.
 */
object TvContractCompat {
    fun buildPreviewProgramsUriForChannel(channelId: Long): Uri = TvContract.buildPreviewProgramsUriForChannel(channelId)
    fun buildWatchNextProgramUri(programId: Long): Uri = TvContract.buildWatchNextProgramUri(programId)
    fun requestChannelBrowsable(context: Context, channelId: Long) = TvContract.requestChannelBrowsable(context, channelId)

    object PreviewPrograms {
        val CONTENT_URI: Uri = TvContract.PreviewPrograms.CONTENT_URI
    }

    object WatchNextPrograms {
        val CONTENT_URI: Uri = TvContract.WatchNextPrograms.CONTENT_URI
    }

    object PreviewProgramColumns {
        const val ASPECT_RATIO_16_9 = TvContract.PreviewPrograms.ASPECT_RATIO_16_9
        const val ASPECT_RATIO_3_2 = TvContract.PreviewPrograms.ASPECT_RATIO_3_2
        const val ASPECT_RATIO_4_3 = TvContract.PreviewPrograms.ASPECT_RATIO_4_3
        const val ASPECT_RATIO_1_1 = TvContract.PreviewPrograms.ASPECT_RATIO_1_1
        const val ASPECT_RATIO_2_3 = TvContract.PreviewPrograms.ASPECT_RATIO_2_3
        const val ASPECT_RATIO_MOVIE_POSTER = 5
        const val COLUMN_TV_SERIES_ITEM_TYPE = "tv_series_item_type"
        const val COLUMN_GENRE = "genre"
    }

    object WatchNextProgramColumns {
        const val WATCH_NEXT_TYPE_CONTINUE = TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE
        const val WATCH_NEXT_TYPE_NEXT = TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_NEXT
        const val WATCH_NEXT_TYPE_NEW = TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_NEW
    }
}
