/*
 * Wraps the site's HTTP endpoints (HTML pages and form-posted AJAX calls) behind one shared Fuel
 * client. The companion object owns that FuelManager and a process-wide cookie map: interceptors
 * copy every Set-Cookie into the map and replay the map on later requests. It also picks the
 * mirror host, either from the mirror list or from preferences, and derives the image host from
 * the mirror's home page. Instances take that shared client at construction and combine blocking
 * calls (getHTML, getAll, login) with callback-based ones (getHTMLAsync, setWatched, siteSearch).
 * Many actions first call findSessionId to refresh the session token that is sent with AJAX posts.
 */
package ru.norlanor.lostfilmtv.providers

import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.webkit.URLUtil
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.fuel.json.responseJson
import com.github.kittinunf.result.Result
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.utils.SharedPrefs
import java.io.ByteArrayInputStream
import java.net.HttpCookie
import java.util.concurrent.ConcurrentHashMap

class Api {
    companion object {
        private const val TAG = "Api"

        /**
         * Cookie name to the raw Set-Cookie string, with its attributes. Filled by
         * CookieResponseInterceptor and read by CookieRequestInterceptor on each request; it is
         * concurrent because Fuel callbacks run off the caller's thread.
         */
        val cookies = ConcurrentHashMap<String, String>()

        @Volatile
        private var instance: FuelManager? = null

        /**
         * Puts the persisted session cookie back into the map, replacing any lf_session received
         * during this run.
         */
        fun updateSessionCookie() {
            if (cookies.containsKey("lf_session")) cookies.remove("lf_session")
            cookies["lf_session"] = SharedPrefs.sessionCookie
        }

        /**
         * Asks the mirror list for the current mirror host. The plain-text body is the host
         * itself.
         */
        fun autoHost(showToast: Boolean = false, onSuccess: (Boolean) -> Unit) {
            "https://mirror-list.example/mirror.php".httpGet()
                .header(
                    "User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36"
                )
                .responseString { _, _, result ->
                    @Suppress("RedundantLambdaArrow")
                    when (result) {
                        is Result.Success -> {
                            val data = result.value
                            // Accepts the body only if it forms a valid https URL and is shorter
                            // than 20 characters; a 10-character host passes, while an HTML error
                            // page fails the length check.
                            if (URLUtil.isValidUrl("https://${data}") && data.length < 20) {
                                // changeHost is called only when the mirror differs, so the client
                                // and image host are rebuilt only on a real change.
                                if (SharedPrefs.wwwHost != data) {
                                    changeHost(data)
                                }
                                if (showToast) App.makeToast("Автоматически определеный хост: $data")
                                onSuccess(true)
                            } else {
                                if (showToast) App.makeToast("Ошибка получения зеркала. Проверьте доступ до mirror-list.example")
                                onSuccess(false)
                            }
                        }
                        is Result.Failure -> Log.e(TAG, result.error.message, result.error.exception)
                    }
                }
        }

        /**
         * Fetches the mirror's home page and takes the host of the first src containing
         * "//static." as the image host. The callback reports whether the page loaded and parsed.
         */
        fun imgHost(res: (Boolean) -> Unit) {
            init().get("https://${SharedPrefs.wwwHost}")
                .header(
                    "User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36"
                )
                .responseString { _, _, result ->
                    when (result) {
                        is Result.Success -> {
                            val html = result.get()
                            try {
                                val doc = Jsoup.parse(html)
                                val imageSrc = doc.getElementsByAttributeValueContaining("src", "//static.").first()?.attr("src")
                                // For src "//static.a.b/x.jpg", Uri.parse gives host "static.a.b".
                                // When no such element exists, the stored image host is left
                                // unchanged and the result is still true.
                                if (imageSrc != null) SharedPrefs.imageHost = Uri.parse(imageSrc).host.toString()
                                res(true)
                            } catch (_: Exception) {
                                // A parse failure falls back to a fixed default image host, the
                                // same as a request failure below.
                                SharedPrefs.imageHost = "static.lostfilm.top"
                                res(false)
                            }
                        }
                        is Result.Failure -> {
                            SharedPrefs.imageHost = "static.lostfilm.top"
                            Log.e("IMG", result.error.message, result.error.exception)
                            res(false)
                        }
                    }
                }
        }

        @Suppress("RedundantLambdaArrow")
        fun checkHost(onSuccess: () -> Unit, onFailure: () -> Unit) {
            try {
                imgHost(res = { res -> if (res) onSuccess() else onFailure() })
            } catch (e: Exception) {
                onFailure()
            }
        }

        /**
         * Repoints the shared client at a new mirror and persists it. init() may build the manager
         * here if none exists yet. The image host is refreshed afterwards because it is read from
         * the new mirror's page.
         */
        fun changeHost(mirror: String) {
            val manager = init()
            manager.basePath = "https://${mirror}"
            SharedPrefs.wwwHost = mirror
            instance = manager
            imgHost { }
        }

        /**
         * Lazily builds the shared FuelManager. Later calls return the cached instance without
         * locking.
         */
        fun init(): FuelManager {
            instance?.let { return it }
            synchronized(this) {
                // In auto mode the mirror lookup runs asynchronously, so this manager starts on
                // the stored host and is repointed later by changeHost if the mirror list returns
                // a different one.
                if (SharedPrefs.hostType == "auto") autoHost { }
                val manager = FuelManager().apply {
                    basePath = "https://${SharedPrefs.wwwHost}"
                    baseHeaders = mutableMapOf(
                        "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36",
                        "Referer" to "https://${SharedPrefs.wwwHost}"
                    )
                    // Both interceptors are attached once here, so every request made through this
                    // manager shares the cookie map.
                    addRequestInterceptor(CookieRequestInterceptor)
                    addResponseInterceptor(CookieResponseInterceptor)
                }
                instance = manager
                return manager
            }
        }

        // Adds stored cookies to requests, moving their domain to the current mirror host
        object CookieRequestInterceptor : ((Request) -> Request) -> (Request) -> Request {
            /**
             * Runs only for hosts containing "lostfilm." and only when cookies exist. Other
             * requests pass through unchanged.
             */
            override fun invoke(next: (Request) -> Request): (Request) -> Request {
                return { req ->
                    if (req.url.host.contains("lostfilm.") && cookies.isNotEmpty()) {
                        val mirrorDomain = req.url.host.replaceBefore(".lostfilm", "")
                        for (c in cookies) {
                            val cookie = HttpCookie.parse(c.value).first()
                            // Expired cookies are skipped but stay in the map until a new
                            // Set-Cookie overwrites them.
                            if (cookie.hasExpired()) {
                                continue
                            }
                            // A cookie whose domain matches the request host, or that has no
                            // domain, is sent as stored. A cookie set by another mirror has its
                            // domain text rewritten to the current mirror, so a session survives a
                            // host change.
                            if (cookie.domain == null || req.url.host.contains(cookie.domain)) {
                                req.appendHeader("Cookie", c.value)
                            } else {
                                req.appendHeader("Cookie", c.value.replace(cookie.domain, mirrorDomain))
                            }
                        }
                        next(req)
                    } else {
                        next(req)
                    }
                }
            }
        }

        // Stores cookies received from the server
        object CookieResponseInterceptor : ((Request, Response) -> Response) -> (Request, Response) -> Response {
            /**
             * Records each Set-Cookie header by cookie name, so a newer value replaces the older
             * one. The response itself is passed on unchanged.
             */
            override fun invoke(next: (Request, Response) -> Response): (Request, Response) -> Response {
                return { req: Request, res: Response ->
                    if (res.headers.containsKey("Set-Cookie")) {
                        val setCookie = res.headers.getValue("Set-Cookie")
                        if (setCookie.isNotEmpty()) {
                            for (cookie in setCookie) {
                                HttpCookie.parse(cookie)?.firstOrNull()?.let {
                                    // lf_session is also persisted so it survives a restart. The
                                    // Api init block puts it back into cookies.
                                    if (it.name == "lf_session") {
                                        SharedPrefs.sessionCookie = cookie
                                    }
                                    cookies[it.name] = cookie
                                }
                            }
                        }
                    }

                    next(req, res)
                }
            }
        }
    }

