/*
 * Rotates an activity's leanback background through a list of image URLs. setBackgroundUri stores
 * the list and starts a Timer. Every five minutes the timer's task picks a random URL on the main
 * thread and calls updateBackground, which loads it through Coil, cropped to the real display
 * size. stop cancels the timer and releases the BackgroundManager; after that only startLoop
 * restarts it, because mStarted stays true.
 */
package ru.norlanor.lostfilmtv.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import androidx.leanback.app.BackgroundManager
import coil.Coil
import coil.request.ImageRequest
import coil.size.Scale
import coil.target.Target
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import jp.wasabeef.transformers.coil.CropTransformation

class BGManager(private val mActivity: Activity) {

    private val mHandler = Handler(Looper.getMainLooper())
    private var mBackgroundTimer: Timer? = null
    private var mBackgroundUrl: String? = null
    private var mBgList: List<String>? = null
    private var mStarted = false
    private lateinit var mMetrics: DisplayMetrics
    private lateinit var mBackgroundManager: BackgroundManager

    /**
     * Timer runs this on its own thread, so the work is posted to the main looper; an empty list
     * makes random() throw there.
     */
    private inner class UpdateBackgroundTask : TimerTask() {
        override fun run() {
            mHandler.post {
                mBgList?.let {
                    val rnd = it.indices.random()
                    updateBackground(it[rnd])
                }
            }
        }
    }

    /**
     * Attaches to the window only once per activity; getRealMetrics gives the full display size
     * that is used for cropping.
     */
    init {
        mBackgroundManager = BackgroundManager.getInstance(mActivity)
        mBackgroundManager.setAutoReleaseOnStop(true)
        if (!mBackgroundManager.isAttached) {
            mBackgroundManager.attach(mActivity.window)
        }
        mMetrics = DisplayMetrics()
        mActivity.windowManager.defaultDisplay.getRealMetrics(mMetrics)
    }

    fun stop() {

        if (mBackgroundTimer != null) {
            mBackgroundTimer!!.cancel()
            mBackgroundTimer = null
        }
        mBackgroundManager.release()
    }

    fun startLoop() {
        startBackgroundTimer()
    }

    /**
     * An empty list makes random() throw; once the timer is running, later calls only swap the
     * list that the next tick reads.
     */
    fun setBackgroundUri(bgUri: List<String>) {
        mBgList = bgUri
        val rnd = bgUri.indices.random()
        mBackgroundUrl = bgUri[rnd]
        if (!mStarted) startBackgroundTimer()
    }

    fun updateBackground(link: String) {
        val width = mMetrics.widthPixels
        val height = mMetrics.heightPixels

        val request = ImageRequest.Builder(mActivity.baseContext)
            .data(link)
            .target(object : Target {
                override fun onStart(placeholder: Drawable?) {

                }

                override fun onSuccess(result: Drawable) {
                    mBackgroundManager.drawable = result
                }

                // A failed load clears the image and shows plain black.
                override fun onError(error: Drawable?) {
                    mBackgroundManager.drawable = null
                    mBackgroundManager.setColor(Color.BLACK)
                }

            })
            .crossfade(true)
            .transformations(
                CropTransformation(
                    mMetrics.widthPixels,
                    mMetrics.heightPixels
                )
            )
            .size(width, height)
            .scale(Scale.FILL)
            .build()
        Coil.imageLoader(mActivity.baseContext).enqueue(request)
    }


    /**
     * The first start ticks at once; a restart cancels the old timer and waits 1000 ms, then the
     * task repeats every 300,000 ms.
     */
    private fun startBackgroundTimer() {
        var delay = 0L
        if (mBackgroundTimer != null) {
            mBackgroundTimer!!.cancel()
            delay = 1000L
            mStarted = false
        }
        mStarted = true
        mBackgroundTimer = Timer()
        mBackgroundTimer!!.schedule(
            UpdateBackgroundTask(),
            delay,
            TimeUnit.MINUTES.toMillis(5)
        )
    }
}
