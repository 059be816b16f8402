/*
 * Shows one episode's details. onCreate reads the episode id from the launching intent and hands a
 * database-backed repository plus that id to the view model. It then collects the view model's
 * episode flow and draws each non-null emission at once. When the episode has no description yet,
 * it is also filled in from the network, saved back through the view model and redrawn. The watch
 * button fetches a torrent list off the main thread, lets the user pick a quality, and passes the
 * chosen link to an app that opens bittorrent data.
 */
package ru.norlanor.lostfilmtv.mobile.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import coil.load
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Episode
import ru.norlanor.lostfilmtv.database.entity.EpisodeRepository
import ru.norlanor.lostfilmtv.databinding.MobileDetailActivityBinding
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import java.util.concurrent.TimeUnit

class DetailActivity : AppCompatActivity() {

    /**
     * Lazy, so the intent is read only once the activity has one. A missing extra yields an empty
     * string instead of null.
     */
    private val episodeId by lazy {
        intent.getStringExtra(EPISODE_ID).orEmpty()
    }

    lateinit var binding: MobileDetailActivityBinding
    val viewModel : DetailViewModel by viewModels()


    companion object{
        const val EPISODE_ID = "eid"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = MobileDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initializeViewModel()
        setupUI()
        observeViewModel()
    }

    private fun initializeViewModel() {
        val database = LFDatabase.getInstance(applicationContext)
        val repository = EpisodeRepository(database.episodes())
        viewModel.initialize(repository, episodeId)
    }

    private fun setupUI() {
        // After enableEdgeToEdge the content would sit under the status and navigation bars, so
        // their insets become padding. Returning the insets unconsumed lets child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mobile_detail)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Runs for the lifetime of lifecycleScope. Null emissions are ignored. Each episode is
            // drawn immediately by bindEpisodeData, while update may fetch missing details in the
            // background.
            viewModel.episode.collect { episode ->
                episode?.let {
                    update(episode)
                    bindEpisodeData(it)
                }
            }
        }
    }

    internal fun update(ep: Episode) {
        lifecycleScope.launch(Dispatchers.IO) {
            // Only an episode without a description is fetched, so once one is stored, later
            // emissions skip the network. The season entry 999 is never fetched.
            if (ep.episode != 999 && ep.description == null) {
                ep.apply {
                    Api().getEpisodeInfo(link).apply {
                        if (has("desc")) description = optString("desc")
                        // The regex needs digits followed by a space. For example, "42 мин"
                        // matches "42 ", which is trimmed to 42 and stored as 2,520,000 ms. With
                        // no match, the stored duration is left unchanged.
                        if (has("runtime")) optString("runtime").let {
                            "(\\d+) ".toRegex().find(it)?.value
                        }?.takeIf(String::isNotEmpty)?.run {
                            playbackDurationMillis = TimeUnit.MINUTES.toMillis(trimEnd().toLong())
                        }
                    }
                }
                viewModel.update(ep)
                // Views may only be touched on the main thread, so the fetched text is applied
                // after switching back from IO.
                withContext(Dispatchers.Main) {
                    binding.episodeOverview.text = ep.description?.takeIf { it.isNotBlank() } ?: "Описание отсутствует"
                    binding.runtime.text = ep.playbackDurationMillis?.let {
                        TimeUnit.MILLISECONDS.toMinutes(it).toString() + " мин."
                    } ?: ""
                }
            }
        }
    }

    internal fun bindEpisodeData(episode: Episode) {
        binding.apply {
            episodeTitle.text = episode.episodeTitleRu
            // Episode 999 shows only the season number
            episodeNumber.text = if (episode.episode == 999) "S" + episode.season.toString()
                .padStart(2, '0') else "S" + episode.season.toString().padStart(2, '0') + "E" + episode.episode.toString().padStart(2, '0')

            // Whole minutes only: 2,750,000 ms shows as "45 мин.". A null duration clears the
            // field.
            runtime.text = episode.playbackDurationMillis?.let {
                TimeUnit.MILLISECONDS.toMinutes(it).toString() + " мин."
            } ?: ""

            airDate.text = episode.releaseDate
            // The rating is halved for the bar, so 8 shows as 4; "--" (no rating yet) shows as 0.
            ratingBar.rating = if (episode.rating == "--") 0f else (episode.rating.toFloat()/2)

            // The episode photo is preferred, and the thumbnail is used only when the photo is
            // null. Both are paths appended to the configured image host.
            episode.photo?.let {
                episodePoster.load(SharedPrefs.imageHost+it) {
                    crossfade(true)
                    placeholder(R.drawable.banner)
                }
            } ?: episodePoster.load(SharedPrefs.imageHost+episode.thumbnail) {
                crossfade(true)
                placeholder(R.drawable.banner)
            }

            episodeOverview.text = episode.description?.takeIf { it.isNotBlank() } ?: "Описание отсутствует"
            director.text = episode.seriesTitleRu
            watchButton.setOnClickListener { v ->
                val ctx = v.context
                // The torrent request runs on IO. The dialog and toast are built on Main
                // afterwards.
                lifecycleScope.launch(Dispatchers.IO) {
                    Api().getTorrentList(episode.id).run {
                        withContext(Dispatchers.Main) {
                            if (length() > 0) {
                                MaterialAlertDialogBuilder(ctx, com.google.android.material.R.style.Theme_MaterialComponents_DayNight_Dialog_Alert)
                                    .setTitle("Выбор качества")
                                    .run {
                                        // Each key of the returned JSON object is a quality label
                                        // shown in the dialog. The chosen key's string value is
                                        // used as the link.
                                        val titles = keys().asSequence().toMutableList().toTypedArray()
                                        setItems(titles){ _, i ->
                                            sendIntent(ctx, getString(titles[i]))
                                        }.create().show()
                                    }
                            } else {
                                // An empty list clears the stored login flag and tells the user
                                // the torrent list could not be loaded.
                                SharedPrefs.logged = false
                                App.makeToast("Не удалось получить список торрентов")
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Before starting the ACTION_VIEW intent, it asks the package manager whether any activity
     * accepts a bittorrent URI. If none does, it shows a toast instead of starting the intent.
     */
    internal fun sendIntent(ctx : Context, link : String){
        Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(link), "application/x-bittorrent")
        }.also{
            val manager = ctx.packageManager
            val info = manager.queryIntentActivities(it, 0)
            if (info.isNotEmpty()) {
                ctx.startActivity(it)
            } else {
                App.makeToast("Нет приложений для открытия torrent")
            }
        }
    }
}