    /**
     * Property initializers run in order before the init block: the shared client is obtained
     * first, then sessionId is read once from preferences. findSessionId updates that snapshot
     * later.
     */
    private var apiClient = init()
    private var sessionId = SharedPrefs.sessionId

    init {
        // Restores the persisted session cookie so requests from a fresh process are sent as
        // logged in.
        if (SharedPrefs.sessionCookie.isNotEmpty()) cookies["lf_session"] = SharedPrefs.sessionCookie
    }

    /**
     * Reports the login page state through onResult: 1 when the captcha block is hidden, 2 when it
     * is shown, and 0 when the page request fails.
     */
    fun getLoginForm(onResult: (Int) -> Unit) {
        getHTMLAsync("/login", {
            val doc = Jsoup.parse(it)
            val divList = doc.selectFirst("div.sign-in-panel")
            if (divList != null) {
                val captcha = divList.select("div.need_captcha").attr("style")
                // The comparison is exact string equality on the style attribute, so any other
                // spacing or extra styles count as "captcha shown".
                if (captcha == "display:none") {
                    onResult(1)
                } else {
                    onResult(2)
                }
            }
        },
            {
                onResult(0)
            })
    }

    /**
     * Blocking login post that returns the parsed JSON reply, or null on failure. It must not run
     * on the main thread.
     */
    fun login(
        email: String,
        password: String,
        captcha: String
    ): JSONObject? {
        // need_captcha is "1" only when the user typed a captcha, and otherwise empty.
        val needCaptcha = if (captcha.isEmpty()) "" else "1"

        val params = listOf(
            "act" to "users",
            "type" to "login",
            "mail" to Uri.encode(email),
            "pass" to Uri.encode(password),
            "rem" to "1",
            "captcha" to captcha,
            "need_captcha" to needCaptcha
        )

        val (_, _, aResult) = apiClient.post("/ajaxik.users.php", params).responseJson()
        @Suppress("RedundantLambdaArrow")
        when (aResult) {
            is Result.Success -> {
                val obj = aResult.get().obj()
                Log.d(TAG, obj.toString(4))
                return obj
            }
            is Result.Failure -> {
                Log.e(TAG, aResult.error.message, aResult.error.exception)
                return null
            }
        }
    }

