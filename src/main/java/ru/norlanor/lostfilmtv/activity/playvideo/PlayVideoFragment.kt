/*
 * Plays one video in a leanback player and lists related videos beneath the transport controls.
 * onCreate builds the transport glue, loads the chosen video into it, then queries the database
 * off the main thread for the row of other videos. Once the player reports it is prepared, a seek
 * provider is installed, playback starts and the controls are hidden. Picking a video from the row
 * opens a new player activity for it and closes this one. Playback ends the activity when it
 * completes.
 */
package ru.norlanor.lostfilmtv.activity.playvideo

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle

import androidx.leanback.app.VideoSupportFragment
import androidx.leanback.app.VideoSupportFragmentGlueHost
import androidx.leanback.media.MediaPlayerAdapter
import androidx.leanback.media.PlaybackGlue
import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.PlaybackSeekDataProvider
import androidx.lifecycle.lifecycleScope

import coil.Coil
import coil.request.ImageRequest
import coil.target.Target

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.norlanor.lostfilmtv.activity.details.serie.presenter.VideoPresenter
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Video
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.utils.Utils

class PlayVideoFragment : VideoSupportFragment() {

    private lateinit var playerGlue: PlaybackTransportControlGlue<MediaPlayerAdapter>

    private lateinit var mVideo: Video

    private lateinit var mVideoList: List<Video>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The launching intent must carry a Video under the "video" extra; if it is absent the
        // cast to a non-null Video throws.
        mVideo = requireActivity().intent.extras?.get("video") as Video

        // The callback bodies use playerGlue, which is only assigned after this block, so they
        // rely on firing later, once preparation finishes.
        val transportGlue = PlaybackTransportControlGlue(activity, MediaPlayerAdapter(activity)).apply {
            host = VideoSupportFragmentGlueHost(this@PlayVideoFragment)

            addPlayerCallback(object : PlaybackGlue.PlayerCallback() {
                override fun onPreparedStateChanged(glue: PlaybackGlue?) {
                    if (glue!!.isPrepared) {
                        // One seek position per second of the video
                        playerGlue.seekProvider = object : PlaybackSeekDataProvider() {
                            override fun getSeekPositions(): LongArray {
                                // With n = duration / 1000 + 1 slots, slot i maps to i * duration
                                // / n milliseconds; for a duration of 3500 that gives n = 4 and
                                // positions 0, 875, 1750 and 2625.
                                return LongArray((this@apply.duration / 1000 + 1).toInt()).mapIndexed { index, _ ->
                                    index * this@apply.duration / this@apply.duration.div(1000).plus(1).toInt()
                                }.toLongArray()
                            }
                        }
                        playerGlue.play()
                        hideControlsOverlay(true)
                    }
                }

                override fun onPlayCompleted(glue: PlaybackGlue?) {
                    // The activity closes only if the glue is no longer playing when completion is
                    // reported.
                    if (!glue!!.isPlaying) {
                        requireActivity().finish()
                    }
                }
            })
            playWhenPrepared()
        }

        // playerGlue must be set before preparePlayer, which reads it.
        playerGlue = transportGlue
        preparePlayer(mVideo)


        // The database runs on the IO dispatcher, and the adapter is set back on the main thread,
        // so the controls row appears only after the query returns.
        lifecycleScope.launch(Dispatchers.IO) {
            // The query gets the current video's series and title. A null result becomes an empty
            // list.
            LFDatabase.getInstance(requireContext()).videos().findBySeriesIdExcept(mVideo.series, mVideo.title).let { mVideoList = it ?: emptyList() }
            withContext(Dispatchers.Main) { setAdapter(buildRowVideo(mVideoList)) }
        }
    }

    private fun buildRowVideo(videoList: List<Video>): ArrayObjectAdapter {
        val classPresenterSelector = ClassPresenterSelector().apply {
            // The controls row's own class is mapped to the glue's row presenter so it renders as
            // transport controls, while ListRow gets the standard list presenter.
            addClassPresenter(playerGlue.controlsRow?.javaClass, playerGlue.playbackRowPresenter)
            addClassPresenter(ListRow::class.java, ListRowPresenter())
        }

        return ArrayObjectAdapter(classPresenterSelector).apply {
            add(playerGlue.controlsRow!!)

            // With no other videos, the adapter holds only the controls row and no click listener
            // is installed.
            if (videoList.isNotEmpty()) {
                val headerItem = HeaderItem("Видео")
                val adapter = Utils.copyIntoArrayObjectAdapter(videoList, ArrayObjectAdapter(VideoPresenter()))
                add(ListRow(headerItem, adapter))

                setOnItemViewClickedListener(OnItemViewClickedListener { _, item, _, _ ->
                    if (item is Video) {
                        // Playback is paused before the new player activity starts; this task is
                        // then finished and removed so the players don't stack.
                        playerGlue.pause()
                        val intent = Intent(activity, PlayVideoActivity::class.java)
                        intent.putExtra("video", item)
                        requireActivity().startActivity(intent)
                        requireActivity().finishAndRemoveTask()
                    }
                })
            }
        }
    }

    private fun preparePlayer(video: Video) {
        playerGlue.title = video.title
        playerGlue.subtitle = video.desc

        // Artwork loads asynchronously and is applied only on success; start and error callbacks
        // do nothing, so failed art leaves the player without an image.
        val request = ImageRequest.Builder(requireContext())
                .target(object : Target {
                    override fun onStart(placeholder: Drawable?) {}
                    override fun onError(error: Drawable?) {}
                    override fun onSuccess(result: Drawable) {
                        playerGlue.art = result
                    }
                })
                .data(SharedPrefs.imageHost + video.img)
                .build()
        Coil.imageLoader(requireContext()).enqueue(request)

        // The player is given the video's highest-quality link; playWhenPrepared makes it start as
        // soon as this source is ready.
        playerGlue.playerAdapter.setDataSource(Uri.parse(video.maxQualityLink))
    }

    override fun onPause() {
        super.onPause()
        playerGlue.pause()
    }
}
