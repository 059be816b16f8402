/*
 * Renders each Series as an image card whose poster Coil loads from the configured image host,
 * with a shimmering placeholder while it loads. One Shimmer configuration is shared by every
 * ShimmerDrawable the presenter creates. Cards are built in onCreateViewHolder, filled in
 * onBindViewHolder and reset to a shimmer in onUnbindViewHolder, so a recycled card does not keep
 * showing the previous poster.
 */
package ru.norlanor.lostfilmtv.activity.filter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import coil.Coil
import coil.request.ImageRequest
import coil.util.CoilUtils
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.utils.SharedPrefs

class FilterPresenter : Presenter() {

    /**
     * Alpha shimmer that sweeps left to right every 1000 ms with no pause between sweeps;
     * auto-start makes each drawable animate as soon as it is shown.
     */
    private val shimmer: Shimmer = Shimmer.AlphaHighlightBuilder()
        .setDuration(1000)
        .setBaseAlpha(0.7f)
        .setHighlightAlpha(1f)
        .setDirection(Shimmer.Direction.LEFT_TO_RIGHT)
        .setAutoStart(true)
        .setIntensity(0.6f)
        .setRepeatDelay(0)
        .build()

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder.view as ImageCardView).mainImage =
            ShimmerDrawable().also { it.setShimmer(shimmer) }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = ImageCardView(parent.context)
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = false
        cardView.cardType = BaseCardView.CARD_TYPE_MAIN_ONLY
        // The title area appears only when the card is selected, over a translucent dark
        // background.
        cardView.infoVisibility = BaseCardView.CARD_REGION_VISIBLE_SELECTED
        cardView.setInfoAreaBackgroundColor(Color.parseColor("#D6000000"))
        cardView.setBackgroundColor(Color.DKGRAY)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // Assumes the adapter holds only Series; any other item makes this cast throw
        // ClassCastException.
        val serie: Series = item as Series
        val imageCardView: ImageCardView = viewHolder.view as ImageCardView
        val imageView = imageCardView.mainImageView
        // Memory cache key of the last Coil request on this image view, or null if there was none;
        // as placeholderMemoryCacheKey it lets the previously loaded bitmap, if still cached,
        // stand in instead of the shimmer while the new poster loads.
        val cacheKey = imageView?.let { CoilUtils.result(it) }?.request?.memoryCacheKey
        val shimmerDrawable = ShimmerDrawable().also { it.setShimmer(shimmer) }
        // For a title "Alpha" and date "2010" the card reads "Alpha (2010)".
        imageCardView.titleText = serie.title + " (" + serie.date + ")"
        imageCardView.setMainImageDimensions(400, 200)
        imageCardView.setMainImageScaleType(ImageView.ScaleType.FIT_XY)
        if (imageView != null) {
            // The URL depends only on the host preference and the series id; for example, id 12
            // gives <host>/Images/12/Posters/image.jpg.
            val url = "${SharedPrefs.imageHost}/Images/${serie.id}/Posters/image.jpg"
            val imageLoader = Coil.imageLoader(imageView.context)
            val request = ImageRequest.Builder(imageView.context)
                .data(url)
                .target(imageView)
                .placeholder(shimmerDrawable)
                .crossfade(true)
                .placeholderMemoryCacheKey(cacheKey)
                .build()
            // Loads asynchronously; the target writes the result into the image view with a
            // crossfade from the placeholder.
            imageLoader.enqueue(request)
        }
    }
}
