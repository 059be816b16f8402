/*
 * Defines the Room row for one series and converts it into the two shapes Android TV needs: a
 * search-suggestion cursor row and a preview-program builder. Both build image URLs from
 * SharedPrefs.imageHost plus the id, and serieStatus supplies the status text for programs.
 * needInfo and used read and write the detail and recency fields, which SeriesDAO.updateAll
 * carries over when rows are refreshed.
 */
package ru.norlanor.lostfilmtv.database.entity

import android.app.SearchManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Parcelable
import android.provider.BaseColumns
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.tvprovider.media.tv.BasePreviewProgram
import androidx.tvprovider.media.tv.TvContractCompat
import kotlinx.parcelize.Parcelize
import ru.norlanor.lostfilmtv.utils.SharedPrefs

/**
 * searchable_title is filled from title only when it is not passed in, so later changes to title
 * leave it unchanged unless it is recomputed.
 */
@Entity
@Parcelize
data class Series(
        @PrimaryKey var id: String,
        var rating: Double,
        var title: String,
        var title_orig: String,
        var date: String,
        var link: String,
        var alias: String,
        var not_favorited: Boolean,
        var genres: String,
        var channels: String,
        var status: String,
        var status_auto: Int?,
        var status_season: String?,
        var searchable_title: String = searchableText(title),
        var description: String? = null,
        var country: String? = null,
        var plot: String? = null,
        var type: String? = null,
        var lastUsed: Long = 0
) : Parcelable {
    companion object {
        /**
         * Keeps ASCII letters, digits, spaces and Cyrillic А through я, and drops everything else.
         * For example, "Dr. House!" becomes "Dr House".
         */
        @Suppress("RegExpSimplifiable")
        fun searchableText(text: String) = text.replace(Regex("[^A-Za-z0-9А-Яа-я ]"), "")
    }

    /**
     * Integer.parseInt throws NumberFormatException if status is not numeric. Status 7 branches on
     * status_auto, so status "7" with status_auto 2 and status_season "3" puts "3" into the season
     * label, and an unknown status_auto gives an empty string.
     */
    fun serieStatus() =
            when (Integer.parseInt(status)) {
                2 -> "В перерыве"
                3 -> "Между сезонами"
                5 -> "Завершен"
                4 -> "Идет заключительный сезон"
                7 ->
                    when (status_auto) {
                        1 -> "Будет объявлено"
                        2 -> "Идет $status_season сезон"
                        3 -> "Между сезонами"
                        4 -> "Перерыв"
                        5 -> "Премьера"
                        else -> ""
                    }
                else -> "Снимается"
            }

    /**
     * True if any of the four detail fields is null or empty, meaning the series still needs its
     * details fetched.
     */
    fun needInfo() =
            description.isNullOrEmpty() || country.isNullOrEmpty() || type.isNullOrEmpty() ||
                    plot.isNullOrEmpty()

    /**
     * Stamps the current wall-clock time in milliseconds. updateAll preserves this value across
     * refreshes.
     */
    fun used() {
        lastUsed = System.currentTimeMillis()
    }

    /**
     * Writes one suggestion row, adding columns by name, so the target cursor must declare each of
     * these columns.
     */
    fun <T : MatrixCursor.RowBuilder> copyToCursor(builder: T) {
            builder.run {
                add(BaseColumns._ID, id)
                add(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, id)
                add(SearchManager.SUGGEST_COLUMN_TEXT_1, title)
                add(SearchManager.SUGGEST_COLUMN_TEXT_2, "$channels / $genres")
                add(
                        SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
                        "${SharedPrefs.imageHost}/Images/$id/Posters/image.jpg"
                )
                add(SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR, date)
                // Uses a fixed duration of 40 minutes, which is 2,400,000 ms.
                add(SearchManager.SUGGEST_COLUMN_DURATION, 40 * 60000L)
                add(SearchManager.SUGGEST_COLUMN_CONTENT_TYPE, "video/mp4")
            }
    }

    fun <T : BasePreviewProgram.Builder<*>> copyToBuilder(builder: T) =
            builder.run {
                // Halves the stored rating. For example, 8.6 becomes 4.3. A review rating is only
                // set when the result is above zero.
                val realRating = rating / 2
                val genresStr = if (country != null) "$country · $channels · $genres" else "$channels · $genres"
                setContentId(id)
                setType(1) // TYPE_TV_SERIES
                setReleaseDate(date)
                setTitle(title)
                setDescription(serieStatus())
                setThumbnailUri(Uri.parse("${SharedPrefs.imageHost}/Images/$id/Posters/poster.jpg"))
                setThumbnailAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
                setSearchable(true)
                setLogoUri(Uri.parse("${SharedPrefs.imageHost}/Images/$id/Posters/icon.jpg"))
                setGenre(genresStr)
                if (realRating > 0) setReviewRating(realRating.toString())
                // Reads the preference on each call. When it is set, the wide poster.jpg is reused
                // as 16:9 poster art; otherwise the movie-poster image is used.
                if (SharedPrefs.appPrefs.getBoolean("chserie_only_wide_poster", false))
                    setPosterArtUri(Uri.parse("${SharedPrefs.imageHost}/Images/$id/Posters/poster.jpg"))
                            .setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
                else
                    setPosterArtUri(Uri.parse("${SharedPrefs.imageHost}/Images/$id/Posters/shmoster_s1.jpg"))
                            .setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_MOVIE_POSTER)
                // If type is present, this overwrites the earlier status-only description with the
                // type on the first line and the status below it.
                if (type != null) setDescription("$type\n${serieStatus()}")
            }
}
