/*
 * Stand-in for androidx.tvprovider (no registry here serves it): one of the app's channels on the
 * launcher's home screen, a row of android.media.tv.TvContract.Channels of type TYPE_PREVIEW.
 */
package androidx.tvprovider.media.tv

import android.content.ContentValues
import android.database.Cursor
import android.media.tv.TvContract.Channels
import android.net.Uri
import android.provider.BaseColumns

class PreviewChannel private constructor(private val values: ContentValues, internal val logo: Uri?) {
    val id: Long get() = values.getAsLong(BaseColumns._ID) ?: -1L
    val displayName: String? get() = values.getAsString(Channels.COLUMN_DISPLAY_NAME)
    val internalProviderId: String? get() = values.getAsString(Channels.COLUMN_INTERNAL_PROVIDER_ID)
    val isBrowsable: Boolean get() = (values.getAsInteger(Channels.COLUMN_BROWSABLE) ?: 0) == 1

    fun toContentValues(): ContentValues = ContentValues(values)

    class Builder(from: PreviewChannel? = null) {
        private val values = from?.toContentValues()?.apply { remove(BaseColumns._ID) }
            ?: ContentValues().apply { put(Channels.COLUMN_TYPE, Channels.TYPE_PREVIEW) }
        private var logo: Uri? = null

        fun setDisplayName(name: CharSequence?) = apply { values.put(Channels.COLUMN_DISPLAY_NAME, name?.toString()) }
        fun setDescription(description: CharSequence?) = apply { values.put(Channels.COLUMN_DESCRIPTION, description?.toString()) }
        fun setAppLinkIntentUri(uri: Uri?) = apply { values.put(Channels.COLUMN_APP_LINK_INTENT_URI, uri?.toString()) }
        fun setInternalProviderId(id: String?) = apply { values.put(Channels.COLUMN_INTERNAL_PROVIDER_ID, id) }
        /** The logo's image, stored for the channel once it is published or updated. */
        fun setLogo(uri: Uri) = apply { logo = uri }
        fun build() = PreviewChannel(ContentValues(values), logo)
    }

    companion object {
        fun fromCursor(cursor: Cursor) = PreviewChannel(rowValues(cursor), null)
    }
}
