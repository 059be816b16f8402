/*
 * Runs as a WorkManager job that refreshes the series catalogue and then the series launcher
 * channel. synchronize pages through the API's series list and saves each entry. It then fetches
 * missing details for each stored series unless this is the first run, and rebuilds the channel
 * from the database. doWork reports failure on any exception and success otherwise.
 */
package ru.norlanor.lostfilmtv.worker

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.database.entity.Series
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.utils.TvLauncherUtils
import ru.norlanor.lostfilmtv.utils.Utils

class SeriesSynchronizer(val context: Context, private val params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        Log.i(TAG, params.toString())
        // Any exception from synchronize becomes Result.failure rather than a retry.
        return try {
            synchronize(context)
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }

    companion object {
        const val TAG = "SeriesParcer"
        val db = LFDatabase.getInstance(App.context)

        private fun fetchSeriesFromSite() {
            var shouldLoad = true
            var offset = 0
            // A page of exactly 20 entries is taken to mean more follow; a shorter page or a null
            // response ends the loop. For pages of 20, 20 and 7 it requests offsets 0, 20 and 40
            // and stops with offset 47.
            while (shouldLoad) {
                val list = Api().getSeriesList(offset)
                list?.let {
                    offset += it.length()
                    shouldLoad = it.length() == 20
                    for (i in 0 until it.length()) {
                        // Each entry is saved with updateAll as soon as it is built; not_favorited
                        // is true whenever that key is present, whatever its value.
                        it.optJSONObject(i).let { obj ->
                            Series(
                                id = obj.optString("id"),
                                rating = obj.optDouble("rating"),
                                title = obj.optString("title"),
                                title_orig = obj.optString("title_orig"),
                                date = obj.optString("date"),
                                link = obj.optString("link"),
                                alias = obj.optString("alias"),
                                not_favorited = obj.has("not_favorited"),
                                genres = obj.optString("genres"),
                                channels = obj.optString("channels"),
                                status = obj.optString("status"),
                                status_auto = obj.optInt("status_auto"),
                                status_season = obj.optString("status_season")
                            ).also {series ->db.series().updateAll(series)}
                        }
                    }
                    Log.d(TAG, "fetched ${it.length()} offset=$offset")
                } ?: run {
                    shouldLoad = false
                }
            }

        }

        private fun fetchMoreInfo() {
            db.series().findAll().forEach {
                if (it.needInfo()) {
                    Log.e(TAG, "needInfo: ${it.title}")
                    val info = Api().getSeriesInfo(it.link)
                    // Unlike SeasonSynchronizer, desc is split without checking for the marker
                    // word, so when it is absent both plot and description get the full text.
                    it.plot = info.optString("desc").split("Сюжет").last()
                    it.description = info.optString("desc").split("Сюжет").first()
                    it.type = info.optString("type")
                    it.country = info.optString("country")
                    db.series().insert(it)
                }
            }
        }

        fun synchronize(context: Context) {
            Log.d(TAG, "Start synchronize")
            fetchSeriesFromSite()

            // Per-series detail fetching is skipped while the first-run flag is set.
            if (!SharedPrefs.firstRun) {
                fetchMoreInfo()
            }
            updateChannel(context)

            Log.d(TAG, "End synchronize")
        }

        fun updateChannel(ctx: Context) {
            db.series().findAll().let { it ->
                if (it.isNotEmpty()) {
                    // The channel is only touched on Google TV above Android 7.1, API 25.
                    if (Utils.isGoogleTv() && Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                        // Sorting by numeric date then id and reversing puts the latest date
                        // first, with the higher id first on ties; a date or id that is not an
                        // integer throws, which doWork turns into failure. Only not_favorited
                        // series are kept, and at most 15 go to channel 4.
                        it.sortedWith(compareBy({ it.date.toInt() }, { it.id.toInt() })).reversed().filter { it.not_favorited }.let { item ->
                            if (SharedPrefs.appPrefs.getBoolean("chserie_hide_not_started", false)) {
                                TvLauncherUtils.upsertSeriesChannel(
                                    4,
                                    ctx,
                                    item.filter { it.status_auto != 5 }.take(15),
                                    true
                                )
                            } else {
                                TvLauncherUtils.upsertSeriesChannel(
                                    4,
                                    ctx,
                                    item.take(15),
                                    true
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
