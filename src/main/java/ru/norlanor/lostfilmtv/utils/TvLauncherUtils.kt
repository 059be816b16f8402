/*
 * Publishes and maintains this app's rows on the Android TV home screen through the androidx
 * tvprovider library: preview channels that hold episodes, series or seasons, and one Watch Next
 * entry per series. The read helpers getPreviewPrograms and getWatchNextPrograms query the TV
 * provider and turn each cursor row into a program object. The synchronized upsert and remove
 * methods use those helpers to find existing rows by content ID, then update them or publish new
 * ones through PreviewChannelHelper. Each upsert first finds or publishes its channel, then stores
 * the logo, then writes programs, because the programs need the channel's row ID.
 */
package ru.norlanor.lostfilmtv.utils

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.util.Rational

import androidx.tvprovider.media.tv.ChannelLogoUtils
import androidx.tvprovider.media.tv.PreviewChannel
import androidx.tvprovider.media.tv.PreviewChannelHelper
import androidx.tvprovider.media.tv.PreviewProgram
import androidx.tvprovider.media.tv.TvContractCompat
import androidx.tvprovider.media.tv.WatchNextProgram

import java.io.IOException

import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.database.entity.Season
import ru.norlanor.lostfilmtv.database.entity.Series

class TvLauncherUtils private constructor() {
    companion object {
        private const val TAG = "TvLauncherUtils"

        /**
         * Returns a [Uri] that represents the resource.
         *
         * @param resources The [Resources] for the application.
         * @param resourceId The ID of the resource.
         */
        private fun resourceUri(resources: Resources, resourceId: Int): Uri {
            return Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(resourceId))
                .appendPath(resources.getResourceTypeName(resourceId))
                .appendPath(resources.getResourceEntryName(resourceId))
                .build()
        }

        /**
         * Parses the aspect ratio constant into a [Rational].
         *
         * @see TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9
         * @see TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_3_2
         * @see TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_4_3
         * @see TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_1_1
         * @see TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_2_3
         * @see TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_MOVIE_POSTER
         */
        fun parseAspectRatio(ratioConstant: Int): Rational {
            // Maps each of the six ASPECT_RATIO_* constants to a fixed width:height pair; any
            // other int throws IllegalArgumentException, so callers must pass only those
            // constants.
            return when (ratioConstant) {
                TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9 -> Rational(16, 9)
                TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_3_2 -> Rational(3, 2)
                TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_4_3 -> Rational(4, 3)
                TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_1_1 -> Rational(1, 1)
                TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_2_3 -> Rational(2, 3)
                TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_MOVIE_POSTER ->
                    Rational(1000, 1441)
                else -> throw IllegalArgumentException(
                    "Constant must be one of ASPECT_RATIO_* in " +
                            "TvContractCompat.PreviewPrograms"
                )
            }
        }

