/*
 * Stand-in for androidx.tvprovider (no registry here serves it): the constants of
 * android.media.tv.TvContract that the app reads, and the few columns newer than the framework's.
 */
package androidx.tvprovider.media.tv

object TvContractCompat {
    object PreviewProgramColumns {
        const val ASPECT_RATIO_MOVIE_POSTER = 5
        const val COLUMN_TV_SERIES_ITEM_TYPE = "tv_series_item_type"
        const val COLUMN_GENRE = "genre"
    }
}
