/*
 * Renders Video entities as Leanback image cards. onCreateViewHolder builds a focusable dark-grey
 * ImageCardView, and onBindViewHolder sets title and description text, sizes the image by the card
 * scale preference and asks Coil to load the picture from the configured image host.
 */
package ru.norlanor.lostfilmtv.activity.details.serie.presenter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import coil.Coil
import coil.request.ImageRequest
import coil.util.CoilUtils
import kotlin.math.roundToInt
import ru.norlanor.lostfilmtv.database.entity.Video
import ru.norlanor.lostfilmtv.utils.SharedPrefs

class VideoPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            ImageCardView(parent.context).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                setBackgroundColor(Color.DKGRAY)
                infoVisibility = View.VISIBLE
            }
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Anything other than a non-null Video makes this cast throw.
        val entity = item as Video
        val cardView = viewHolder.view as ImageCardView
        // This is read before the new request is enqueued. The memory cache key of the image the
        // recycled view last loaded becomes the placeholder, so the old picture stays visible
        // instead of a blank while the new one loads.
        val placeholderKey = cardView.mainImageView?.let { imgView ->
            CoilUtils.result(imgView)?.request?.memoryCacheKey
        }
        val scale = SharedPrefs.cardScale
        cardView.titleText = entity.title
        cardView.contentText = entity.desc
        // The 600×350 base size is multiplied by the scale and rounded, e.g. a scale of 1.5 gives
        // 900×525.
        cardView.setMainImageDimensions(
            (CARD_WIDTH * scale).roundToInt(),
            (CARD_HEIGHT * scale).roundToInt()
        )
        cardView.setMainImageScaleType(ImageView.ScaleType.FIT_CENTER)
        cardView.setCardType(BaseCardView.CARD_TYPE_INFO_UNDER)
        cardView.infoVisibility = View.VISIBLE

        // Load image
        cardView.mainImageView?.let { imgView ->
            val imageHost = SharedPrefs.imageHost
            // This is plain concatenation, so any separator between host and path must already be
            // part of one of them.
            val url = imageHost + entity.img
            val loader = Coil.imageLoader(imgView.context)
            val request = ImageRequest.Builder(imgView.context)
                .data(url)
                .target(imgView)
                .crossfade(true)
                .placeholderMemoryCacheKey(placeholderKey)
                .build()
            loader.enqueue(request)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }

    companion object {
        private const val CARD_WIDTH = 600
        private const val CARD_HEIGHT = 350
    }
}
