/*
 * Room entity for the Movies table, which is also Parcelable so it can be passed between Android
 * components. writeToParcel and CREATOR must handle the fields in the same order and with matching
 * types, because a parcel has no field names. searchable_title defaults to a filtered form of
 * title, produced by Series.searchableText. used() and needInfo() carry the small amount of state
 * logic: one stamps a use time, the other flags a row whose details are incomplete.
 */
package ru.norlanor.lostfilmtv.database.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class Movies (
    @PrimaryKey var id: String,
    @ColumnInfo(name = "alias") var alias: String,
    @ColumnInfo(name = "date") var date: String,
    @ColumnInfo(name = "genres") var genres: String,
    @ColumnInfo(name = "img") var img: String,
    @ColumnInfo(name = "isMovie") var isMovie: Int,
    @ColumnInfo(name = "link") var link: String,
    @ColumnInfo(name = "rating") var rating: Double,
    @ColumnInfo(name = "title") var title: String,
    @ColumnInfo(name = "title_orig") var title_orig: String,
    @ColumnInfo(name = "not_favorited") var not_favorited: Boolean,
    @ColumnInfo(name = "status") var status: Boolean = false,
    @ColumnInfo(name = "watched") var watched: Boolean = false,
    @ColumnInfo(name = "description") var description: String? = null,
    @ColumnInfo(name = "plot") var plot: String? = null,
    @ColumnInfo(name = "lastUsed") var lastUsed: Long = 0,
    @ColumnInfo(name = "searchable_title") var searchable_title: String = Series.searchableText(title)
): Parcelable {

    companion object {
        fun searchableText(text: String): String {
            // Every character that is not an ASCII letter, a digit, a Cyrillic letter in the А–Я
            // or а–я range, or a space is removed. For example, "Doctor Who: 2005!" becomes
            // "Doctor Who 2005". Ё and ё fall outside that range, so "Ёлки" becomes "лки".
            return text.replace("[^A-Za-z0-9А-Яа-я ]".toRegex(), "")
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Movies> = object : Parcelable.Creator<Movies> {
            // Fields are read in exactly the order writeToParcel writes them. Non-null String
            // fields use !!, so a parcel holding null there throws. The three booleans come back
            // true for any non-zero int.
            override fun createFromParcel(parcel: Parcel) = Movies(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString()!!
            )

            // Array slots start as null until Android fills them.
            override fun newArray(size: Int): Array<Movies?> = arrayOfNulls(size)
        }
    }

    fun used() {
        // Stores wall-clock epoch milliseconds, so later uses sort above earlier ones.
        lastUsed = System.currentTimeMillis()
    }

    /**
     * Returns true when description or plot is null or empty, or when status is false. For
     * example, description "a", plot "b" and status false still give true.
     */
    fun needInfo() = description.isNullOrEmpty() || plot.isNullOrEmpty() || !status

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(alias)
        dest.writeString(date)
        dest.writeString(genres)
        dest.writeString(img)
        dest.writeInt(isMovie)
        dest.writeString(link)
        dest.writeDouble(rating)
        dest.writeString(title)
        dest.writeString(title_orig)
        // Booleans are written as 1 or 0, which matches the != 0 reads in CREATOR.
        dest.writeInt(if (not_favorited) 1 else 0)
        dest.writeInt(if (status) 1 else 0)
        dest.writeInt(if (watched) 1 else 0)
        // Nullable strings are written as they are, and the matching readString calls without !!
        // return null for them.
        dest.writeString(description)
        dest.writeString(plot)
        dest.writeLong(lastUsed)
        dest.writeString(searchable_title)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0
}
