/*
 * Binds Episode entities to leanback ImageCardView cards in one of three layouts. Episode number
 * 999 gets a full-season card, hidden episodes get an upcoming-release card, and all others get an
 * episode or film card with a watched badge. Images load through Coil from SharedPrefs.imageHost
 * plus a path on the episode, with a shimmer drawable as the placeholder. Cards are recycled, so
 * each bind first cancels the image requests stored in the tags and resets the info colour.
 * Unbinding puts the shimmer back.
 */
package ru.norlanor.lostfilmtv.activity.main.presenter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import androidx.tvprovider.media.tv.TvContractCompat
import coil.Coil
import coil.load
import coil.request.Disposable
import coil.request.ImageRequest
import coil.util.CoilUtils
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable
import java.util.Locale
import kotlin.math.roundToInt
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.utils.TvLauncherUtils

class EpisodePresenter : Presenter() {

    /**
     * One shimmer configuration shared by every placeholder: each bind creates its own
     * ShimmerDrawable but reuses these settings.
     */
    private val shimmer = Shimmer.AlphaHighlightBuilder()
        .setDuration(1000)
        .setBaseAlpha(0.7f)
        .setHighlightAlpha(1.0f)
        .setDirection(Shimmer.Direction.LEFT_TO_RIGHT)
        .setAutoStart(true)
        .setIntensity(0.6f)
        .setRepeatDelay(0)
        .build()

