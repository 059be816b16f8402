/*
 * Stand-in for androidx.tvprovider (no registry here serves it): writes a channel's logo to the
 * provider's logo URI of that channel.
 */
package androidx.tvprovider.media.tv

import android.content.Context
import android.graphics.Bitmap
import android.media.tv.TvContract
import android.net.Uri
import android.util.Log

/**
 * Writes a logo to the channel's logo URI, either as a PNG or copied from another URI; any
 * exception is logged and gives false.
 */
object ChannelLogoUtils {
    fun storeChannelLogo(context: Context, channelId: Long, logo: Bitmap): Boolean = try {
        context.contentResolver.openOutputStream(TvContract.buildChannelLogoUri(channelId))!!.use {
            logo.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    } catch (e: Exception) {
        Log.w("ChannelLogoUtils", "Logo of channel $channelId not stored", e)
        false
    }

    fun storeChannelLogo(context: Context, channelId: Long, logoUri: Uri): Boolean = try {
        context.contentResolver.openInputStream(logoUri)!!.use { input ->
            context.contentResolver.openOutputStream(TvContract.buildChannelLogoUri(channelId))!!.use { input.copyTo(it) }
        }
        true
    } catch (e: Exception) {
        Log.w("ChannelLogoUtils", "Logo of channel $channelId not stored", e)
        false
    }
}