    /**
     * Blocking list fetch that retries the same request once when the first reply has no "data"
     * array. A second miss returns null.
     */
    fun getSeriesList(offset: Int = 0, sort: Int = 2, type: Int = 0): JSONArray? {
        val all = getAll(offset, sort, type)
        val dataArr = all?.obj()?.optJSONArray("data")
        return if (dataArr == null) {
            getAll(offset, sort, type)?.obj()?.optJSONArray("data")
        } else {
            dataArr
        }
    }

    fun getMoviesList(offset: Int = 0, sort: Int = 2, type: Int = 0): JSONArray? {
        val all = getAll(offset, sort, type, act = "movies")
        val dataArr = all?.obj()?.optJSONArray("data")
        return if (dataArr == null) {
            getAll(offset, sort, type, act = "movies")?.obj()?.optJSONArray("data")
        } else {
            dataArr
        }
    }

    /**
     * Builds the default search parameters and then appends the caller's filters. Pairs with blank
     * values are dropped, so unset filters are not sent. A filter that repeats a default key is
     * sent twice.
     */
    fun filterSerialList(offset: Int = 0, params: List<Pair<String, String>>): JSONArray? {
        val list = mutableListOf(
            "act" to "serial",
            "type" to "search",
            "o" to "$offset",
            "s" to "2",
            "t" to "0"
        )
        list.addAll(params)
        val newList = list.filterNot { it.second.isBlank() }
        Log.e(TAG, newList.toString())

        return apiClient.post("/ajaxik.php", newList).responseJson().third.fold(
            { it.obj().optJSONArray("data") },
            { null })
    }

    /**
     * Shared blocking request for serial and movie lists. o is the paging offset, s the sort and t
     * the type, all sent as strings. Returns null on any failure.
     */
    fun getAll(
        offset: Int = 0,
        sort: Int = 2,
        type: Int = 0,
        act: String = "serial"
    ): FuelJson? {
        val params = listOf(
            "act" to act,
            "type" to "search",
            "o" to "$offset",
            "s" to "$sort",
            "t" to "$type"
        )

        val (_, _, aResult) = apiClient.post("/ajaxik.php", params).responseJson()
        return when (aResult) {
            is Result.Success -> aResult.value
            is Result.Failure -> null
        }
    }