    /**
     * Gives a recycled card a fresh shimmer so it never shows the previous episode's picture.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val cardView = viewHolder.view as ImageCardView
        val placeholder = ShimmerDrawable().apply { setShimmer(shimmer) }
        cardView.mainImage = placeholder
    }

    /**
     * Info text sits over the image and appears only when the card is selected.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = ImageCardView(parent.context)
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = false
        cardView.setCardType(BaseCardView.CARD_TYPE_INFO_OVER)
        cardView.setInfoVisibility(BaseCardView.CARD_REGION_VISIBLE_SELECTED)
        cardView.setInfoAreaBackgroundColor(Color.parseColor("#D6000000"))
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // A null item leaves the card unchanged.
        if (item != null) {
            val episode = item as Episode

            val cardView = viewHolder.view as ImageCardView
            val placeholder = ShimmerDrawable().apply { setShimmer(shimmer) }
            val scale = SharedPrefs.cardScale
            // A thumbnail or poster still loading for the card's earlier episode is dropped, and
            // the colour of an earlier upcoming episode goes.
            (cardView.tag as? Disposable)?.dispose()
            (cardView.mainImageView?.tag as? Disposable)?.dispose()
            cardView.setInfoAreaBackgroundColor(Color.parseColor("#D6000000"))

            // This key of the image the view last loaded lets Coil keep showing that picture, if
            // it is still in memory, instead of the shimmer. It must be read before the new load
            // replaces the view's result.
            val placeholderKey = cardView.mainImageView?.let { CoilUtils.result(it) }?.request?.memoryCacheKey

            when (episode.episode) {
                999 -> {
                    // At any scale other than 1.0 the label is split, with "сезон" moved to the
                    // content line.
                    if (scale != 1.0f)
                        cardView.titleText = "Полный"
                    else
                        cardView.titleText = "Полный сезон"
                    cardView.contentText = if (scale != 1.0f) "сезон" else ""
                    val aspectRatio = TvLauncherUtils.parseAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_MOVIE_POSTER)
                    // Poster-shaped image: the height is 325 times the scale, so a scale of 1.5
                    // gives 487.5, which roundToInt makes 488.
                    cardView.setMainImageDimensions(
                        (aspectRatio.numerator * 325 / aspectRatio.denominator * scale).roundToInt(),
                        (325 * scale).roundToInt()
                    )
                    cardView.setMainImageScaleType(ImageView.ScaleType.FIT_XY)
                    cardView.mainImageView?.let {
                        val data = SharedPrefs.imageHost + episode.season_poster
                        it.load(data)
                    }
                    // Clears any badge left from an earlier episode.
                    cardView.badgeImage = null
                }
                else -> {
                    when {
                        // The upcoming layout shows the wide serial poster, the release date as
                        // the title, a calendar badge and the upcoming background colour.
                        episode.hidden -> {
                            val aspectRatio = TvLauncherUtils.parseAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
                            cardView.setMainImageDimensions(
                                (aspectRatio.numerator * 395 / aspectRatio.denominator * scale).toInt(),
                                (325 * scale).toInt()
                            )
                            cardView.setMainImageScaleType(ImageView.ScaleType.FIT_XY)
                            cardView.titleText =
                                if (episode.episodeTitleRu.isBlank())
                                    episode.episodeTitleEn
                                else
                                    episode.episodeTitleRu
                            cardView.mainImageView?.let {
                                val data = SharedPrefs.imageHost + episode.serial_wide_poster
                                it.load(data) {
                                    placeholder(placeholder)
                                    crossfade(true)
                                    // If the poster fails to load, the bundled banner is shown.
                                    error(R.drawable.banner)
                                    placeholderMemoryCacheKey(placeholderKey)
                                }
                            }
                            // Order matters: the episode title is copied to the content line
                            // before the title is replaced by the date text.
                            cardView.contentText = cardView.titleText
                            // For an episode numbered 5 this reads "5 ЭПИЗОД. ДАТА РЕЛИЗА: …",
                            // upper-cased in the default locale. A link of exactly "movies" drops
                            // the number.
                            val titleDate =
                                if (episode.link == "movies")
                                    "Дата релиза ${episode.releaseDate}".uppercase(Locale.getDefault())
                                else
                                    "${episode.episode} Эпизод. Дата релиза: ${episode.releaseDate}".uppercase(Locale.getDefault())

                            cardView.titleText = titleDate
                            cardView.setInfoAreaBackgroundColor(viewHolder.view.resources.getColor(R.color.upcoming_background_color, null))
                            cardView.badgeImage =
                                ContextCompat.getDrawable(App.context, R.drawable.ic_calendar)
                        }
                        else -> {
                            val aspectRatio = TvLauncherUtils.parseAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
                            cardView.setMainImageDimensions(
                                (aspectRatio.numerator * 395 / aspectRatio.denominator * scale).roundToInt(),
                                (325 * scale).roundToInt()
                            )
                            cardView.setMainImageScaleType(ImageView.ScaleType.FIT_XY)
                            // link must be non-null here, or !! throws. A link containing
                            // "movies/" is shown as a film.
                            if (episode.link!!.contains("movies/")) {
                                cardView.titleText = episode.seriesTitleRu
                                cardView.contentText = "Фильм"
                            } else {
                                cardView.titleText =
                                    if (episode.episodeTitleRu.isBlank()) episode.episodeTitleEn else episode.episodeTitleRu
                                cardView.contentText =
                                    episode.episode.toString() + " Эпизод. " + episode.seriesTitleRu
                            }
                            cardView.mainImageView?.let {
                                val data = SharedPrefs.imageHost + episode.thumbnail
                                // The Disposable is kept in cardView.tag so the next bind can
                                // cancel this load. The target sets the card's main image
                                // directly.
                                cardView.tag = it.load(data) {
                                    target(
                                        onStart = { placeholder ->
                                            cardView.mainImage = placeholder
                                        },
                                        onSuccess = { result ->
                                            cardView.mainImage = result
                                        },
                                        onError = {
                                            // Thumbnail failed: fall back to the wide poster
                                            loadWide(cardView.mainImageView!!, episode)
                                        }
                                    )
                                    placeholder(placeholder)
                                    crossfade(true)
                                    placeholderMemoryCacheKey(placeholderKey)
                                }
                            }
                            cardView.badgeImage =
                                ContextCompat.getDrawable(App.context, R.drawable.ic_watched)
                            // Mutating first keeps this card's tint and alpha from reaching other
                            // users of the same drawable.
                            cardView.badgeImage?.mutate()
                            if (episode.watched) {
                                cardView.badgeImage?.setTint(Color.parseColor("#FF745ec5"))
                            } else {
                                cardView.badgeImage?.setTint(Color.LTGRAY)
                                // Unwatched episodes get a grey badge at alpha 50 of 255.
                                cardView.badgeImage?.alpha = 50
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fallback for a failed thumbnail: it loads the wide poster path with "/image." replaced by
     * "/poster." through the shared Coil loader, and shows the banner if that fails too.
     */
    private fun loadWide(imageView: ImageView, episode: Episode) {
        val data = SharedPrefs.imageHost + episode.serial_wide_poster.replace("/image.","/poster.")
        val imageLoader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
            .data(data)
            .target(
                onStart = { },
                onSuccess = { result ->
                    imageView.setImageDrawable(result)
                },
                onError = { error ->
                    imageView.setImageResource(R.drawable.banner)
                }
            )
            .crossfade(true)
            .build()
        // Keeping the Disposable in the image view's tag lets the next bind cancel this request.
        imageView.tag = imageLoader.enqueue(request)
    }

}
