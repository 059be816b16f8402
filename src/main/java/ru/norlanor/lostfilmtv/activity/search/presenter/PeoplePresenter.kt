/*
 * Renders people in search results as leanback image cards. onCreateViewHolder builds one
 * focusable card per holder, with its caption always visible. onBindViewHolder fills that card
 * from a JSONObject and queues an asynchronous Coil load of the photo.
 */
package ru.norlanor.lostfilmtv.activity.search.presenter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import coil.Coil
import coil.request.ImageRequest
import org.json.JSONObject
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.utils.SharedPrefs

class PeoplePresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = ImageCardView(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            setBackgroundColor(Color.DKGRAY)
            infoVisibility = BaseCardView.CARD_REGION_VISIBLE_ALWAYS
        }
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // The adapter must pass JSONObject items here, or the cast throws ClassCastException.
        // getString throws JSONException when title or title_orig is missing.
        val json = item as JSONObject
        val cardView = viewHolder.view as ImageCardView

        cardView.titleText = json.getString("title")
        cardView.contentText = json.getString("title_orig")

        cardView.setMainImageDimensions(W, H)
        cardView.setMainImageScaleType(ImageView.ScaleType.FIT_CENTER)

        // When no_icon is true, a shared placeholder cover on the configured www host is used.
        // Otherwise only the scheme is prepended, so icon must already begin with //host, and
        // every "/t" in it is replaced with "/m".
        val uri = if (json.optBoolean("no_icon", false)) {
            "https://${SharedPrefs.wwwHost}/vision/no-photo_cover.jpg"
        } else {
            "https:" + json.optString("icon").replace("/t", "/m")
        }

        cardView.mainImageView?.let {
            val imageLoader = Coil.imageLoader(it.context)
            val request = ImageRequest.Builder(it.context)
                .data(uri)
                .target(it)
                .error(R.drawable.ic_launcher_round)
                .build()
            imageLoader.enqueue(request)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }

    companion object {
        /**
         * W and H are the main image size in pixels passed to setMainImageDimensions, giving a
         * portrait card.
         */
        private const val W = 240
        private const val H = 350
    }
}
