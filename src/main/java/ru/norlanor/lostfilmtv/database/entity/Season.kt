package ru.norlanor.lostfilmtv.database.entity

import android.net.Uri
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.tvprovider.media.tv.BasePreviewProgram
import androidx.tvprovider.media.tv.TvContractCompat
import kotlinx.parcelize.Parcelize
import ru.norlanor.lostfilmtv.utils.SharedPrefs

/**
 * One row per season of a series: id is the series id, so the key is (id, season).
 */
@Parcelize
@Entity(primaryKeys = ["id", "season"])
data class Season(
        @ColumnInfo(name = "id")
        var id: String,
        @ColumnInfo(name = "season")
        var season: Int,
        @ColumnInfo(name = "title")
        var title: String,
        @ColumnInfo(name = "poster")
        var poster: String,
        @ColumnInfo(name = "release")
        var release: String
) : Parcelable {

    // Fills a TV preview program builder with this season's data.
    fun <T : BasePreviewProgram.Builder<*>> copyToBuilder(builder: T) {
        // Content id joins series id and season number, e.g. id "abc" and season 3 give "abc-3".
        builder.setContentId("$id-$season")
            .setType(2)
            .setReleaseDate(release)
            .setTitle(title)
            .setPosterArtUri(Uri.parse("${SharedPrefs.imageHost}$poster"))
            .setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_MOVIE_POSTER)
            .setSearchable(true)
            .setSeasonNumber(season)
            .setSeriesId(id)
    }
}
