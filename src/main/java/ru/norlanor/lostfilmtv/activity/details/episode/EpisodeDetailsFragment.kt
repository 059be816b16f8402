/*
 * Shows one episode on a leanback details screen whose action slots switch between two sets: watch
 * or wait with a watched toggle, and a list of qualities with Back. onCreate reads the Episode
 * from the arguments and builds the single DetailsOverviewRow. When details are missing, it
 * fetches them on the IO dispatcher, stores them and rebinds the row on the main thread. Pressing
 * watch loads a quality-to-link map into torrentList, which play, setupQualityActions and
 * sendIntent all read. When that map is empty, a WebActivity round trip through onActivityResult
 * supplies a link and a second map. Sending the torrent or toggling the mark rewrites the stored
 * episode, sets RESULT_OK on the activity and rebuilds the default actions.
 */
package ru.norlanor.lostfilmtv.activity.details.episode

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.leanback.app.DetailsSupportFragment
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.SparseArrayObjectAdapter
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.activity.WebActivity
import ru.norlanor.lostfilmtv.activity.details.episode.presenter.EpisodeDetailPresenter
import ru.norlanor.lostfilmtv.activity.details.episode.presenter.EpisodeDetailsLogoPresenter
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.BGManager
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.utils.TvLauncherUtils
import ru.norlanor.lostfilmtv.utils.Utils
import java.util.concurrent.TimeUnit

/**
 * Leanback details screen for one episode: its overview, watching it through a torrent app in the
 * chosen quality, and marking it watched on the site and in the database. Any change is reported
 * to the caller with RESULT_OK.
 */
class EpisodeDetailsFragment : DetailsSupportFragment() {
    /**
     * Set from the arguments in onCreate, then changed in place by the detail fetch, sendIntent
     * and markWatched; each of these writes it back with insertReplace.
     */
    lateinit var mEpisode: Episode
    private lateinit var database: LFDatabase
    private lateinit var mBackgroundManager: BGManager
    private lateinit var mRowAdapter: ArrayObjectAdapter
    /**
     * The one actions adapter of the row. setupActions and setupQualityActions clear and refill
     * it, so switching sets only swaps its contents. Keys order the buttons: 0 and 1 in the
     * default set, and the action ids in the quality set, which puts Back (100) before refresh
     * (200) or the qualities (300 and up).
     */
    private val actions = SparseArrayObjectAdapter()
    /**
     * Maps quality keys to torrent links from the last load. It stays empty until loadTorrents or
     * onActivityResult replaces it, and an empty map makes setupQualityActions offer refresh
     * instead of qualities.
     */
    private var torrentList = JSONObject()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The !! makes a fragment created without newInstance fail here at once, since every later
        // step reads mEpisode.
        mEpisode = BundleCompat.getParcelable(requireArguments(), ARG, Episode::class.java)!!
        database = LFDatabase.getInstance(requireContext())
        mBackgroundManager = BGManager(requireActivity())
        // Only the file-name part of the wide poster path is swapped before the host is prefixed;
        // for example, a path ending in /image.jpg becomes /poster.jpg.
        mBackgroundManager.updateBackground(SharedPrefs.imageHost + mEpisode.serial_wide_poster.replace("/image.", "/poster."))
        // Runs before the fetch below, so the row already exists when the coroutine reads
        // mRowAdapter at index 0.
        buildAdapter()

