/*
 * Shows a list of Series as cards in a RecyclerView, using the same mobile_series_card layout as
 * the movie cards. refreshAdapter replaces the list and redraws the rows, onCreateViewHolder
 * inflates a card, and onBindViewHolder passes the item at each position to SeriesVH.bind, which
 * loads the poster and fills the card's views.
 */
package ru.norlanor.lostfilmtv.mobile.main.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.utils.SharedPrefs

class SeriesCardAdapter : RecyclerView.Adapter<SeriesCardAdapter.SeriesVH>() {

    /**
     * Starts empty, so no cards are shown until refreshAdapter is called.
     */
    private var mDataList: List<Series> = listOf()

    /**
     * Takes the given list by reference; the list may be longer or shorter than the one shown.
     */
    fun refreshAdapter(list: List<Series>) {
        mDataList = list
        // Without item-level notifications every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SeriesVH {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.mobile_series_card, parent, false)
        return SeriesVH(view)
    }

    override fun onBindViewHolder(holder: SeriesVH, position: Int) {
        // Positions run from 0 until getItemCount, which keeps the index inside mDataList.
        holder.bind(mDataList[position])
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }


    inner class SeriesVH(itemView: View): RecyclerView.ViewHolder(itemView) {
        private var poster: ImageView = itemView.findViewById(R.id.mobile_card_series_poster)
        private var title: TextView = itemView.findViewById(R.id.mobile_card_series_name)
        private var title_en: TextView = itemView.findViewById(R.id.mobile_card_series_name_en)
        private var rating: TextView = itemView.findViewById(R.id.mobile_card_series_rating)
        private var fav: ImageButton = itemView.findViewById(R.id.mobile_card_series_fav)

        fun bind(ser: Series) {
            // The poster URL combines SharedPrefs.imageHost with the series id, e.g. id 7 gives
            // <host>/Images/7/Posters/poster.jpg; the request is queued and finishes after bind
            // returns.
            Coil.imageLoader(poster.context).enqueue(
                ImageRequest.Builder(poster.context)
                    .data("${SharedPrefs.imageHost}/Images/${ser.id}/Posters/poster.jpg")
                    .target(poster)
                    .build()
            )

            title.text = ser.title
            title_en.text = ser.title_orig
            rating.text = "${ser.rating}"
            // Visibility is set in both branches so a recycled card shows the current series'
            // state: not_favorited false shows the button, true hides it and frees its space.
            if (!ser.not_favorited){
                fav.visibility = View.VISIBLE
            } else fav.visibility = View.GONE
        }

    }
}
