/*
 * Stand-in for androidx.tvprovider (no registry here serves it): a program of one of the app's
 * preview channels, a row of android.media.tv.TvContract.PreviewPrograms.
 */
package androidx.tvprovider.media.tv

import android.content.ContentValues
import android.database.Cursor
import android.media.tv.TvContract.PreviewPrograms

class PreviewProgram private constructor(values: ContentValues) : BasePreviewProgram(values) {
    val channelId: Long get() = values.getAsLong(PreviewPrograms.COLUMN_CHANNEL_ID) ?: -1L

    class Builder(from: PreviewProgram? = null) : BasePreviewProgram.Builder<Builder>(from) {
        fun setChannelId(channelId: Long?): Builder = put(PreviewPrograms.COLUMN_CHANNEL_ID, channelId)
        fun build(): PreviewProgram = PreviewProgram(ContentValues(values))
    }

    companion object {
        /** Null asks the provider for every column, which fromCursor reads back whole. */
        val PROJECTION: Array<String>? = null

        fun fromCursor(cursor: Cursor): PreviewProgram = PreviewProgram(rowValues(cursor))
    }
}
