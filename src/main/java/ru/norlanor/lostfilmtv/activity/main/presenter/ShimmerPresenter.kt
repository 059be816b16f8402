/*
 * Presenter for a row of placeholder cards that show only an animated shimmer. The constructor
 * makes count integers and wraps them in row, an ArrayObjectAdapter presented by this same
 * presenter, so callers only attach row. Bind and unbind both put a fresh ShimmerDrawable on the
 * card.
 */
package ru.norlanor.lostfilmtv.activity.main.presenter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter

import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable

import ru.norlanor.lostfilmtv.utils.Utils

/**
 * Supplies a row of count placeholder cards through row.
 */
class ShimmerPresenter(count: Int = 0) : Presenter() {
    /**
     * One shimmer configuration shared by every card; each bind and unbind creates a new drawable
     * from it.
     */
    private val shimmer = Shimmer.AlphaHighlightBuilder().setDuration(2500).setBaseAlpha(0.7f).setHighlightAlpha(1.0f).setDirection(Shimmer.Direction.LEFT_TO_RIGHT).setAutoStart(true).setRepeatDelay(0).setDropoff(1f).setShape(Shimmer.Shape.RADIAL).build()

    var row: ArrayObjectAdapter
    private var itemList: MutableList<Int> = mutableListOf()

    init {
        var i = count
        // Post-decrement means count 3 adds 2, 1, 0, while count 0 adds nothing. Binding never
        // reads the values, so only how many there are matters.
        while (i-- != 0) {
            itemList.add(i)
        }

        row = Utils.copyIntoArrayObjectAdapter(itemList, ArrayObjectAdapter(this));
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = ImageCardView(parent.context).apply {
            // Not focusable, so D-pad navigation passes over the placeholder cards.
            isFocusable = false
            isFocusableInTouchMode = false
            setCardType(ImageCardView.CARD_TYPE_MAIN_ONLY);
            setInfoAreaBackgroundColor(Color.parseColor("#D6000000"))
        }
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val cardView = viewHolder.view as ImageCardView

        val placeholder: Drawable = ShimmerDrawable().apply { setShimmer(shimmer) }

        cardView.apply {
            // Fixed size, not multiplied by SharedPrefs.cardScale as the SeriesPresenter posters
            // are.
            setMainImageDimensions(350, 160)
            setMainImageScaleType(ImageView.ScaleType.FIT_XY)
            mainImage = placeholder
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val cardView = viewHolder.view as ImageCardView
        val placeholder: Drawable = ShimmerDrawable().apply { setShimmer(shimmer) }

        cardView.mainImage = placeholder
    }
}
