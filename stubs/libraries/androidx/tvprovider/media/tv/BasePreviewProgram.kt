/*
 * Stand-in for androidx.tvprovider (no registry here serves it): the preview-program columns of
 * android.media.tv.TvContract.PreviewPrograms that the app sets.
 */
package androidx.tvprovider.media.tv

import android.content.ContentValues
import android.media.tv.TvContract.PreviewPrograms
import android.net.Uri

/**
 * Adds the preview-program columns to BaseProgram. The getters read them back from the shared
 * ContentValues, and each Builder setter writes one column through put, with URIs stored as
 * strings and null as NULL.
 */
abstract class BasePreviewProgram internal constructor(values: ContentValues) : BaseProgram(values) {
    val contentId: String? get() = values.getAsString(PreviewPrograms.COLUMN_CONTENT_ID)
    val internalProviderId: String? get() = values.getAsString(PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID)
    val intentUri: Uri? get() = values.getAsString(PreviewPrograms.COLUMN_INTENT_URI)?.let { Uri.parse(it) }

    abstract class Builder<T : Builder<T>>(from: BasePreviewProgram? = null) : BaseProgram.Builder<T>(from) {
        fun setIntentUri(uri: Uri?): T = put(PreviewPrograms.COLUMN_INTENT_URI, uri?.toString())
        fun setInternalProviderId(id: String?): T = put(PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID, id)
        fun setLastPlaybackPositionMillis(millis: Int): T = put(PreviewPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, millis)
        fun setContentId(contentId: String?): T = put(PreviewPrograms.COLUMN_CONTENT_ID, contentId)
        fun setType(type: Int): T = put(PreviewPrograms.COLUMN_TYPE, type)
        fun setTvSeriesItemType(type: Int): T = put(TvContractCompat.PreviewProgramColumns.COLUMN_TV_SERIES_ITEM_TYPE, type)
        fun setReleaseDate(date: String?): T = put(PreviewPrograms.COLUMN_RELEASE_DATE, date)
        fun setPosterArtAspectRatio(ratio: Int): T = put(PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO, ratio)
        fun setThumbnailAspectRatio(ratio: Int): T = put(PreviewPrograms.COLUMN_THUMBNAIL_ASPECT_RATIO, ratio)
        fun setLogoUri(uri: Uri?): T = put(PreviewPrograms.COLUMN_LOGO_URI, uri?.toString())
        fun setDurationMillis(millis: Int): T = put(PreviewPrograms.COLUMN_DURATION_MILLIS, millis)
        fun setGenre(genre: String?): T = put(TvContractCompat.PreviewProgramColumns.COLUMN_GENRE, genre)
        fun setSeriesId(seriesId: String?): T = put(PreviewPrograms.COLUMN_SERIES_ID, seriesId)
    }
}
