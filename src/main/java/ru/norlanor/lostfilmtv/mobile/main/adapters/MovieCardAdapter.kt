/*
 * Shows a list of Movies as cards in a RecyclerView. refreshAdapter replaces the list and redraws
 * the rows, onCreateViewHolder inflates the mobile_series_card layout, and onBindViewHolder hands
 * the item at each position to MovieVH.bind, which loads the poster and fills the card's views.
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
import ru.norlanor.lostfilmtv.database.entity.Movies
import ru.norlanor.lostfilmtv.utils.SharedPrefs

class MovieCardAdapter : RecyclerView.Adapter<MovieCardAdapter.MovieVH>() {

    /**
     * Starts empty, so getItemCount returns 0 and no cards are shown until refreshAdapter is
     * called.
     */
    private var mDataList: List<Movies> = listOf()

    /**
     * Takes the given list by reference; the list may be longer or shorter than the one shown.
     */
    fun refreshAdapter(list: List<Movies>) {
        mDataList = list
        // No per-item change is reported, so RecyclerView rebinds all visible rows.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MovieVH {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.mobile_series_card, parent, false)
        return MovieVH(view)
    }

    override fun onBindViewHolder(holder: MovieVH, position: Int) {
        // RecyclerView passes positions from 0 until getItemCount, so the index falls inside the
        // current list.
        holder.bind(mDataList[position])
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }


    inner class MovieVH(itemView: View): RecyclerView.ViewHolder(itemView) {
        private var poster: ImageView = itemView.findViewById(R.id.mobile_card_series_poster)
        private var title: TextView = itemView.findViewById(R.id.mobile_card_series_name)
        private var title_en: TextView = itemView.findViewById(R.id.mobile_card_series_name_en)
        private var rating: TextView = itemView.findViewById(R.id.mobile_card_series_rating)
        private var fav: ImageButton = itemView.findViewById(R.id.mobile_card_series_fav)

        fun bind(mov: Movies) {
            // The URL is built from SharedPrefs.imageHost and the movie id, e.g. id 42 gives
            // <host>/Images/42/Posters/poster.jpg; Coil loads it asynchronously, so the image
            // appears after bind returns.
            Coil.imageLoader(poster.context).enqueue(
                ImageRequest.Builder(poster.context)
                    .data("${SharedPrefs.imageHost}/Images/${mov.id}/Posters/poster.jpg")
                    .target(poster)
                    .build()
            )

            title.text = mov.title
            title_en.text = mov.title_orig
            rating.text = "${mov.rating}"
            // Both branches set visibility, so a recycled card does not keep the previous movie's
            // button: not_favorited false shows it, true removes it from layout.
            if (!mov.not_favorited){
                fav.visibility = View.VISIBLE
            } else fav.visibility = View.GONE
        }

    }
}