    private fun getLinkForTorrent(link: String): String? {
        @Suppress("NAME_SHADOWING") var link = link
        val doc = getHTML(link) ?: return null
        link = Jsoup.parse(doc).selectFirst("a")?.attr("href") ?: ""
        if (link.startsWith("http", ignoreCase = true))
            return link
        if (link.contains("&newbie=")) {
            return "https://${SharedPrefs.wwwHost}$link"
        }
        return null
    }

    /**
     * If the page has a link in the general inner box, it follows "/V/" plus that href on the
     * current mirror and uses that page instead. It keeps the original document when the fetch
     * fails, is empty, or returns the literal "session_expired".
     */
    private fun findFullSeasonLink(doc: Document): Document {
        if (doc.selectFirst("body > div.inner-box > div > div.inner-box.general > a") != null) {
            val href =
                doc.selectFirst("body > div.inner-box > div > div.inner-box.general > a")?.attr("href")
            val html = getHTML("https://${SharedPrefs.wwwHost}/V/$href")
            if (!html.isNullOrEmpty() && html != "session_expired")
                return Jsoup.parse(html)
        }
        return doc
    }

    /**
     * Returns an empty JSONObject when no torrent link is found, so callers always get an object.
     */
    fun getTorrentList(episodeID: String): JSONObject {
        val link = getLinkForTorrent("/v_search.php?a=$episodeID")

        if (!link.isNullOrEmpty()) return getTorrentList2(link)
        Log.d("TORRENT", "linkForTorrent is NULL")
        return JSONObject()
    }

    /**
     * Loads the torrent page with HTTP caching enabled and turns it into a quality-label to link
     * map. It first swaps in the full-season page when that preference is on.
     */
    fun getTorrentList2(linkForTorrent: String): JSONObject {
        val (_, _, aResult) = apiClient.get(linkForTorrent)
            .useHttpCache(true)
            .header(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36"
            )
            .responseString()

        return when (aResult) {
            is Result.Success -> {
                parseQualityV3(
                    if (SharedPrefs.fullSeasonLink) (findFullSeasonLink(Jsoup.parse(aResult.get())))
                    else (Jsoup.parse(aResult.get()))
                )
            }
            is Result.Failure -> {
                Log.e(TAG, aResult.toString(), aResult.getException())
                JSONObject()
            }
        }
    }

