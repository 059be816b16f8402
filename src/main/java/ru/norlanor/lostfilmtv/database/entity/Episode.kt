/*
 * Holds one episode as a Room table row and as a Parcelable that can be passed between Android
 * components. needInfo reports whether the details, photo or duration are still missing, and used
 * stamps lastUsed. copyToBuilder turns the row's text fields into Android TV preview-program
 * fields, and copyToWatchNextBuilder sets the Watch Next content id and type. writeToParcel and
 * CREATOR must read and write the fields in exactly the same order.
 */
package ru.norlanor.lostfilmtv.database.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.tvprovider.media.tv.BasePreviewProgram
import androidx.tvprovider.media.tv.TvContractCompat
import androidx.tvprovider.media.tv.WatchNextProgram
import ru.norlanor.lostfilmtv.utils.SharedPrefs

@Entity
data class Episode(
	@PrimaryKey var id: String,
	var series: String,
	var season: Int,
	var episode: Int,
	var seriesTitleRu: String,
	var seriesTitleEn: String,
	var episodeTitleRu: String,
	var episodeTitleEn: String,
	var releaseDate: String,
	var rating: String,
	var season_poster: String,
	var thumbnail: String,
	var serial_wide_poster: String,
	var watched: Boolean,

	var playbackDurationMillis: Long? = null,
	var playbackPositionMillis: Long? = null,
	var hidden: Boolean = false,
	var watchNext: Boolean = false,
	var finalEpisode: Int? = null,

	var link: String? = null,
	var description: String? = null,
	var photo: String? = null,

	// TV episode program type
	var programType: Int = 3,

	var lastUsed: Long = 0
) : Parcelable {
	/**
	 * True if any one of description, photo or playbackDurationMillis is missing; an empty string
	 * counts as missing for the two text fields.
	 */
	fun needInfo(): Boolean {
		return description.isNullOrEmpty() || photo.isNullOrEmpty() || playbackDurationMillis == null
	}

	fun used() {
		// Wall-clock time in milliseconds since the epoch.
		lastUsed = System.currentTimeMillis()
	}

	fun <T : BasePreviewProgram.Builder<*>> copyToBuilder(builder: T) {
		// Reverse the dot-separated date parts into a dash-separated date
		val dateParts = releaseDate.split(".")
		// Needs at least three dot-separated parts, or indexing throws; for example "15.03.2020"
		// becomes "2020-03-15".
		val originalAirDate = "${dateParts[2]}-${dateParts[1]}-${dateParts[0]}"
		// Halves the rating, so "8.4" gives 4.2; "--" gives 0.0, and any other non-numeric text
		// throws NumberFormatException.
		val reviewRating = if (rating == "--") 0.0 else rating.toDouble() / 2
		builder.setContentId(id)
			.setType(programType)
			.setTvSeriesItemType(0)
			.setReleaseDate(originalAirDate)
			.setSeasonNumber(season)
			.setEpisodeNumber(episode)
			.setTitle(seriesTitleRu)
			.setEpisodeTitle(episodeTitleRu)
			.setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_MOVIE_POSTER)
			.setThumbnailUri(Uri.parse(SharedPrefs.imageHost + thumbnail))
			.setThumbnailAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
			.setReviewRating(reviewRating.toString())
			.setLogoUri(Uri.parse(SharedPrefs.imageHost + "/Images/" + series + "/Posters/icon.jpg"))
		description?.let { builder.setDescription(it) }
		// The Long duration is narrowed to Int for the builder.
		playbackDurationMillis?.let { builder.setDurationMillis(it.toInt()) }

		// Season 999 takes the series-level poster under the image host instead of season_poster.
		if (season == 999)
			builder.setPosterArtUri(Uri.parse(SharedPrefs.imageHost + "/Images/" + series + "/Posters/image.jpg"))
		else
			builder.setPosterArtUri(Uri.parse(SharedPrefs.imageHost + season_poster))
	}

	fun copyToWatchNextBuilder(builder: WatchNextProgram.Builder) {
		// Keyed by series rather than episode id, so the content id is shared by all episodes of a
		// series.
		builder.setContentId(series)
			.setType(3)
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(id)
		dest.writeString(series)
		dest.writeInt(season)
		dest.writeInt(episode)
		dest.writeString(seriesTitleRu)
		dest.writeString(seriesTitleEn)
		dest.writeString(episodeTitleRu)
		dest.writeString(episodeTitleEn)
		dest.writeString(releaseDate)
		dest.writeString(rating)
		dest.writeString(season_poster)
		dest.writeString(thumbnail)
		dest.writeString(serial_wide_poster)
		// Booleans are written as 1 or 0 and read back as non-zero.
		dest.writeInt(if (watched) 1 else 0)
		// Nullable numbers write a presence int first, 0 for null or 1 followed by the value, and
		// the reader checks that int before reading.
		if (playbackDurationMillis == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeLong(playbackDurationMillis!!)
		}
		if (playbackPositionMillis == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeLong(playbackPositionMillis!!)
		}
		dest.writeInt(if (hidden) 1 else 0)
		dest.writeInt(if (watchNext) 1 else 0)
		if (finalEpisode == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(finalEpisode!!)
		}
		dest.writeString(link)
		dest.writeString(description)
		dest.writeString(photo)
		dest.writeInt(programType)
		dest.writeLong(lastUsed)
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<Episode> {
			override fun createFromParcel(parcel: Parcel): Episode {
				// Reads in writeToParcel order, and !! asserts the nine required strings were
				// non-null.
				return Episode(
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readInt(),
					parcel.readInt(),
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readInt() != 0,
					if (parcel.readInt() == 0) null else parcel.readLong(),
					if (parcel.readInt() == 0) null else parcel.readLong(),
					parcel.readInt() != 0,
					parcel.readInt() != 0,
					if (parcel.readInt() != 0) parcel.readInt() else null,
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readInt(),
					parcel.readLong()
				)
			}

			override fun newArray(size: Int): Array<Episode?> {
				// Elements start as null.
				return arrayOfNulls(size)
			}

		}
	}
}