        // The whole-season card has no page of its own.
        if (mEpisode.needInfo() && mEpisode.episode != 999) {
            lifecycleScope.launch(Dispatchers.IO) {
                val info = Api().getEpisodeInfo(mEpisode.link)
                // The has() checks keep the current values when the page lacks a key; optString
                // alone would put an empty string in their place.
                if (info.has("desc")) mEpisode.description = info.optString("desc")
                if (info.has("photo")) mEpisode.photo = info.optString("photo")
                // "45 мин." gives 45 minutes.
                Regex("(\\d+) ").find(info.optString("runtime"))?.let {
                    // The match needs digits followed by a space. A missing runtime gives an empty
                    // string, no match, and the old duration stays.
                    mEpisode.playbackDurationMillis = TimeUnit.MINUTES.toMillis(it.groupValues[1].toLong())
                }
                // update() would keep the stored details, so the fetched ones replace the row.
                database.episodes().insertReplace(mEpisode)
                withContext(Dispatchers.Main) {
                    (mRowAdapter.get(0) as DetailsOverviewRow).item = mEpisode
                    // photo holds several URLs joined by ";;". Blank parts are dropped, and the
                    // background changes only when at least one URL remains.
                    mEpisode.photo?.split(";;")?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() }?.let {
                        mBackgroundManager.setBackgroundUri(it)
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        mBackgroundManager.stop()
    }

    private fun buildAdapter() {
        // The detail text comes from EpisodeDetailPresenter and the image area from the logo
        // presenter. The selector maps only DetailsOverviewRow, the one kind of row this screen
        // adds.
        val presenter = FullWidthDetailsOverviewRowPresenter(EpisodeDetailPresenter(), EpisodeDetailsLogoPresenter())
        presenter.actionsBackgroundColor = ContextCompat.getColor(requireContext(), R.color.colorAccent)
        presenter.backgroundColor = Color.parseColor("#D6000000")
        val selector = ClassPresenterSelector()
        selector.addClassPresenter(DetailsOverviewRow::class.java, presenter)
        mRowAdapter = ArrayObjectAdapter(selector)

        // The row holds mEpisode itself, so the later fetch assigns item again to make the
        // presenter rebind.
        val row = DetailsOverviewRow(mEpisode)
        row.actionsAdapter = actions
        // Filled before the row is added, so the first bind already shows the actions.
        setupActions()
        mRowAdapter.add(row)
        adapter = mRowAdapter
        // Only clicks on an Action are handled, and its id picks the branch in onAction.
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
            if (item is Action) onAction(item.id)
        }

        // Loads the thumbnail asynchronously. The target sets the row image when it arrives, and
        // R.drawable.banner is shown if the load fails.
        val request = ImageRequest.Builder(requireContext())
            .data(SharedPrefs.imageHost + mEpisode.thumbnail)
            .error(R.drawable.banner)
            .target { row.imageDrawable = it }
            .build()
        Coil.imageLoader(requireContext()).enqueue(request)
    }

    /** Slot 0 watches (or waits for an unaired episode), slot 1 toggles the watched mark. */
    private fun setupActions() {
        // Clearing first drops the Back, refresh and quality actions left by setupQualityActions.
        actions.clear()
        // An episode that has not aired gets only the wait action, showing its release date; slot
        // 1 stays empty.
        if (mEpisode.hidden) {
            actions.set(0, Action(ACTION_WAIT, "ОЖИДАЕТСЯ", mEpisode.releaseDate, ContextCompat.getDrawable(requireContext(), R.drawable.ic_calendar)))
        } else {
            // A watched episode gets a second line on the watch label, and slot 1 offers to undo
            // the mark instead of setting it.
            val again = if (mEpisode.watched) "еще раз" else ""
            actions.set(0, Action(ACTION_WATCH, "СМОТРЕТЬ", again, ContextCompat.getDrawable(requireContext(), androidx.leanback.R.drawable.lb_ic_play)))
            if (mEpisode.watched)
                actions.set(1, Action(ACTION_UNWATCHED, "Не просмотрено"))
            else
                actions.set(1, Action(ACTION_WATCHED, "Просмотрено", "", ContextCompat.getDrawable(requireContext(), R.drawable.ic_watched)))
        }
    }

    /** The qualities that the site offers, or a refresh when it offered none. */
    private fun setupQualityActions() {
        actions.clear()
        actions.set(ACTION_BACK.toInt(), Action(ACTION_BACK, "Назад", "", ContextCompat.getDrawable(requireContext(), androidx.leanback.R.drawable.lb_ic_fast_rewind)))
        // With an empty map only Back and refresh remain, and refresh runs loadTorrents again.
        if (torrentList.length() == 0) {
            actions.set(ACTION_REFRESH.toInt(), Action(ACTION_REFRESH, "Обновить список", "", ContextCompat.getDrawable(requireContext(), androidx.leanback.R.drawable.lb_ic_loop)))
            return
        }
        // Each quality on offer uses ACTION_QUALITY plus its index in QUALITIES as both key and
        // id. For example, MP4 at index 1 gets 301. Absent qualities leave gaps and no button.
        QUALITIES.forEachIndexed { i, (key, label) ->
            if (torrentList.has(key)) actions.set(ACTION_QUALITY.toInt() + i, Action(ACTION_QUALITY + i, label, key))
        }
    }

    private fun onAction(id: Long) {
        // ACTION_WAIT has no branch, so pressing it does nothing. In the last branch, id 302 maps
        // back to QUALITIES[2], the SD key.
        when (id) {
            ACTION_WATCH, ACTION_REFRESH -> loadTorrents()
            ACTION_BACK -> setupActions()
            ACTION_WATCHED -> markWatched(true)
            ACTION_UNWATCHED -> markWatched(false)
            in ACTION_QUALITY until ACTION_QUALITY + QUALITIES.size -> sendIntent(QUALITIES[(id - ACTION_QUALITY).toInt()].first)
        }
    }

    private fun loadTorrents() {
        lifecycleScope.launch(Dispatchers.IO) {
            // The map is replaced on IO and read on the main thread after withContext.
            torrentList = Api().getTorrentList(mEpisode.id)
            withContext(Dispatchers.Main) {
                if (torrentList.length() > 0) {
                    play()
                } else {
                    // Without a list the site's own page is shown; it returns the tracker address.
                    val intent = Intent(requireContext(), WebActivity::class.java)
                    intent.data = Uri.parse("https://${SharedPrefs.wwwHost}/v_search.php?a=${mEpisode.id}")
                    // WEB_REQUEST tags this call so that onActivityResult can pick out its result.
                    startActivityForResult(intent, WEB_REQUEST)
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The link comes back as the result intent's data. A cancel, another request code or a
        // missing link leaves the screen unchanged.
        val link = data?.data?.toString()
        if (requestCode == WEB_REQUEST && resultCode == Activity.RESULT_OK && link != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                // getTorrentList2 builds the map from the returned link. If it is empty, play ends
                // in setupQualityActions, which offers refresh.
                torrentList = Api().getTorrentList2(link)
                withContext(Dispatchers.Main) { play() }
            }
        }
    }

    /**
     * With a quality chosen in the settings the torrent goes out at once; when the site lacks it,
     * a lower one is taken if the settings allow. Otherwise the qualities are offered.
     */
    private fun play() {
        // Gives -1 when the setting matches none of the QUALITIES keys, which skips the automatic
        // send.
        val preferred = QUALITIES.indexOfFirst { it.first == SharedPrefs.autoPlayQuality }
        if (preferred >= 0) {
            val lowAllowed = SharedPrefs.appPrefs.getBoolean("auto_play_low", false)
            // Because QUALITIES runs best first, drop keeps the preferred quality and every lower
            // one. For example, preferred MP4 with low allowed tries MP4 then SD; without that
            // setting it tries only MP4.
            val candidates = if (lowAllowed) QUALITIES.drop(preferred) else listOf(QUALITIES[preferred])
            // The first candidate in torrentList is sent and play returns. With none present, the
            // choice falls to the quality actions.
            candidates.firstOrNull { torrentList.has(it.first) }?.let {
                sendIntent(it.first)
                return
            }
        }
        setupQualityActions()
    }

    private fun sendIntent(quality: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.putExtra("title", "${mEpisode.seriesTitleRu} / ${mEpisode.episodeTitleRu} / $quality")
        intent.putExtra("poster", SharedPrefs.imageHost + mEpisode.thumbnail)
        // getString throws for an absent key. play and the quality actions pass only keys that
        // torrentList held when they checked it.
        intent.setDataAndType(Uri.parse(torrentList.getString(quality)), "application/x-bittorrent")
        // Without an app that opens torrent data, only a toast appears: the episode, the actions
        // and the activity result stay unchanged.
        if (requireContext().packageManager.queryIntentActivities(intent, 0).isEmpty()) {
            App.makeToast("Нет приложения для открытия torrent файлов.")
            return
        }
        startActivity(intent)
        // After the torrent is sent, the screen goes back to the default actions.
        setupActions()
        mEpisode.used()
        // The changed episode is stored. On Google TV with API 26 or later it is also put into the
        // Watch Next row.
        lifecycleScope.launch(Dispatchers.IO) {
            database.episodes().insertReplace(mEpisode)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Utils.isGoogleTv())
                TvLauncherUtils.upsertWatchNext(requireContext(), mEpisode)
        }
        // RESULT_OK tells the caller the episode changed, even when it is not marked watched.
        requireActivity().setResult(Activity.RESULT_OK)
        // An episode already marked is left alone. Otherwise autoWatched marks it at once, else
        // showWatchDialog asks first, and with both off nothing happens.
        when {
            mEpisode.watched -> {}
            SharedPrefs.autoWatched -> markWatched(true)
            SharedPrefs.showWatchDialog -> AlertDialog.Builder(requireContext())
                .setMessage("Отметить серию как просмотренную?")
                .setPositiveButton(android.R.string.ok) { _, _ -> markWatched(true) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    private fun markWatched(watched: Boolean) {
        // The mark and the actions change at once on the main thread; the site call and the
        // database write follow on IO.
        mEpisode.watched = watched
        setupActions()
        requireActivity().setResult(Activity.RESULT_OK)
        lifecycleScope.launch(Dispatchers.IO) {
            // The site call's result is not checked, and the row is stored after it either way.
            Api().setWatched(mEpisode.id, watched)
            database.episodes().insertReplace(mEpisode)
            // Only marking watched touches Watch Next, by removing the episode; unmarking does not
            // add it back.
            if (watched && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Utils.isGoogleTv())
                TvLauncherUtils.removeFromWatchNext(requireContext(), mEpisode)
        }
    }

    companion object {
        private const val ARG = "episode"
        private const val WEB_REQUEST = 1111
        /**
         * Action ids. ACTION_QUALITY is a base, and quality ids run from it to one below
         * ACTION_QUALITY plus QUALITIES.size, 300 to 302 here.
         */
        const val ACTION_WATCH = 1L
        const val ACTION_WATCHED = 2L
        const val ACTION_UNWATCHED = 3L
        const val ACTION_WAIT = 5L
        const val ACTION_BACK = 100L
        const val ACTION_REFRESH = 200L
        const val ACTION_QUALITY = 300L

        /** The site's quality keys, best first, with the labels of their actions. */
        val QUALITIES = listOf("1080" to "FHD", "MP4" to "MP4", "SD" to "SD")

        /**
         * The episode travels as a Parcelable under ARG, and onCreate reads it back with
         * BundleCompat.
         */
        fun newInstance(ep: Episode) = EpisodeDetailsFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG, ep) }
        }
    }
}
