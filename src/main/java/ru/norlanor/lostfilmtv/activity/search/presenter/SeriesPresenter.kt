/*
 * Renders series in search results as leanback image cards, built the same way as the people
 * cards. The image area is a wider 400x240, and the poster is fetched by series id from the
 * configured image host.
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

class SeriesPresenter : Presenter() {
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
        val json = item as JSONObject
        val cardView = viewHolder.view as ImageCardView

        cardView.titleText = json.getString("title")
        cardView.contentText = json.getString("title_orig")
        cardView.setMainImageDimensions(400, 240)
        cardView.setMainImageScaleType(ImageView.ScaleType.FIT_CENTER)

        cardView.mainImageView?.let {
            // The URL is built from imageHost without adding a scheme, so imageHost must already
            // include one. getString throws JSONException if id is missing.
            val uri = "${SharedPrefs.imageHost}/Images/${json.getString("id")}/Posters/image.jpg"
            val imageLoader = Coil.imageLoader(it.context)
            val request = ImageRequest.Builder(it.context)
                .data(uri)
                .target(it)
                .error(R.drawable.ic_launcher_round)
                .build()
            // enqueue returns at once. Coil fills the view later and shows the launcher icon if
            // the request fails.
            imageLoader.enqueue(request)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }
}