        /**
         * Returns a list of programs in the home screen
         *
         * @param context A [Context] for retrieving resources.
         * @param channelId Optional channel ID to lookup programs in.
         */
        fun getPreviewPrograms(
            context: Context,
            channelId: Long? = null
        ): MutableList<PreviewProgram> {
            // Reads every preview program this app can see and, when channelId is given, keeps
            // only the ones on that channel; with no channelId, programs from all channels are
            // returned.
            val previewPrograms: MutableList<PreviewProgram> = ArrayList()

            var cursor: Cursor? = null
            try {
                val contentResolver = context.contentResolver
                // The query has no selection or sort order, so filtering happens in memory below
                // and the rows come back in the provider's default order.
                cursor = contentResolver.query(
                    TvContractCompat.PreviewPrograms.CONTENT_URI,
                    PreviewProgram.PROJECTION,
                    null,
                    null,
                    null
                )
                // A null cursor or an empty result skips the loop and yields an empty list.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Strict filtering by channel
                        val previewProgram = PreviewProgram.fromCursor(cursor)
                        // For example, with channelId 7, a row whose channelId is 3 is skipped,
                        // while a null channelId lets every row through.
                        if (channelId != null && channelId != previewProgram.channelId) continue
                        previewPrograms.add(previewProgram)
                    } while (cursor.moveToNext())
                }
                cursor?.close()
            } catch (e: IllegalArgumentException) {
                // On IllegalArgumentException, the error is logged and whatever programs were
                // collected before the failure are still returned.
                Log.e(TAG, "Error retrieving preview programs", e)
            }
            return previewPrograms
        }

        /**
         * Returns a list of programs in the watch next row
         *
         * @param context A [Context] for retrieving resources.
         */
        fun getWatchNextPrograms(
            context: Context
        ): MutableList<WatchNextProgram> {
            // Same pattern as getPreviewPrograms, but for the Watch Next table and with no
            // filtering; every row becomes a WatchNextProgram.
            val watchNextPrograms: MutableList<WatchNextProgram> = ArrayList()

            var cursor: Cursor? = null
            try {
                val contentResolver = context.contentResolver
                cursor = contentResolver.query(
                    TvContractCompat.WatchNextPrograms.CONTENT_URI,
                    WatchNextProgram.PROJECTION,
                    null,
                    null,
                    null
                )
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        val previewProgram: WatchNextProgram = WatchNextProgram.fromCursor(cursor)
                        watchNextPrograms.add(previewProgram)
                    } while (cursor.moveToNext())
                }
                cursor?.close()
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "Error retrieving Watch Next programs", e)
            }
            return watchNextPrograms
        }

        /**
         * Removes an [Episode] from the Home Screen
         *
         * @param context  A [Context] for resources
         * @param metadata An [Episode], that the user has finished watching and wants to
         * remove from the Home Screen
         */
        @Synchronized
        fun removeProgram(context: Context, metadata: Episode): Long? {
            Log.d(TAG, "Removing content from watch next: $metadata")

            // Stays null unless a matching program is deleted, so null tells the caller that
            // nothing was removed.
            var channelId: Long? = null

            // Obtain all preview programs
            val programs = getPreviewPrograms(context)

            // Find the program to remove
            val match: PreviewProgram? =
                programs.find { program: PreviewProgram -> program.contentId == metadata.id }
            if (match == null) Log.e(TAG, "No program found with content ID ${metadata.id}")
            if (match != null) {
                // Searches preview programs across all channels and deletes the first one whose
                // contentId equals the episode id, identified by its program row ID.
                PreviewChannelHelper(context).deletePreviewProgram(match.id)
                Log.d(
                    TAG,
                    "Program successfully removed from home screen"
                )
                // The returned value is the deleted program's row ID, taken from match.id.
                channelId = match.id
            }
            return channelId
        }

        /**
         * Adds a list of [Episode]s to the Home Screen.
         *
         * @param context  A [Context] for resources
         * @param metadatas The [Episode]s to add to or update on the Home Screen
         * @param clearPrograms Whether or not to clear the preview program list before adding the passed
         * [Episode]s
         */
        @Synchronized
        fun upsertEpChannel(
            context: Context,
            metadatas: List<Episode>,
            clearPrograms: Boolean = false
        ): Long? {

            // Get the root uri from the resources
            val uri = Uri.parse(context.getString(R.string.host_name))

            // Obtain all preview channels
            val channels = try {
                // If listing the channels fails, the empty list makes the code below publish a new
                // channel instead of updating one.
                PreviewChannelHelper(context).allChannels
            } catch (e: IllegalArgumentException) {
                emptyList<PreviewChannel>()
            }

            // Build a channel to publish
            val logoUri = resourceUri(context.resources, R.drawable.ic_launcher_round)
            val channelName = context.getString(R.string.new_episodes)
            val deepLinkUri: Uri = Uri.parse("https://$uri/channel/1")
            // Starting from the existing channel's builder keeps the fields that are not set
            // below; the internal provider ID "1" is how this episode channel is recognised on
            // later calls.
            val channelBuilder = channels
                .find { c -> c.internalProviderId == "1" }
                .let { channel ->
                    if (channel == null) {
                        PreviewChannel.Builder()
                    } else {
                        PreviewChannel.Builder(channel)
                    }
                }
                .setInternalProviderId("1")
                .setLogo(logoUri)
                .setAppLinkIntentUri(deepLinkUri)
                .setDisplayName(channelName)
                .setDescription("New Episode")

            // Create or update the channel
            var channelId: Long?
            val channel = channels.find { c -> c.internalProviderId == "1" }
            // Same lookup as for the builder; a match means the channel already exists and is
            // updated in place, keeping its row ID.
            if (channel != null) {
                // Deleting every preview program of the channel before the programs are read below
                // means each episode in metadatas is published as a new program rather than
                // updated.
                if (clearPrograms) {
                    val uri = TvContractCompat.buildPreviewProgramsUriForChannel(channel.id)
                    context.contentResolver.delete(uri, null, null)
                }
                PreviewChannelHelper(context)
                    .updatePreviewChannel(channel.id, channelBuilder.build())
                Log.d(TAG, "Updated channel ${channel.id}")
                channelId = channel.id
            } else {
                // Try to publish a new channel
                channelId = try {
                    // Any Throwable from publishing aborts the whole call with null, before a logo
                    // or programs are written, because programs need a valid channel ID.
                    val publishedId = PreviewChannelHelper(context).publishChannel(channelBuilder.build())
                    Log.d(TAG, "Published channel $publishedId")
                    publishedId
                } catch (t: Throwable) {
                    Log.e(TAG, "Unable to publish channel", t)
                    return null
                }
            }

            // The logo bitmap is stored on every call, for both new and updated channels.
            ChannelLogoUtils.storeChannelLogo(
                context,
                channelId,
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher_round)
            )

            // The browsable request uses the channel list read at the start: it is sent only when
            // none of those channels was browsable, for example on the first publish, when the
            // list was empty.
            if (channels.none { channel -> channel.isBrowsable }) {
                channelId.let {
                    TvContractCompat.requestChannelBrowsable(context, it)
                }
            }

            // Programs are read after any clearing above, so only programs still on this channel
            // can be matched for update.
            val programs = getPreviewPrograms(context, channelId)

            for (metadata in metadatas) {
                // Matching is by contentId == episode id, so calling again with the same episodes
                // updates their existing programs instead of adding duplicates.
                val program = programs.find { program -> program.contentId == metadata.id }
                var builder: PreviewProgram.Builder?
                builder = if (program == null) {
                    PreviewProgram.Builder()
                } else {
                    PreviewProgram.Builder(program)
                }
                metadata.copyToBuilder(builder)
                val ep = builder.setChannelId(channelId)
                    .setIntentUri(Uri.parse("https://$uri/episode/${metadata.id}"))
                    .build()

                // A failure on one program is logged, and the loop goes on with the remaining
                // episodes.
                try {
                    if (program == null) {
                        PreviewChannelHelper(context)
                            .publishPreviewProgram(ep)
                    } else
                        PreviewChannelHelper(context)
                            .updatePreviewProgram(program.id, ep)
                } catch (e: IllegalArgumentException) {
                    Log.e(TAG, "Unable to add program: $ep", e)
                }
            }
            // Returns the existing or newly published channel row ID; null is returned only on the
            // publish failure above.
            return channelId
        }

        /**
         * Removes a [PreviewChannel] from the Home Screen
         *
         * @param context  A [Context] for resources
         * @param id The internal provider id of the [PreviewChannel] to remove
         */
        @Synchronized
        fun removeChannel(
            context: Context,
            id: String
        ): Long? {
            Log.d(TAG, "Removing channel from home screen: $id")

            // Unlike the upsert methods, the channel listing here is not wrapped in a try block,
            // so an exception from allChannels reaches the caller.
            val helper = PreviewChannelHelper(context)

            var channel: Long? = null

            // Obtain all preview channels
            val channels = helper.allChannels

            // Find the channel to remove
            val match = channels.find { c -> c.internalProviderId == id }
            if (match == null) Log.e(TAG, "No channel with ID $id")
            if (match != null) {
                // The channel row is deleted first; its preview programs are then deleted through
                // the channel-scoped programs URI.
                helper.deletePreviewChannel(match.id)
                Log.d(TAG, "Channel successfully removed from home screen")
                val uri = TvContractCompat.buildPreviewProgramsUriForChannel(match.id)
                context.contentResolver.delete(uri, null, null)
                channel = match.id
            }
            // The channel's row ID when one matched the internal provider ID, otherwise null.
            return channel
        }

        /**
         * Adds an [Episode] to the watch next row
         *
         * @param context  A [Context] for resources
         * @param metadata An [Episode] to add to the watch next row
         * @param new A boolean stating if there is a new episode
         */
        @Synchronized
        fun upsertWatchNext(
            context: Context,
            metadata: Episode,
            new: Boolean = false
        ): Long? {
            // Watch Next entries are keyed by series: contentId is compared with metadata.series,
            // so each series has at most one entry, and a later episode replaces the earlier one's
            // data.
            val programs = getWatchNextPrograms(context)

            val watchNextProgram =
                programs.find { program -> program.contentId == metadata.series }

            var watchNextType: Int

            // A new entry gets both copyToBuilder and copyToWatchNextBuilder; an existing entry
            // keeps its stored fields and gets only copyToWatchNextBuilder below.
            val watchNextBuilder = if (watchNextProgram == null) {
                WatchNextProgram.Builder().apply { metadata.copyToBuilder(this) }
            } else {
                WatchNextProgram.Builder(watchNextProgram)
            }

            metadata.copyToWatchNextBuilder(watchNextBuilder)

            // The engagement time is refreshed to now on every upsert.
            watchNextBuilder.setLastEngagementTimeUtcMillis(System.currentTimeMillis())

            // Chooses the Watch Next type: a new episode with no entry for its series gets
            // WATCH_NEXT_TYPE_NEW.
            if (new && watchNextProgram == null) {
                Log.d(TAG, "adding new episode without existing program")
                watchNextType = TvContractCompat.WatchNextProgramColumns.WATCH_NEXT_TYPE_NEW
            } else if (new && watchNextProgram != null) {
                Log.d(TAG, "New Episode with existing program. So need check")
                // A new episode whose series already has an entry returns null without writing
                // anything.
                return null
            } else {
                Log.d(TAG, "Episode not new")
                val position = metadata.playbackPositionMillis
                val duration = metadata.playbackDurationMillis
                // Without both a position and a duration the type is WATCH_NEXT_TYPE_NEXT; with
                // both, for example position 600000 and duration 2400000, it is CONTINUE at 10 of
                // 40 minutes, with both values converted through toInt().
                if (position == null || duration == null) {
                    watchNextType = TvContractCompat.WatchNextProgramColumns.WATCH_NEXT_TYPE_NEXT
                } else {
                    watchNextType =
                        TvContractCompat.WatchNextProgramColumns.WATCH_NEXT_TYPE_CONTINUE
                    watchNextBuilder.setDurationMillis(duration.toInt())
                    watchNextBuilder.setLastPlaybackPositionMillis(position.toInt())
                }
            }

            watchNextBuilder.setWatchNextType(watchNextType)
            // The intent opens the episode itself, not the series, even though the entry is keyed
            // by series.
            watchNextBuilder.setIntentUri(Uri.parse("https://${context.getString(R.string.host_name)}/episode/${metadata.id}"))

            val program = watchNextBuilder.build()

            // An update returns the existing row ID, and any exception from it reaches the caller;
            // a publish returns the new row ID, or null when it throws IllegalArgumentException.
            return if (watchNextProgram != null) {
                PreviewChannelHelper(context)
                    .updateWatchNextProgram(program, watchNextProgram.id)
                watchNextProgram.id
            } else {
                try {
                    Log.d(
                        TAG,
                        "Adding program to watch next row: $program"
                    )
                    PreviewChannelHelper(context).publishWatchNextProgram(program)
                } catch (e: IllegalArgumentException) {
                    Log.e(
                        TAG,
                        "Unable to add program to watch next row"
                    )
                    null
                }
            }
        }

        /**
         * Removes an [Episode] from the watch next row
         *
         * @param context  A [Context] for resources
         * @param metadata An [Episode] to remove from the watch next row
         */
        @Synchronized
        fun removeFromWatchNext(context: Context, metadata: Episode): Uri? {
            // Finds the entry by series, as upsertWatchNext does, and deletes it by its row URI.
            Log.d(TAG, "Removing content from watch next: $metadata")

            var uri: Uri? = null

            // Obtain all watch next programs
            val programs = getWatchNextPrograms(context)

            // Find the program to remove
            val match: WatchNextProgram? =
                programs.find { program -> program.contentId == metadata.series }
            if (match == null) Log.e(
                TAG,
                "No program found in Watch Next with content ID ${metadata.id}"
            )
            if (match != null) {
                uri = TvContractCompat.buildWatchNextProgramUri(match.id)
                val deleteCount = context.contentResolver.delete(uri, null, null)
                // Success means exactly one deleted row; any other count is logged, and null is
                // returned instead of the URI.
                if (deleteCount == 1) {
                    Log.d(
                        TAG,
                        "Content successfully removed from watch next"
                    )
                } else {
                    Log.e(
                        TAG,
                        "Content failed to be removed from watch next (delete count $deleteCount)"
                    )
                    uri = null
                }
            }

            return uri
        }

        /**
         * Adds a list of [Series]s to the Home Screen.
         *
         * @param id The ID of the channel
         * @param context  A [Context] for resources
         * @param metadatas The [Series]s to add to or update on the Home Screen
         * @param clearPrograms Whether or not to clear the preview program list before adding the passed
         * [Series]s
         */
        @Synchronized
        fun upsertSeriesChannel(
            id: Long,
            context: Context,
            metadatas: List<Series>,
            clearPrograms: Boolean = false
        ): Long? {

            // Get the root uri from the resources
            val uri = Uri.parse(context.getString(R.string.host_name))

            // Obtain all preview channels
            val channels = try {
                PreviewChannelHelper(context).allChannels
            } catch (e: IllegalArgumentException) {
                emptyList<PreviewChannel>()
            }

            // Build a channel to publish
            val logoUri = resourceUri(context.resources, R.drawable.ic_launcher_round)
            val channelName = context.getString(R.string.new_series)
            val deepLinkUri: Uri = Uri.parse("https://$uri/channel/$id")
            val channelBuilder = channels
                .find { c -> c.internalProviderId == id.toString() }
                .let { channel ->
                    if (channel == null) {
                        PreviewChannel.Builder()
                    } else {
                        PreviewChannel.Builder(channel)
                    }
                }
                .setInternalProviderId(id.toString())
                .setLogo(logoUri)
                .setAppLinkIntentUri(deepLinkUri)
                .setDisplayName(channelName)
                .setDescription("New Series")

            // Create or update the channel
            var channelId: Long?
            val channel = channels.find { c -> c.internalProviderId == id.toString() }
            // Existing programs are cleared only when clearPrograms is true; otherwise the
            // matching loop below updates them.
            if (channel != null) {
                if (clearPrograms) {
                    val uri = TvContractCompat.buildPreviewProgramsUriForChannel(channel.id)
                    context.contentResolver.delete(uri, null, null)
                }
                PreviewChannelHelper(context)
                    .updatePreviewChannel(channel.id, channelBuilder.build())
                Log.d(TAG, "Updated channel ${channel.id}")
                channelId = channel.id
            } else {
                // Try to publish a new channel
                channelId = try {
                    val publishedId = PreviewChannelHelper(context).publishChannel(channelBuilder.build())
                    Log.d(TAG, "Published channel $publishedId")
                    publishedId
                } catch (t: Throwable) {
                    Log.e(TAG, "Unable to publish channel", t)
                    return null
                }
            }
            // No browsable request is made here, so the channel shows up only if the system or the
            // user has already made it browsable.
            ChannelLogoUtils.storeChannelLogo(
                context,
                channelId,
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher_round)
            )

            val programs = getPreviewPrograms(context, channelId)

            for (metadata in metadatas) {
                val program = programs.find { program -> program.contentId == metadata.id }
                var builder: PreviewProgram.Builder?
                builder = if (program == null) {
                    PreviewProgram.Builder()
                } else {
                    PreviewProgram.Builder(program)
                }
                metadata.copyToBuilder(builder)
                val ep = builder.setChannelId(channelId)
                    .setIntentUri(Uri.parse("https://$uri/series/${metadata.id}"))
                    .build()

                try {
                    if (program == null) {
                        PreviewChannelHelper(context)
                            .publishPreviewProgram(ep)
                    } else
                        PreviewChannelHelper(context)
                            .updatePreviewProgram(program.id, ep)
                } catch (e: IllegalArgumentException) {
                    Log.e(TAG, "Unable to add program: $ep", e)
                }
            }
            return channelId
        }

        /**
         * Adds a list of [Season]s to the Home Screen, replacing the channel's
         * existing preview programs.
         *
         * @param id The ID of the channel
         * @param ctx  A [Context] for resources
         * @param metadatas The [Season]s to add to the Home Screen
         */
        @Synchronized
        @Throws(IOException::class)
        fun upsertSeasonChannel(
            id: Long,
            ctx: Context,
            metadatas: List<Season>
        ): Long? {

            // Get the root uri from the resources
            val uri = Uri.parse(ctx.getString(R.string.host_name))

            // Obtain all preview channels
            val channels = try {
                PreviewChannelHelper(ctx).allChannels
            } catch (e: IllegalArgumentException) {
                emptyList<PreviewChannel>()
            }

            // Build a channel to publish
            val logoUri = resourceUri(ctx.resources, R.drawable.ic_launcher_round)
            val channelName = ctx.getString(R.string.full_season)
            // Same flow as upsertSeriesChannel, with the full_season name and a deep link built
            // from the caller's id.
            val deepLinkUri: Uri = Uri.parse("https://$uri/channel/$id")
            val channelBuilder = channels
                .find { c -> c.internalProviderId == id.toString() }
                .let { channel ->
                    if (channel == null) {
                        PreviewChannel.Builder()
                    } else {
                        PreviewChannel.Builder(channel)
                    }
                }
                .setInternalProviderId(id.toString())
                .setLogo(logoUri)
                .setAppLinkIntentUri(deepLinkUri)
                .setDisplayName(channelName)
                .setDescription("New Season")

            // Create or update the channel
            var channelId: Long?
            val channel = channels.find { c -> c.internalProviderId == id.toString() }
            if (channel != null) {
                // Whenever the channel already exists, its programs are always deleted first, so
                // the seasons passed in replace the channel's contents and every season is then
                // published as a new program.
                val uri = TvContractCompat.buildPreviewProgramsUriForChannel(channel.id)
                ctx.contentResolver.delete(uri, null, null)
                PreviewChannelHelper(ctx)
                    .updatePreviewChannel(channel.id, channelBuilder.build())
                Log.d(TAG, "Updated channel ${channel.id}")
                channelId = channel.id
            } else {
                // Try to publish a new channel
                channelId = try {
                    val publishedId = PreviewChannelHelper(ctx).publishChannel(channelBuilder.build())
                    Log.d(TAG, "Published channel $publishedId")
                    publishedId
                } catch (t: Throwable) {
                    Log.e(TAG, "Unable to publish channel", t)
                    return null
                }
            }
            ChannelLogoUtils.storeChannelLogo(
                ctx,
                channelId,
                BitmapFactory.decodeResource(ctx.resources, R.drawable.ic_launcher_round)
            )

            val programs = getPreviewPrograms(ctx, channelId)

            // On a newly published channel, the program list is normally empty, so each season
            // takes the publish branch; when a publish throws IllegalArgumentException, that
            // season is skipped after logging.
            for (metadata in metadatas) {
                val program = programs.find { program -> program.contentId == metadata.id }
                var builder: PreviewProgram.Builder?
                builder = if (program == null) {
                    PreviewProgram.Builder()
                } else {
                    PreviewProgram.Builder(program)
                }
                metadata.copyToBuilder(builder)
                val ep = builder.setChannelId(channelId)
                    .setIntentUri(Uri.parse("https://$uri/season/${metadata.id}"))
                    .build()

                try {
                    if (program == null) {
                        PreviewChannelHelper(ctx)
                            .publishPreviewProgram(ep)
                    } else
                        PreviewChannelHelper(ctx)
                            .updatePreviewProgram(program.id, ep)
                } catch (e: IllegalArgumentException) {
                    Log.e(TAG, "Unable to add program: $ep", e)
                }
            }
            return channelId
        }
    }
}
