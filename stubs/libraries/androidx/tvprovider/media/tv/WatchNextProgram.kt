/*
 * Stand-in for androidx.tvprovider (no registry here serves it): a program of the launcher's
 * "Watch Next" row, android.media.tv.TvContract.WatchNextPrograms.
 */
package androidx.tvprovider.media.tv

import android.content.ContentValues
import android.database.Cursor
import android.media.tv.TvContract.WatchNextPrograms

class WatchNextProgram private constructor(values: ContentValues) : BasePreviewProgram(values) {
    val watchNextType: Int get() = values.getAsInteger(WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE) ?: -1

    class Builder(from: WatchNextProgram? = null) : BasePreviewProgram.Builder<Builder>(from) {
        fun setWatchNextType(type: Int): Builder = put(WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, type)
        fun setLastEngagementTimeUtcMillis(millis: Long): Builder =
            put(WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, millis)
        fun build(): WatchNextProgram = WatchNextProgram(ContentValues(values))
    }

    companion object {
        /** Null asks the provider for every column, which fromCursor reads back whole. */
        val PROJECTION: Array<String>? = null

        fun fromCursor(cursor: Cursor): WatchNextProgram = WatchNextProgram(rowValues(cursor))
    }
}
