/*
 * Sets up process-wide state when the application starts and supplies the Coil image loader.
 * onCreate stores the application context behind the static App.context, initialises SharedPrefs
 * with it and installs a persistent cookie store as the default java.net cookie handler.
 * App.context must not be read before onCreate has run, because the lateinit field would throw.
 */
package ru.norlanor.lostfilmtv.app

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.util.DebugLogger
import okhttp3.OkHttpClient
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.utils.http.PersistentCookieStore

class App : Application(), ImageLoaderFactory {
    override fun onCreate() {
        super.onCreate()
        contextApp = applicationContext
        SharedPrefs.getInstance(context)

        CookieHandler.setDefault(CookieManager(PersistentCookieStore(), CookiePolicy.ACCEPT_ALL))
    }

    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(applicationContext)
            .memoryCache {
                // The cache takes at most a quarter of the app's available memory; with READ_ONLY
                // below, images are read from this cache but new results are not written to it.
                MemoryCache.Builder(applicationContext).maxSizePercent(0.25).build()
            }
            .diskCache {
                DiskCache.Builder()
                    .directory(cacheDir.resolve("image_cache"))
                    .maxSizePercent(0.02)
                    .build()
            }
            .memoryCachePolicy(CachePolicy.READ_ONLY)
            .diskCachePolicy(CachePolicy.ENABLED)
            .networkCachePolicy(CachePolicy.ENABLED)
            .crossfade(true)
            .logger(DebugLogger())
            .okHttpClient {
                OkHttpClient.Builder()
                    .build()
            }
            .build()
    }

    companion object {
        private lateinit var contextApp: Context
        val context: Context
            get() = contextApp

        fun makeToast(txt: String, duration: Int = Toast.LENGTH_LONG) {
            // Posting to the main looper lets any thread, including the background coroutines,
            // show a toast.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(context, txt, duration).show()
            }
        }
    }
}
