/*
 * Shows a list of Episode records as cards in a RecyclerView and handles each card's taps.
 * refreshAdapter swaps in a new list, and bind fills each card with its titles, its season and
 * episode line, its release date, a watched tint and a poster loaded through Coil from
 * SharedPrefs.imageHost. Tapping the card opens DetailActivity for that episode id. The play
 * button fetches torrents on the IO dispatcher, offers a quality dialog and passes the chosen link
 * to sendIntent. The watched button toggles the state through Api, redraws the card and then saves
 * the Episode to LFDatabase.
 */
package ru.norlanor.lostfilmtv.mobile.main.adapters

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.mobile.detail.DetailActivity
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.SharedPrefs

class EpisodeCardAdapter() : RecyclerView.Adapter<EpisodeCardAdapter.EpisodeViewHolder>() {

    /**
     * Empty until refreshAdapter is first called, so getItemCount returns 0.
     */
    private var mDataList = emptyList<Episode>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            R.layout.mobile_episode_card, parent, false
        )
        return EpisodeViewHolder(view)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) =
        holder.bind(mDataList[position])

    override fun getItemCount() = mDataList.size

    fun refreshAdapter(ep: List<Episode>) {
        mDataList = ep
        // The whole list is replaced and no diff is computed, so every visible card is rebound.
        notifyDataSetChanged()
    }

    inner class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val poster: ImageView = itemView.findViewById(R.id.mobile_card_poster)
        internal val seriesName: TextView = itemView.findViewById(R.id.mobile_card_series_name)
        private val episodeName: TextView = itemView.findViewById(R.id.mobile_card_episode_name)
        internal val seriesEpisode: TextView = itemView.findViewById(R.id.mobile_card_series_episode)
        internal val releaseDate: TextView = itemView.findViewById(R.id.mobile_card_release_date)
        private val play: MaterialButton = itemView.findViewById(R.id.mobile_card_play)

        internal val watched: MaterialButton = itemView.findViewById(R.id.mobile_card_watched)


        fun bind(ep: Episode) {
            play.visibility = View.GONE
            // An episode counts as a movie only when its link contains "/movies/"; a null link is
            // treated as a series.
            val isMovie = ep.link?.contains("/movies/") ?: false
            seriesName.text = ep.seriesTitleRu
            episodeName.text = ep.episodeTitleRu
            if (isMovie)
                seriesEpisode.text = ""
            else
                seriesEpisode.text = ep.season.toString() + " Сезон " + ep.episode + " серия"
            releaseDate.text = ep.releaseDate

            // The tint is recomputed on every bind, so a recycled holder never keeps the previous
            // episode's watched colour.
            val watchedColor = if (ep.watched) ColorStateList.valueOf(
                Color.parseColor("#FF745ec5")
            ) else ColorStateList.valueOf(Color.LTGRAY)
            watched.iconTint = watchedColor

            // Movies use the wide series poster and series use the season poster; each path is
            // appended to imageHost.
            if (isMovie) {
                val url = SharedPrefs.imageHost + ep.serial_wide_poster
                Coil.imageLoader(poster.context)
                    .enqueue(
                        ImageRequest.Builder(poster.context)
                            .data(url)
                            .target(poster)
                            .build()
                    )
            } else {
                val url = SharedPrefs.imageHost + ep.season_poster
                Coil.imageLoader(poster.context)
                    .enqueue(
                        ImageRequest.Builder(poster.context)
                            .data(url)
                            .target(poster)
                            .build()
                    )
            }
            // Listeners are reassigned on each bind so they capture the current ep rather than
            // whatever episode the recycled view held before.
            itemView.setOnClickListener{
                val context =  it.context
                val intent = Intent(context, DetailActivity::class.java)
                    .putExtra(DetailActivity.EPISODE_ID, ep.id)
                context.startActivity(intent)
            }
            play.setOnClickListener {
                val context = it.context
                // The scope is created per click and is not tied to any lifecycle, so the request
                // continues after the card scrolls away.
                CoroutineScope(Dispatchers.IO).launch {
                    val api = Api()
                    val torrentList = api.getTorrentList(ep.id)

                    withContext(Dispatchers.Main) {
                        if (torrentList.length() > 0) {
                            val builder = MaterialAlertDialogBuilder(
                                context,
                                com.google.android.material.R.style.Theme_MaterialComponents_DayNight_Dialog_Alert
                            )
                            // Each key serves as a quality title and its value is the link; the
                            // click index i selects from this same array.
                            val titles = torrentList.keys().asSequence().toMutableList().toTypedArray()
                            builder.setTitle("Выбор качества")
                                .setItems(titles) { _, i ->
                                    val link = torrentList.getString(titles[i])
                                    sendIntent(context, link)
                                }
                                .create()
                                .show()
                        } else {
                            // An empty list is treated as a failure: it clears the logged flag and
                            // shows a toast.
                            SharedPrefs.logged = false
                            App.makeToast("Не удалось получить список торрентов")
                        }
                    }
                }
            }

            watched.setOnClickListener {
                val context = it.context
                CoroutineScope(Dispatchers.IO).launch {
                    val api = Api()
                    // The server is updated first; if this call throws, the coroutine ends before
                    // the local flag flips.
                    api.setWatched(ep.id, !ep.watched)
                    ep.watched = !ep.watched
                    withContext(Dispatchers.Main) {
                        // Runs on Main and rebinds this position, so the tint reflects the flipped
                        // ep.watched.
                        notifyItemChanged(layoutPosition)
                    }
                    // The local row is saved after the redraw, still on the IO dispatcher.
                    LFDatabase.getInstance(context).episodes().update(ep)
                }
            }
        }
    }

    internal fun sendIntent(
        ctx: Context, link: String
    ) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(link), "application/x-bittorrent")
        // Checking for a handler first avoids starting an intent nothing can open; when no handler
        // exists, a toast appears instead.
        val list = ctx.packageManager.queryIntentActivities(intent, 0)
        if (list.isNotEmpty()) {
            ctx.startActivity(intent)
        } else {
            App.makeToast("Нет приложений для открытия torrent")
        }
    }
}
