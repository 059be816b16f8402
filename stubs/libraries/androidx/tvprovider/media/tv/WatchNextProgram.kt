/*
 * Stand-in for androidx.tvprovider (no registry here serves it): a program of the launcher's
 * "Watch Next" row, android.media.tv.TvContract.WatchNextPrograms.
 */
package androidx.tvprovider.media.tv

import android.content.ContentValues

class WatchNextProgram private constructor(values: ContentValues) : BasePreviewProgram(values) {

    class Builder : BasePreviewProgram.Builder<Builder>() {
        fun build(): WatchNextProgram = WatchNextProgram(ContentValues(values))
    }
}
