/*
 * Leanback presenter that turns Series entities into info-over image cards. onCreateViewHolder
 * builds a styled ImageCardView. onBindViewHolder fills in the title, a details line of rating,
 * channels, status and genres, and a poster loaded by Coil. onUnbindViewHolder puts a shimmer
 * drawable back on a card before it is recycled. All cards share one Shimmer configuration, while
 * each bind or unbind creates its own ShimmerDrawable from it.
 */
package ru.norlanor.lostfilmtv.activity.main.presenter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter

import coil.Coil
import coil.memory.MemoryCache
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.util.CoilUtils

import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable

import kotlin.math.roundToInt

import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.utils.SharedPrefs

class SeriesPresenter : Presenter() {

    /**
     * Shared shimmer settings. A new ShimmerDrawable is built from them for every card, so each
     * card has its own drawable and bounds.
     */
    private val shimmer = Shimmer.AlphaHighlightBuilder().setDuration(1000).setBaseAlpha(0.7f).setHighlightAlpha(1.0f).setDirection(Shimmer.Direction.LEFT_TO_RIGHT).setAutoStart(true).setIntensity(0.6f).setRepeatDelay(0).build()
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val cardView = viewHolder.view as ImageCardView
        val placeholder: Drawable = ShimmerDrawable().apply { setShimmer(shimmer) }

        cardView.mainImage = placeholder
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = ImageCardView(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = false
            setCardType(ImageCardView.CARD_TYPE_INFO_OVER);
            // The dark info area is drawn over the image and appears only while the card is
            // selected.
            infoVisibility = ImageCardView.CARD_REGION_VISIBLE_SELECTED
            setInfoAreaBackgroundColor(Color.parseColor("#D6000000"))
            setBackgroundColor(Color.DKGRAY)
        }

        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val series: Series = item as Series
        val view: ImageCardView = viewHolder.view as ImageCardView

        val placeholder: Drawable = ShimmerDrawable().apply { setShimmer(shimmer) }

        // Cache key of the last image request Coil recorded for this ImageView, or null on a fresh
        // view. It is passed below as placeholderMemoryCacheKey so Coil can show that bitmap, if
        // it is still in memory, while the new poster loads.
        val key: MemoryCache.Key? = view.mainImageView?.let { imageView ->
            val cachedRequest: ImageResult? = CoilUtils.result(imageView)
            cachedRequest?.request?.memoryCacheKey
        }

        // Maps the numeric status to a label, and 7 defers to status_auto. For example, status 7
        // with status_auto 2 and status_season 3 gives the label containing 3. An unknown
        // status_auto gives an empty label, and any unlisted status, such as 1 or 6, falls through
        // to the last label.
        val status: String = when (series.status.toInt()) {
            2 -> "В перерыве"
            3 -> "Между сезонами"
            4 -> "Финальный сезон"
            5 -> "Завершен"
            7 ->
                when (series.status_auto) {
                    1 -> "Будет обьявлено"
                    2 -> "Идет ${series.status_season} сезон"
                    3 -> "Между сезонами"
                    4 -> "Перерыв"
                    5 -> "Премьера"
                    else -> ""
                }
            else -> "Снимается"
        }


        view.apply {
            titleText = "${series.title} (${series.date})"
            contentText = "${series.rating} / ${series.channels} / ${status} / ${series.genres}"
            val cardScale = SharedPrefs.cardScale
            // Base poster size 700x325 multiplied by the user's card scale and rounded, e.g.
            // cardScale 1.5 gives 1050x488 because 487.5 rounds up.
            setMainImageDimensions((700 * cardScale).roundToInt(), (325 * cardScale).roundToInt())
            setMainImageScaleType(ImageView.ScaleType.FIT_XY)
        }

        view.mainImageView?.apply {
            // Poster address built from the configured host and the series id, e.g. id 42 gives
            // the host followed by /Images/42/Posters/poster.jpg.
            val url: String = SharedPrefs.imageHost + "/Images/" + series.id + "/Posters/poster.jpg"
            val request = ImageRequest.Builder(context).data(url).target(this).apply {
                placeholder(placeholder)
                crossfade(true)
                placeholderMemoryCacheKey(key)
            }

            // Loads asynchronously; the result is delivered to this ImageView as the request
            // target.
            Coil.imageLoader(this.context).enqueue(request.build())
        }

        // Set the Favorited
        when (series.not_favorited) {
            // Only an explicit false shows the favorite badge. The else branch clears it so a
            // recycled card does not keep the badge of a previous series.
            false -> {
                view.badgeImage = ContextCompat.getDrawable(App.context, R.drawable.ic_fav)
            }
            else -> {
                view.badgeImage = null
            }
        }
    }
}
