/*
 * Stand-in for androidx.tvprovider (no registry here serves it): publishes, reads, updates and
 * deletes the app's channels and programs through the ContentResolver, on the TvContract URIs.
 */
package androidx.tvprovider.media.tv

import android.content.ContentUris
import android.content.Context
import android.media.tv.TvContract

/**
 * Maps each operation to one ContentResolver call on a TvContract URI. A null insert result throws
 * IllegalStateException for a channel and IllegalArgumentException for a program, while update and
 * delete ignore the row count. A channel's logo, if set, is stored after insert or update, and the
 * result of storing it is ignored.
 */
class PreviewChannelHelper(private val context: Context) {
    private val resolver get() = context.contentResolver

    /** The app's preview channels; a provider that cannot be asked gives none. */
    val allChannels: List<PreviewChannel>
        get() {
            val channels = mutableListOf<PreviewChannel>()
            resolver.query(TvContract.Channels.CONTENT_URI, null, null, null, null)?.use { cursor ->
                while (cursor.moveToNext()) channels += PreviewChannel.fromCursor(cursor)
            }
            return channels
        }

    fun publishChannel(channel: PreviewChannel): Long {
        val uri = resolver.insert(TvContract.Channels.CONTENT_URI, channel.toContentValues())
            ?: throw IllegalStateException("Channel was not published")
        val id = ContentUris.parseId(uri)
        channel.logo?.let { ChannelLogoUtils.storeChannelLogo(context, id, it) }
        return id
    }

    fun updatePreviewChannel(channelId: Long, channel: PreviewChannel) {
        resolver.update(TvContract.buildChannelUri(channelId), channel.toContentValues(), null, null)
        channel.logo?.let { ChannelLogoUtils.storeChannelLogo(context, channelId, it) }
    }

    fun deletePreviewChannel(channelId: Long) {
        resolver.delete(TvContract.buildChannelUri(channelId), null, null)
    }

    fun publishPreviewProgram(program: PreviewProgram): Long {
        val uri = resolver.insert(TvContract.PreviewPrograms.CONTENT_URI, program.toContentValues())
            ?: throw IllegalArgumentException("Program was not published")
        return ContentUris.parseId(uri)
    }

    fun updatePreviewProgram(programId: Long, program: PreviewProgram) {
        resolver.update(TvContract.buildPreviewProgramUri(programId), program.toContentValues(), null, null)
    }

    fun deletePreviewProgram(programId: Long) {
        resolver.delete(TvContract.buildPreviewProgramUri(programId), null, null)
    }

    fun publishWatchNextProgram(program: WatchNextProgram): Long {
        val uri = resolver.insert(TvContract.WatchNextPrograms.CONTENT_URI, program.toContentValues())
            ?: throw IllegalArgumentException("Watch-next program was not published")
        return ContentUris.parseId(uri)
    }

    fun updateWatchNextProgram(program: WatchNextProgram, programId: Long) {
        resolver.update(TvContract.buildWatchNextProgramUri(programId), program.toContentValues(), null, null)
    }
}
