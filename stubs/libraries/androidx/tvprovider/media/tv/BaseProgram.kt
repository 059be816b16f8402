/*
 * Stand-in for androidx.tvprovider (no registry here serves it), written from the app's calls:
 * each builder fills the real android.media.tv.TvContract columns, ready for the ContentResolver.
 */
package androidx.tvprovider.media.tv

import android.content.ContentValues
import android.media.tv.TvContract
import android.net.Uri
import android.provider.BaseColumns

/**
 * Keeps a program as one ContentValues row of TvContract columns. Every Builder setter goes
 * through put, which writes Booleans as 1 or 0, null as NULL and unknown types as strings, and
 * returns the builder as its subtype T. A builder made from a program copies its row without _ID,
 * and rowValues reads a cursor row back.
 */
abstract class BaseProgram internal constructor(protected val values: ContentValues) {
    fun toContentValues(): ContentValues = ContentValues(values)

    val id: Long get() = values.getAsLong(BaseColumns._ID) ?: -1L
    val title: String? get() = values.getAsString(TvContract.Programs.COLUMN_TITLE)
    val description: String? get() = values.getAsString(TvContract.Programs.COLUMN_SHORT_DESCRIPTION)

    override fun toString() = "${javaClass.simpleName}$values"

    abstract class Builder<T : Builder<T>>(from: BaseProgram? = null) {
        protected val values = from?.toContentValues()?.apply { remove(BaseColumns._ID) } ?: ContentValues()

        @Suppress("UNCHECKED_CAST")
        protected fun put(column: String, value: Any?): T {
            when (value) {
                null -> values.putNull(column)
                is String -> values.put(column, value)
                is Int -> values.put(column, value)
                is Long -> values.put(column, value)
                is Boolean -> values.put(column, if (value) 1 else 0)
                else -> values.put(column, value.toString())
            }
            return this as T
        }

        fun setTitle(title: String?): T = put(TvContract.Programs.COLUMN_TITLE, title)
        fun setEpisodeTitle(title: String?): T = put(TvContract.Programs.COLUMN_EPISODE_TITLE, title)
        fun setSeasonNumber(number: Int): T = put(TvContract.Programs.COLUMN_SEASON_DISPLAY_NUMBER, number.toString())
        fun setEpisodeNumber(number: Int): T = put(TvContract.Programs.COLUMN_EPISODE_DISPLAY_NUMBER, number.toString())
        fun setDescription(description: String?): T = put(TvContract.Programs.COLUMN_SHORT_DESCRIPTION, description)
        fun setPosterArtUri(uri: Uri?): T = put(TvContract.Programs.COLUMN_POSTER_ART_URI, uri?.toString())
        fun setThumbnailUri(uri: Uri?): T = put(TvContract.Programs.COLUMN_THUMBNAIL_URI, uri?.toString())
        fun setSearchable(searchable: Boolean): T = put(TvContract.Programs.COLUMN_SEARCHABLE, searchable)
        fun setReviewRating(rating: String?): T {
            put(TvContract.Programs.COLUMN_REVIEW_RATING_STYLE, TvContract.Programs.REVIEW_RATING_STYLE_STARS)
            return put(TvContract.Programs.COLUMN_REVIEW_RATING, rating)
        }
    }
}

/** Every column of the cursor's current row, with its own type. */
internal fun rowValues(cursor: android.database.Cursor): ContentValues {
    val values = ContentValues()
    for (i in 0 until cursor.columnCount) {
        val name = cursor.getColumnName(i)
        when (cursor.getType(i)) {
            android.database.Cursor.FIELD_TYPE_INTEGER -> values.put(name, cursor.getLong(i))
            android.database.Cursor.FIELD_TYPE_FLOAT -> values.put(name, cursor.getDouble(i))
            android.database.Cursor.FIELD_TYPE_BLOB -> values.put(name, cursor.getBlob(i))
            android.database.Cursor.FIELD_TYPE_NULL -> values.putNull(name)
            else -> values.put(name, cursor.getString(i))
        }
    }
    return values
}
