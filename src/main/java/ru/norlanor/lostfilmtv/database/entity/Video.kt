/*
 * Room entity for one video, keyed by its URL, that also passes between Android components as a
 * Parcelable. writeToParcel and the CREATOR read fields in the same fixed order, and
 * maxQualityLink derives a URL from videoUrl and qualityList.
 */
package ru.norlanor.lostfilmtv.database.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Video(
    val series: String,
    val title: String,
    val desc: String,
    val img: String,
    @PrimaryKey val videoUrl: String,
    val qualityList: List<String>,

    ) : Parcelable {

    /** Replaces every known quality marker in the URL with the last (highest) one. */
    val maxQualityLink: String get() {
        // last() throws NoSuchElementException on an empty qualityList, so this property needs at
        // least one entry.
        val maxQuality = qualityList.last()
        var link = videoUrl
        qualityList.forEach {
            // Example: qualityList ["sd", "hd"] and videoUrl "x/sd/1" become "x/hd/1", and the
            // later "hd" pass leaves it unchanged.
            link = link.replace(it, maxQuality)
        }
        return link
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(series)
            writeString(title)
            writeString(desc)
            writeString(img)
            writeString(videoUrl)
            writeStringList(qualityList)
        }
    }
    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            // Fields are read in writeToParcel's order; each !! throws if a null comes back.
            return Video(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
            )
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }
}
