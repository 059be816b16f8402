/*
 * Binds Movies entities to leanback ImageCardView cards. Each card shows the title with the date,
 * rating and genres, and a poster loaded through Coil with a shimmer placeholder. A badge is
 * chosen from the watched and favourite flags. Unbinding restores the shimmer so recycled cards
 * never show a stale poster.
 */
package ru.norlanor.lostfilmtv.activity.main.presenter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import coil.load
import coil.util.CoilUtils
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable
import kotlin.math.roundToInt
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.entity.Movies
import ru.norlanor.lostfilmtv.utils.SharedPrefs

class MoviesPresenter : Presenter() {

    private val shimmer = Shimmer.AlphaHighlightBuilder()
        .setDuration(1000)
        .setBaseAlpha(0.7f)
        .setHighlightAlpha(1.0f)
        .setDirection(Shimmer.Direction.LEFT_TO_RIGHT)
        .setAutoStart(true)
        .setIntensity(0.6f)
        .setRepeatDelay(0)
        .build()

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val cardView = viewHolder.view as ImageCardView
        val placeholder = ShimmerDrawable().apply { setShimmer(shimmer) }
        cardView.mainImage = placeholder
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = ImageCardView(parent.context)
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = false
        cardView.setCardType(BaseCardView.CARD_TYPE_INFO_OVER)
        cardView.setInfoVisibility(BaseCardView.CARD_REGION_VISIBLE_SELECTED)
        cardView.setInfoAreaBackgroundColor(Color.parseColor("#D6000000"))
        cardView.setBackgroundColor(Color.DKGRAY)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // A null item fails this cast.
        val movies = item as Movies

        val cardView = viewHolder.view as ImageCardView
        val placeholder = ShimmerDrawable().apply { setShimmer(shimmer) }

        // This key of the picture the view showed last lets Coil keep that picture as the
        // placeholder while it is still cached in memory. It is read before the new load.
        val placeholderKey = cardView.mainImageView?.let { CoilUtils.result(it) }?.request?.memoryCacheKey

        cardView.titleText = movies.title + " (" + movies.date + ")"
        cardView.contentText = "${movies.rating} / ${movies.genres}"
        val scale = SharedPrefs.cardScale
        // Fixed 700 by 325 base, so a scale of 1.2 gives 840 by 390.
        cardView.setMainImageDimensions(
            (700 * scale).roundToInt(),
            (325 * scale).roundToInt()
        )
        cardView.setMainImageScaleType(ImageView.ScaleType.FIT_XY)
        cardView.mainImageView?.let {
            // The poster URL comes only from imageHost and the movie id.
            val image = SharedPrefs.imageHost + "/Images/" + movies.id + "/Posters/poster.jpg"
            it.load(image) {
                placeholder(placeholder)
                crossfade(true)
                placeholderMemoryCacheKey(placeholderKey)
            }
        }
        // Badge priority: watched wins, tinted purple on a mutated copy. Next comes favourited,
        // meaning not_favorited is false. Otherwise there is no badge, which also clears one left
        // on a recycled card.
        if (movies.watched) {
            cardView.badgeImage =
                ContextCompat.getDrawable(App.context, R.drawable.ic_watched)
            cardView.badgeImage?.mutate()
            cardView.badgeImage?.setTint(Color.parseColor("#FF745ec5"))
        } else if (!movies.not_favorited) {
            cardView.badgeImage =
                ContextCompat.getDrawable(App.context, R.drawable.ic_fav)
        } else {
            cardView.badgeImage = null
        }
    }

}