    /**
     * Each item in the list maps its label text to its first link's href. A missing label becomes
     * the key "", a repeated label keeps the last href, and a null href removes the key, per
     * org.json's put(name, null).
     */
    private fun parseQualityV3(doc: Document): JSONObject {
        val mainObj = JSONObject()
        try {
            val aTags =
                doc.selectFirst("div[class=inner-box--list]")?.select("div[class=inner-box--item]")
            if (aTags != null) {
                for (aTag in aTags) {
                    val key = aTag.selectFirst("div[class=inner-box--label]")?.text() ?: ""
                    val value = aTag.selectFirst("a")?.attr("href")
                    mainObj.put(key, value)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message, e.cause)
        }
        return mainObj
    }

    /**
     * Scrapes an episode page into photo, desc and runtime keys. A key is added only when its
     * element exists. The page is also used to refresh the session id.
     */
    fun getEpisodeInfo(link: String?): JSONObject {
        val infoEpObj = JSONObject()
        val html = getHTML(link.toString())
        if (!html.isNullOrEmpty()) {
            val doc = Jsoup.parse(html)
            findSessionId(doc)
            val runtime = doc.selectFirst("div.details-pane > div:nth-child(2)")
            val description = doc.selectFirst("div.text-block.description > div.body > div.body")
            val photoTags = doc.selectFirst("#gallery_main")
            if (photoTags != null) {
                val arrayPhoto = arrayListOf<String>()
                for (a in photoTags.select("[src]")) {
                    arrayPhoto.add("https:" + a.attr("src").replace("/t_", "/"))
                }
                // Photos are stored as a single string joined with ";;", which readers must split
                // the same way.
                infoEpObj.putOpt("photo", arrayPhoto.joinToString(";;"))
            }
            if (description != null) infoEpObj.putOpt("desc", description.text())
            if (runtime != null) infoEpObj.putOpt("runtime", runtime.text())
        }
        return infoEpObj
    }

    /**
     * Scrapes a series or movie page. Series (isMovie == 0) get country and type; movies get a
     * boolean status. Both get desc when present.
     */
    fun getSeriesInfo(link: String, isMovie: Int = 0): JSONObject {
        val infoSerObj = JSONObject()
        val html = getHTML(link)
        if (!html.isNullOrEmpty()) {
            val doc = Jsoup.parse(html)
            findSessionId(doc)
            if (isMovie == 0) {
                val details = doc.selectFirst("div.details-pane")
                if (details != null) {
                    val country = details.selectFirst("div.left-box")?.text()!!
                    // The greedy group spans from the first "(" to the last ")", so "2010 (USA)"
                    // gives "USA". With no parentheses the country is "".
                    val regexCountry = Regex("\\((.+)\\)").find(country)?.groupValues?.last() ?: ""
                    infoSerObj.putOpt("country", regexCountry)
                    // Genre links are picked by a title substring, and their texts are joined with
                    // commas.
                    val metaTags = details.selectFirst("div.right-box")?.select("a[title*=типа]")

                    val typesList = java.util.ArrayList<String>()
                    if (metaTags != null) {
                        for (a in metaTags) {
                            typesList.add(a.text())
                        }
                    }
                    if (typesList.isNotEmpty()) infoSerObj.put("type", typesList.joinToString(","))
                }
            } else {
                val overDiv = doc.selectFirst("div.overlay-pane")
                if (overDiv != null) {
                    // status is false only when the overlay text equals that exact word, and true
                    // for any other overlay text. Without an overlay, no status is stored.
                    if (overDiv.text() == "Ожидается")
                        infoSerObj.putOpt("status", false)
                    else
                        infoSerObj.putOpt("status", true)
                }
            }

            val description = doc.selectFirst("div.text-block.description")
            // A block whose only text is the heading is treated as having no description.
            if (description != null && description.text() != "Описание")
                infoSerObj.putOpt("desc", description.text().trim())
        }
        return infoSerObj
    }

    /**
     * Fetches watched marks for a series. The reply may be an object with a "data" array or a bare
     * array, so both shapes are handled. Failures yield an empty array.
     */
    fun getMarks(serialId: String): JSONArray {
        val params = listOf(
            "act" to "serial",
            "type" to "getmarks",
            "id" to serialId,
        )
        val (_, _, responseBody) = apiClient.post("/ajaxik.php", params).responseJson()
        when (responseBody) {
            is Result.Success -> {
                var arr: JSONArray
                val obj = responseBody.value
                try {
                    arr = obj.obj().optJSONArray("data") ?: JSONArray()
                } catch (e: JSONException) {
                    // obj() throws JSONException when the top-level JSON is an array, and that
                    // case is handled here.
                    arr = obj.array()
                }

                return arr
            }
            is Result.Failure -> {
                Log.e(
                    TAG,
                    responseBody.error.message,
                    responseBody.error.exception
                )
                return JSONArray()
            }
        }
    }

    fun setWatched(episodeID: String, watched: Boolean) {
        // findSessionId(null) only starts an asynchronous refresh, so this request is sent with
        // the sessionId held now. The refreshed value is used by later calls.
        findSessionId(null)
        val mode = if (watched) "on" else "off"
        // IDs ending in "999" address a whole season, so they use the season mark type. Every
        // other ID marks a single episode.
        val markType = if (episodeID.takeLast(3) == "999") "markseason" else "markepisode"
        val send = listOf(
            "session" to sessionId,
            "act" to "serial",
            "type" to markType,
            "val" to episodeID,
            "auto" to "0",
            "mode" to mode
        )

        // Fire-and-forget: the result is only logged, and the caller is not notified.
        apiClient.post("/ajaxik.php", send).responseString { result ->
            @Suppress("RedundantLambdaArrow")
            when (result) {
                is Result.Success -> {
                    Log.d(TAG, "Watched: ${result.value}")
                }
                is Result.Failure -> {
                    Log.e(TAG, result.error.message, result.error.exception)
                }
            }
        }
    }

    /**
     * Toggles following a series with the current session id. The outcome is only logged.
     */
    fun setFollow(serialId: String) {
        findSessionId(null)
        val send = listOf(
            "session" to sessionId,
            "act" to "serial",
            "type" to "follow",
            "id" to serialId
        )
        apiClient.post("/ajaxik.php", send).responseString { result ->
            @Suppress("RedundantLambdaArrow")
            when (result) {
                is Result.Success -> {
                    Log.d(TAG, "FOLLOW: ${result.value}")
                }
                is Result.Failure -> {
                    Log.e(TAG, result.error.message, result.error.exception)
                }
            }
        }
    }

    /**
     * Site search. onReady gets the raw response text and is not called on failure.
     */
    fun siteSearch(query: String, onReady: (String) -> Unit) {
        findSessionId(null)
        val send = listOf(
            "session" to sessionId,
            "act" to "common",
            "type" to "search",
            "val" to query
        )
        apiClient.post("/ajaxik.php", send).responseString { result ->
            @Suppress("RedundantLambdaArrow")
            when (result) {
                is Result.Success -> {
                    onReady(result.value)
                }
                is Result.Failure -> {
                    Log.e(TAG, result.error.message, result.error.exception)
                }
            }
        }
    }

    /**
     * Extracts the session token from inline scripts that contain "let userdata". The text is
     * lowercased first, so the hex match also covers uppercase source. A null document triggers an
     * asynchronous fetch of the user's page.
     */
    fun findSessionId(docs: Document?) {
        if (docs == null) {
            getHTMLAsync("/my/order_1/type_1", {
                val doc = Jsoup.parse(it)
                val el = doc.getElementsByTag("script")
                for (data in el.map { a -> a.data().lowercase() }) {
                    if (data.contains("let userdata")) {
                        // Takes the first run of 38 or 39 lowercase hex characters in that script.
                        val regex = Regex("[a-f0-9]{38,39}").find(data)
                        if (regex != null) {
                            SharedPrefs.sessionId = regex.groupValues[0]
                            sessionId = SharedPrefs.sessionId
                        } else {
                            // With the marker present but no token, the user is treated as logged
                            // out: the stored cookie, id and logged flag are cleared. The document
                            // branch below never clears anything.
                            SharedPrefs.sessionCookie = ""
                            SharedPrefs.sessionId = ""
                            SharedPrefs.logged = false
                        }
                    }
                }
            }, {
                Log.e(TAG, it.stackTraceToString())
            })
        } else {
            val el = docs.getElementsByTag("script")
            for (data in el.map { a -> a.data().lowercase() }) {
                if (data.contains("let userdata")) {
                    val regex = Regex("[a-f0-9]{38,39}").find(data)
                    if (regex != null) {
                        SharedPrefs.sessionId = regex.groupValues[0]
                        sessionId = SharedPrefs.sessionId
                    }
                }
            }
        }
    }

    /**
     * Callback variant of getHTML. It sends the link as Referer and allows Fuel's HTTP cache.
     */
    private fun getHTMLAsync(
        link: String,
        onSuccess: (String) -> Unit,
        onError: (FuelError) -> Unit
    ) {
        apiClient.get(link)
            .useHttpCache(true)
            .header(
                "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36",
                "Referer" to link
            )
            .responseString { _, _, result ->
                @Suppress("RedundantLambdaArrow")
                when (result) {
                    is Result.Success -> {
                        onSuccess(result.get())
                    }
                    is Result.Failure -> {
                        onError(result.getException())
                    }
                }
            }
    }

    /**
     * Blocking page fetch that returns the body or null.
     */
    fun getHTML(link: String): String? {
        val (_, resp, result) = apiClient.get(link).responseString()
        return when (result) {
            is Result.Success -> {
                result.get()
            }
            is Result.Failure -> {
                // A 503 whose body contains "Just a moment..." is the interstitial challenge page,
                // and the user is told with a toast. Other failures return null silently.
                if (resp.statusCode == 503 && resp.body().asString(null)
                        .contains("Just a moment...")
                ) {
                    App.makeToast("Cloudflare SUCKS!")
                }
                null
            }
        }
    }

    fun getCaptcha(onSuccess: (drawable: Drawable) -> Unit) {
        // A random query number keeps each captcha request distinct, so a cached image is not
        // reused. The bytes are decoded into a Drawable for the login form.
        apiClient.get("/simple_captcha.php?${(0..Int.MAX_VALUE).random()}").response { _, _, data ->
            @Suppress("RedundantLambdaArrow")
            when (data) {
                is Result.Success -> {
                    val img = Drawable.createFromStream(ByteArrayInputStream(data.get()), "captcha")
                    onSuccess(img!!)
                }
                is Result.Failure -> {
                    App.makeToast("ERR ${data.error.exception}")
                }
            }
        }
    }
}
