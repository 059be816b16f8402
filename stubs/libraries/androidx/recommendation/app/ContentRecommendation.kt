/*
 * Stand-in for androidx.recommendation (no registry here serves it), written from the app's
 * calls: a content recommendation that becomes a real Notification for the launcher's
 * recommendations row.
 */
package androidx.recommendation.app

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.app.NotificationCompat

/**
 * Collects a recommendation's fields in a mutable Builder. getNotificationObject turns them into
 * an ongoing, local-only NotificationCompat of category recommendation on the "recommendations"
 * channel, with content types, genres, background URI, id tag and optional running time as extras.
 * The content intent is an activity, service or broadcast PendingIntent, chosen by intentType, and
 * is absent when no intent was set. The built object keeps the Builder itself, so setters called
 * after build still change it.
 */
class ContentRecommendation private constructor(private val b: Builder) {
    val title get() = b.title
    val text get() = b.text
    val idTag get() = b.idTag

    /** The notification for the recommendations row, tapping it starts the content intent. */
    fun getNotificationObject(context: Context): Notification {
        val extras = Bundle().apply {
            putStringArray(EXTRA_CONTENT_TYPES, b.contentTypes)
            putStringArray(EXTRA_CONTENT_GENRES, b.genres)
            putString(EXTRA_BACKGROUND_IMAGE_URL, b.backgroundImageUri)
            putString(EXTRA_CONTENT_ID, b.idTag)
            b.runningTime?.let { putLong(EXTRA_LENGTH, it) }
        }
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val contentIntent = b.intent?.let {
            when (b.intentType) {
                INTENT_TYPE_SERVICE -> PendingIntent.getService(context, b.requestCode, it, flags)
                INTENT_TYPE_BROADCAST -> PendingIntent.getBroadcast(context, b.requestCode, it, flags)
                else -> PendingIntent.getActivity(context, b.requestCode, it, flags, b.options)
            }
        }
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setCategory(Notification.CATEGORY_RECOMMENDATION)
            .setContentTitle(b.title)
            .setContentText(b.text)
            .setLargeIcon(b.contentImage)
            .setSmallIcon(b.badgeIcon)
            .setGroup(b.group)
            .setSortKey(b.idTag)
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .setLocalOnly(true)
            .addExtras(extras)
            .build()
    }

    class Builder {
        internal var title: String? = null
        internal var text: String? = null
        internal var contentImage: Bitmap? = null
        internal var backgroundImageUri: String? = null
        internal var badgeIcon: Int = android.R.drawable.star_on
        internal var intentType = INTENT_TYPE_ACTIVITY
        internal var intent: Intent? = null
        internal var requestCode = 0
        internal var options: Bundle? = null
        internal var contentTypes: Array<String>? = null
        internal var genres: Array<String>? = null
        internal var group: String? = null
        internal var idTag: String? = null
        internal var runningTime: Long? = null

        fun setTitle(title: String) = apply { this.title = title }
        fun setText(text: String) = apply { this.text = text }
        fun setContentImage(image: Bitmap) = apply { contentImage = image }
        fun setBackgroundImageUri(uri: String) = apply { backgroundImageUri = uri }
        fun setBadgeIcon(iconResourceId: Int) = apply { badgeIcon = iconResourceId }
        fun setContentIntentData(intentType: Int, intent: Intent, requestCode: Int, options: Bundle?) = apply {
            this.intentType = intentType
            this.intent = intent
            this.requestCode = requestCode
            this.options = options
        }
        fun setContentTypes(types: Array<String>) = apply { contentTypes = types }
        fun setGenres(genres: Array<String>) = apply { this.genres = genres }
        fun setGroup(group: String) = apply { this.group = group }
        fun setIdTag(idTag: String) = apply { this.idTag = idTag }
        /** Length of the content in seconds. */
        fun setRunningTime(length: Long) = apply { runningTime = length }
        fun build() = ContentRecommendation(this)
    }

    companion object {
        const val INTENT_TYPE_ACTIVITY = 1
        const val INTENT_TYPE_BROADCAST = 2
        const val INTENT_TYPE_SERVICE = 3
        const val CONTENT_TYPE_SERIAL = "android.contentType.serial"
        const val CHANNEL_ID = "recommendations"
        private const val EXTRA_CONTENT_TYPES = "android.contentType"
        private const val EXTRA_CONTENT_GENRES = "android.contentGenre"
        private const val EXTRA_BACKGROUND_IMAGE_URL = "android.backgroundImageUri"
        private const val EXTRA_CONTENT_ID = "android.contentId"
        private const val EXTRA_LENGTH = "android.contentLength"
    }
}
