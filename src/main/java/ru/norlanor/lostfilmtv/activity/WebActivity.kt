/*
 * Hosts the site's pages in a WebView so the user can log in, and hands the tracker address back
 * to the calling activity. onCreate copies stored cookies into the WebView's CookieManager and
 * loads the URL from the starting intent. As pages start or navigation is intercepted, the WebView
 * cookies are read back, and storeCookie replaces the persistent store with them and records any
 * lf_session value in SharedPrefs. Once a tracker URL is reached, it becomes the activity result
 * and the screen closes. logString collects timestamped steps and is shown in logStr.
 */
package ru.norlanor.lostfilmtv.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import java.net.HttpCookie
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.norlanor.lostfilmtv.databinding.ActivityWebBinding
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import ru.norlanor.lostfilmtv.utils.http.PersistentCookieStore

class WebActivity : AppCompatActivity() {
    private lateinit var binding: ActivityWebBinding
    private lateinit var cookieDomain: String
    private lateinit var cookieManager: CookieManager
    /**
     * Captured when the activity is constructed, before any page loads, so the tracker step can
     * log whether the session changed.
     */
    private val oldSession = SharedPrefs.sessionCookie

    /**
     * Only copied to the logStr view when a session cookie is stored or the tracker page opens.
     */
    private var logString = ""

    /** The tracker address once it is found; a later result keeps it. */
    private var result: Intent? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.logStr.setBackgroundColor(Color.GRAY)
        logString += "[${getTime()}] Начали. Сайт: ${SharedPrefs.wwwHost} Сессия ${oldSession.length}\n"

        // Without intent data, nothing is loaded and the cookie fields stay uninitialized.
        val data = intent.data ?: return
        cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true)
        cookieManager.flush()

        // Copy the stored cookies into the WebView
        cookieDomain = SharedPrefs.wwwHost.replace("www.", "")
        PersistentCookieStore().cookies.forEach {
            cookieDomain = SharedPrefs.wwwHost.replace("www.", "")
            cookieManager.setCookie(".$cookieDomain", it.toString())
        }

        // Remote WebView debugging is on only in debuggable builds.
        WebView.setWebContentsDebuggingEnabled(
            (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            webViewClient = object : WebViewClient() {
                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    val cookies = cookieManager.getCookie(cookieDomain)
                    storeCookie(cookies)
                    return true
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    // A non-redirect request to this host is taken as the result URL. The activity
                    // finishes, but returning false below still lets the load start.
                    if (request.url.host == "insearch.site" && !request.isRedirect) {
                        result =
                            Intent().also { it.data = request.url }
                        setResult(Activity.RESULT_OK, result)
                        finishAfterTransition()
                    }
                    // On main-site pages other than login, the fresh cookies are saved and the
                    // session id is looked up again.
                    if (request.url.host == "www.lostfilm.tv" && !request.url.toString()
                            .contains("/login")
                    ) {
                        CookieManager.getInstance().flush()
                        logString += "[${getTime()}] Перезаписываем урл ${
                            request.url.toString().replace(Regex("h=([a-f0-9])+"), "h=HASH")
                        }.\n"
                        val cookie =
                            cookieManager.getCookie("https://www.lostfilm.tv")
                        if (cookie != null) {
                            cookieDomain = SharedPrefs.wwwHost.replace("www.", "")
                            storeCookie(cookie)
                            Api().findSessionId(null)
                        }
                        // Sets the result only once a session is known. result may still be null
                        // here.
                        if (SharedPrefs.sessionCookie != "") {
                            setResult(Activity.RESULT_OK, result)
                        }
                    }
                    // false lets the WebView load every intercepted request itself.
                    return false
                }

                // Runs at the start of each page load, so cookies are saved after every
                // navigation, including redirects.
                override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    CookieManager.getInstance().flush()
                    val cookie =
                        cookieManager.getCookie("https://www.lostfilm.tv")
                    if (cookie != null) {
                        logString += "[${getTime()}] Открыли страницу ${
                            url.replace(Regex("h=([a-f0-9])+"), "h=HASH")
                        }, есть печеньки. Сохраняем.\n"
                        cookieDomain = SharedPrefs.wwwHost.replace("www.", "")
                        storeCookie(cookie)
                    }
                    // Tracker page reached: return its URL and close shortly after
                    if (url.contains("/V/?")) {
                        logString += "[${getTime()}] Открыли трекер. Сессии ${SharedPrefs.sessionCookie == oldSession}\n"
                        logString += "[${getTime()}] ФИНИШ\n"
                        binding.logStr.text = logString
                        result =
                            Intent().also { it.data = Uri.parse(url) }
                        setResult(Activity.RESULT_OK, result)
                        // The 5000 ms delay keeps the final log visible before the activity
                        // closes.
                        postDelayed({ finishAfterTransition() }, 5000)
                    }
                }
            }
            logString += "[${getTime()}] Открываем сайт $data. Сессия ${SharedPrefs.sessionCookie.length}\n"
            loadUrl(data.toString())
        }
    }

    private fun getTime(): String =
        SimpleDateFormat("hh:mm:ss a", Locale.getDefault()).format(Date())

    /**
     * Replaces the whole persistent store with the cookies in a "name=value; name2=value2" string.
     * Null or blank input leaves the store untouched.
     */
    private fun storeCookie(cookieStr: String?) {
        if (cookieStr.isNullOrBlank()) return
        val uri = URI.create("https://$cookieDomain")
        val store = PersistentCookieStore()
        // Clearing first makes the store mirror only the latest cookie string.
        store.removeAll()
        cookieStr.split(";").forEach { c ->
            HttpCookie.parse(c).forEach {
                it.apply {
                    // Each cookie is forced onto the bare domain and the root path, so every
                    // stored cookie is sent for all paths on that domain.
                    domain = ".$cookieDomain"
                    path = "/"
                    store.add(uri, this)
                    if (it.name == "lf_session") {
                        // The setting is cleared, the result is set, and then the new session
                        // value is written.
                        SharedPrefs.sessionCookie = ""
                        setResult(Activity.RESULT_OK, result)
                        SharedPrefs.sessionCookie = this.toString()
                        logString += "[${getTime()}] Есть сессия. Размер ${SharedPrefs.sessionCookie.length}\n"
                        binding.logStr.text = logString
                    }
                }
            }
        }
    }
}
