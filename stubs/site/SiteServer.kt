/*
 * Stand-in for the TV-series web site that the app reads (it cannot be reached here), and for the
 * two fixed names it calls (the mirror list and the update check). It serves only what the app's
 * calls use, computed from site-data.json beside this file and from its own state: accounts,
 * sessions (the lf_session cookie and a 38-hex session id), the captcha, favourites and watched
 * marks. HTTPS on 443 for every name, plain HTTP on 80 for the update check; the names reach
 * 127.0.0.1 through the hosts file given to the JVM (see README).
 */
package sitestub

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.security.SecureRandom
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Gson parses site-data.json into SiteData, and SiteServer answers each HTTPS request through
 * handle, which picks the update, image or page route by Host and path. A failing route gets a 500
 * page, and every exchange is closed. Concurrent maps shared by the handlers hold failed logins
 * per client, captcha codes per sc cookie, sessions per lf_session token and tracker tokens per
 * session, while global sets hold favourites and watched episode ids. An episode id joins the
 * title id with season and episode numbers padded to three digits, and a movie counts as episode
 * 001001.
 */
class SiteData(
    val www: String,
    val static: String,
    val account: Account,
    val failures_before_captcha: Int,
    val update: Update,
    val ids: Ids,
    val series: List<Title>,
    val movies: List<Title>,
    val videos: List<VideoItem>,
    val videos_per_page: Int,
    val people: List<Person>,
    val new_per_page: Int,
    val new_seasons_per_page: Int,
) {
    class Account(val email: String, val password: String, val name: String)
    class Update(val versionName: String, val versionCode: Int, val changelog: String, val forced: Boolean, val size: Int)
    class Ids(val genres: Map<String, Int>, val channels: Map<String, Int>, val groups: Map<String, Int>, val years: List<Int>)
    class Title(
        val id: String, val title: String, val title_orig: String, val alias: String, val date: String, val rating: Double,
        val genres: List<String>, val channel: String?, val groups: List<String>?, val status: String?, val status_auto: Int?,
        val status_season: String?, val country: String?, val types: List<String>?, val description: String, val plot: String,
        val seasons: List<Season>?, val days: Int?,
    )
    class Season(val number: Int, val title: String, val episodes: List<EpisodeItem>)
    class EpisodeItem(val title_ru: String, val title_en: String, val days: Int, val rating: String, val runtime: Int, val description: String)
    class VideoItem(val title_id: String, val title: String, val description: String, val qualities: List<String>)
    class Person(val title: String, val title_orig: String, val icon: Boolean)
}

class SiteServer(private val data: SiteData) {
    private class Session(val token: String, val sessionId: String)
    private class Ep(val title: SiteData.Title, val season: SiteData.Season, val number: Int, val item: SiteData.EpisodeItem) {
        val id = "${title.id}${season.number.toString().padStart(3, '0')}${number.toString().padStart(3, '0')}"
        val link = "/series/${title.alias}/season_${season.number}/episode_$number/"
    }

    private val random = SecureRandom()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val captchas = ConcurrentHashMap<String, String>()
    private val failures = ConcurrentHashMap<String, Int>()
    private val favourites = ConcurrentHashMap.newKeySet<String>()
    private val marks = ConcurrentHashMap.newKeySet<String>()
    private val trackerTokens = ConcurrentHashMap<String, String>()
    private val dateFormat = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    private val titles get() = data.series + data.movies

    private fun today(): LocalDate = LocalDate.now()
    private fun date(days: Int): String = today().plusDays(days.toLong()).format(dateFormat)
    private fun aired(days: Int) = days <= 0
    private fun hex(n: Int) = (1..n).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")
    private fun episodes(t: SiteData.Title) = t.seasons.orEmpty().flatMap { s -> s.episodes.mapIndexed { i, e -> Ep(t, s, i + 1, e) } }
    private fun allEpisodes() = data.series.flatMap { episodes(it) }
    private fun link(t: SiteData.Title) = if (t in data.movies) "/movies/${t.alias}" else "/series/${t.alias}"

    // ---- requests ----

    private class Req(val ex: HttpExchange) {
        val host: String = (ex.requestHeaders.getFirst("Host") ?: "").substringBefore(':')
        val path: String = ex.requestURI.rawPath
        val query: Map<String, String> = form(ex.requestURI.rawQuery ?: "")
        val form: Map<String, String> =
            if (ex.requestMethod == "POST") form(String(ex.requestBody.readBytes(), Charsets.UTF_8)) else emptyMap()

        /** Every name=value pair of the Cookie headers; attributes such as $Path or Max-Age are skipped. */
        val cookies: Map<String, List<String>> = ex.requestHeaders["Cookie"].orEmpty()
            .flatMap { it.split(';', ',') }
            .map { it.trim() }
            .filter { it.contains('=') && !it.startsWith("$") }
            .map { it.substringBefore('=').trim() to it.substringAfter('=').trim().trim('"') }
            .groupBy({ it.first }, { it.second })

        companion object {
            /** Form fields; a bare key without '=' counts as an empty value. */
            fun form(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to
                    if (it.contains('=')) URLDecoder.decode(it.substringAfter('='), "UTF-8") else ""
            }
        }
    }

    private fun session(req: Req): Session? = req.cookies["lf_session"].orEmpty().firstNotNullOfOrNull { sessions[it] }

    private fun client(req: Req): String = req.cookies["sc"]?.firstOrNull() ?: req.ex.remoteAddress.address.hostAddress

    private fun send(ex: HttpExchange, status: Int, type: String, body: ByteArray, vararg headers: Pair<String, String>) {
        ex.responseHeaders.add("Content-Type", type)
        ex.responseHeaders.add("Cache-Control", "no-store")
        headers.forEach { ex.responseHeaders.add(it.first, it.second) }
        ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    private fun html(ex: HttpExchange, body: String, status: Int = 200, vararg headers: Pair<String, String>) =
        send(ex, status, "text/html; charset=utf-8", "<html><body>$body</body></html>".toByteArray(), *headers)

    private fun json(ex: HttpExchange, body: Any, vararg headers: Pair<String, String>) =
        send(ex, 200, "application/json; charset=utf-8", Gson().toJson(body).toByteArray(), *headers)

    private fun notFound(ex: HttpExchange) = html(ex, "Страница не найдена", 404)

    private fun userScript(req: Req): String {
        val s = session(req)
        return if (s != null) "<script>let UserData = {\"session\":\"${s.sessionId}\"};</script>" else "<script>let UserData = {};</script>"
    }

    private fun handle(ex: HttpExchange) {
        try {
            val req = Req(ex)
            when {
                req.host == "mirror-list.example" && req.path == "/mirror.php" ->
                    send(ex, 200, "text/plain; charset=utf-8", data.www.toByteArray())
                req.host == "updates.example" -> update(req)
                req.host == data.static || req.path.startsWith("/vision/") -> image(req)
                else -> www(req)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            try { html(ex, "Ошибка сервера", 500) } catch (_: Exception) { }
        } finally {
            ex.close()
        }
    }

    private fun www(req: Req) {
        val ex = req.ex
        val p = req.path
        val seriesPage = Regex("/(series|movies)/([^/]+)(/.*)?").matchEntire(p)
        when {
            p == "/" || p == "" -> html(ex, "<img src=\"//${data.static}/vision/logo.png\">Главная${userScript(req)}")
            p == "/login" -> loginForm(req)
            p == "/simple_captcha.php" -> captcha(req)
            p == "/ajaxik.users.php" -> login(req)
            p == "/ajaxik.php" -> ajax(req)
            p == "/my/order_1/type_1" -> html(ex, "Мои сериалы${userScript(req)}")
            p == "/challenge" -> html(ex, "<title>Just a moment...</title>Checking your browser", 503)
            p.startsWith("/new/") -> newEpisodes(req)
            p.startsWith("/new_seasons/") -> newSeasons(req)
            p == "/schedule/" -> schedule(req)
            p == "/v_search.php" -> torrentLink(req)
            p == "/V/" -> tracker(req)
            p.startsWith("/td/") -> send(ex, 200, "application/x-bittorrent", torrent(p.substringAfterLast('/')))
            p.startsWith("/video/") -> send(ex, 200, "video/mp4", ByteArray(2048) { (it % 251).toByte() })
            seriesPage != null -> titlePage(req, seriesPage.groupValues[1], seriesPage.groupValues[2], seriesPage.groupValues[3])
            else -> notFound(ex)
        }
    }

    // ---- login ----

    private fun captchaRequired(req: Req) = (failures[client(req)] ?: 0) >= data.failures_before_captcha

    private fun loginForm(req: Req) {
        val style = if (captchaRequired(req)) "display:block" else "display:none"
        html(req.ex, "<div class=\"sign-in-panel\"><form><input name=\"mail\"><input name=\"pass\">" +
            "<div class=\"need_captcha\" style=\"$style\"><img src=\"/simple_captcha.php\"></div></form></div>${userScript(req)}")
    }

    private fun captcha(req: Req) {
        val client = req.cookies["sc"]?.firstOrNull() ?: hex(16)
        val code = (1..5).map { random.nextInt(10) }.joinToString("")
        captchas[client] = code
        // The failure count moves with the client to its new cookie.
        failures.remove(req.ex.remoteAddress.address.hostAddress)?.let { failures[client] = it }
        val image = BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE; fillRect(0, 0, 120, 40)
            color = Color.BLACK; font = Font(Font.MONOSPACED, Font.BOLD, 24); drawString(code, 10, 30)
            dispose()
        }
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        send(req.ex, 200, "image/png", out.toByteArray(), "Set-Cookie" to "sc=$client; Path=/; Max-Age=3600")
    }

    /** The captcha codes on show, as a person reads them off the picture. */
    fun captchaCodes(): Collection<String> = captchas.values

    private fun login(req: Req) {
        val f = req.form
        val client = client(req)
        // The app encodes mail and pass once more before the form encoding.
        val mail = URLDecoder.decode(f["mail"] ?: "", "UTF-8")
        val pass = URLDecoder.decode(f["pass"] ?: "", "UTF-8")
        val captcha = f["captcha"] ?: ""
        when {
            session(req) != null -> json(req.ex, mapOf("result" to "ok", "error" to 1))
            captchaRequired(req) && (f["need_captcha"] != "1" || captcha.isEmpty()) ->
                json(req.ex, mapOf("result" to "ok", "need_captcha" to true))
            captchaRequired(req) && captcha != captchas[client] -> json(req.ex, mapOf("result" to "ok", "error" to 4))
            mail != data.account.email || pass != data.account.password -> {
                failures.merge(client, 1, Int::plus)
                json(req.ex, mapOf("result" to "ok", "error" to 3))
            }
            else -> {
                failures.remove(client)
                captchas.remove(client)
                val s = Session(hex(32), hex(38))
                sessions[s.token] = s
                json(req.ex, mapOf("result" to "ok", "success" to true, "name" to data.account.name),
                    "Set-Cookie" to "lf_session=${s.token}; Path=/; Max-Age=31536000")
            }
        }
    }

    /** Ends every session, as when the site drops them. */
    fun expireSessions() = sessions.clear()

    /** Back to the data file alone: no sessions, captchas, failed logins, favourites or marks. */
    fun reset() {
        listOf(sessions, captchas, failures, trackerTokens).forEach { it.clear() }
        favourites.clear()
        marks.clear()
    }

    // ---- ajaxik.php ----

    private fun ajax(req: Req) {
        val f = req.form
        val s = session(req)
        when ("${f["act"]}/${f["type"]}") {
            "serial/search" -> catalogue(req, data.series)
            "movies/search" -> catalogue(req, data.movies)
            "serial/getmarks" -> {
                val id = f["id"] ?: ""
                json(req.ex, mapOf("data" to if (s == null) emptyList() else marks.filter { it.startsWith(id) && it.length == id.length + 6 }.sorted()))
            }
            "serial/markepisode", "serial/markseason" -> {
                val v = f["val"] ?: ""
                if (s == null || (f["session"].orEmpty().isNotEmpty() && f["session"] != s.sessionId)) {
                    json(req.ex, mapOf("result" to "error"))
                    return
                }
                val ids = if (f["type"] == "markseason")
                    allEpisodes().filter { it.id.startsWith(v.dropLast(3)) && aired(it.item.days) }.map { it.id }
                else listOf(v)
                if (f["mode"] == "off") marks.removeAll(ids.toSet()) else marks.addAll(ids)
                json(req.ex, mapOf("result" to "ok"))
            }
            "serial/follow" -> {
                val id = f["id"] ?: ""
                if (s == null || titles.none { it.id == id }) {
                    json(req.ex, mapOf("result" to "error"))
                    return
                }
                val on = if (favourites.remove(id)) "off" else { favourites.add(id); "on" }
                json(req.ex, mapOf("result" to "ok", "follow" to on))
            }
            "common/search" -> search(req)
            else -> json(req.ex, mapOf("result" to "error"))
        }
    }

    private fun catalogue(req: Req, list: List<SiteData.Title>) {
        val f = req.form
        val offset = f["o"]?.toIntOrNull() ?: 0
        val filters = listOf("g", "y", "c", "r").associateWith { k -> f[k].orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() } }
        val filtered = filters.values.any { it.isNotEmpty() }
        val years = data.ids.years.sortedDescending()
        // Within one parameter any id matches, across parameters all must.
        val hits = list.filter { t ->
            (filters["g"]!!.isEmpty() || t.genres.any { data.ids.genres[it] in filters["g"]!! }) &&
                (filters["c"]!!.isEmpty() || data.ids.channels[t.channel] in filters["c"]!!) &&
                (filters["r"]!!.isEmpty() || t.groups.orEmpty().any { data.ids.groups[it] in filters["r"]!! }) &&
                (filters["y"]!!.isEmpty() || filters["y"]!!.any { from ->
                    val until = years.filter { it > from }.minOrNull() ?: Int.MAX_VALUE
                    (t.date.toIntOrNull() ?: 0) in from until until
                })
        }
        val page = hits.drop(offset).take(if (filtered) 10 else 20)
        val s = session(req)
        json(req.ex, mapOf("data" to page.map { t -> catalogueItem(t, s != null && t.id in favourites) }))
    }

    private fun catalogueItem(t: SiteData.Title, favourite: Boolean): Map<String, Any> {
        val item = linkedMapOf<String, Any>(
            "id" to t.id, "rating" to t.rating, "title" to t.title, "title_orig" to t.title_orig, "date" to t.date,
            "link" to link(t), "alias" to t.alias, "genres" to t.genres.joinToString(", "),
        )
        if (t in data.movies) {
            item["img"] = "//${data.static}/Images/${t.id}/Posters/poster.jpg"
        } else {
            item["channels"] = t.channel ?: ""
            item["status"] = t.status ?: "5"
            t.status_auto?.let { item["status_auto"] = it }
            t.status_season?.let { item["status_season"] = it }
        }
        if (!favourite) item["not_favorited"] = true
        return item
    }

    private fun search(req: Req) {
        val q = (req.form["val"] ?: "").lowercase()
        fun hit(a: String, b: String) = q.isNotEmpty() && (a.lowercase().contains(q) || b.lowercase().contains(q))
        val found = titles.filter { hit(it.title, it.title_orig) }
            .map { mapOf("id" to it.id, "title" to it.title, "title_orig" to it.title_orig, "link" to link(it)) }
        val names = data.people.filter { hit(it.title, it.title_orig) }.map {
            if (it.icon) mapOf("title" to it.title, "title_orig" to it.title_orig,
                "icon" to "//${data.static}/Names/t${it.title_orig.replace(' ', '_')}.jpg")
            else mapOf("title" to it.title, "title_orig" to it.title_orig, "no_icon" to true)
        }
        json(req.ex, mapOf("result" to "ok", "data" to mapOf("series" to found, "names" to names)))
    }

    // ---- pages of a series or movie ----

    private fun titlePage(req: Req, kind: String, alias: String, rest: String) {
        val t = titles.firstOrNull { it.alias == alias && link(it).startsWith("/$kind/") } ?: return notFound(req.ex)
        val episodePath = Regex("/season_(\\d+)/episode_(\\d+)/?").matchEntire(rest)
        val videoPath = Regex("/video/(\\d+)").matchEntire(rest)
        when {
            rest.isEmpty() || rest == "/" -> html(req.ex, titleInfo(t) + userScript(req))
            rest == "/seasons" && t in data.series -> html(req.ex, seasons(t) + userScript(req))
            episodePath != null -> {
                val ep = episodes(t).firstOrNull {
                    it.season.number == episodePath.groupValues[1].toInt() && it.number == episodePath.groupValues[2].toInt()
                } ?: return notFound(req.ex)
                html(req.ex, "<div class=\"details-pane\"><div>Дата выхода: ${date(ep.item.days)}</div><div>${ep.item.runtime} мин.</div></div>" +
                    "<div class=\"text-block description\"><div class=\"body\"><div class=\"body\">${ep.item.description}</div></div></div>" +
                    "<div id=\"gallery_main\"><img src=\"//${data.static}/Images/${t.id}/Photos/t_${ep.id}_1.jpg\"></div>" + userScript(req))
            }
            videoPath != null -> html(req.ex, videos(t, videoPath.groupValues[1].toInt()) + userScript(req))
            else -> notFound(req.ex)
        }
    }

    private fun titleInfo(t: SiteData.Title): String {
        val description = "<div class=\"text-block description\">${t.description} Сюжет ${t.plot}</div>"
        if (t in data.movies) {
            val overlay = if (aired(t.days ?: 0)) "Смотреть" else "Ожидается"
            return "<div class=\"overlay-pane\">$overlay</div>$description"
        }
        val types = t.types.orEmpty().joinToString("") { "<a href=\"#\" title=\"Сериалы этого типа\">$it</a>" }
        return "<div class=\"details-pane\"><div class=\"left-box\">Страна: (${t.country})</div><div class=\"right-box\">$types</div></div>$description"
    }

    private fun seasons(t: SiteData.Title): String {
        val blocks = t.seasons.orEmpty().sortedByDescending { it.number }.joinToString("") { s ->
            val rows = episodes(t).filter { it.season == s }.sortedByDescending { it.number }.joinToString("") { ep ->
                val aired = aired(ep.item.days)
                "<tr${if (aired) "" else " class=\"not-available\""}>" +
                    "<td class=\"alpha\"><div class=\"haveseen-btn\" data-code=\"${t.id}-${s.number}-${ep.number}\" data-episode=\"${ep.id}\"></div></td>" +
                    "<td class=\"beta\">${s.number} сезон ${ep.number} серия</td>" +
                    "<td class=\"gamma\"><div>${ep.item.title_ru}<br><span>${ep.item.title_en}</span></div></td>" +
                    "<td class=\"delta\"><span>${date(ep.item.days)}</span></td>" +
                    "<td class=\"zeta\"><div class=\"mark-green-box\">${if (aired) ep.item.rating else "--"}</div></td></tr>"
            }
            "<div class=\"serie-block\"><div class=\"movie-details-block\"><div class=\"body\"><div class=\"details\">" +
                "<span>Серий: ${s.episodes.size}</span></div></div></div><table class=\"movie-parts-list\">$rows</table></div>"
        }
        return "<div class=\"series-block\">$blocks</div>"
    }

    private fun videos(t: SiteData.Title, page: Int): String {
        val all = data.videos.filter { it.title_id == t.id }
        val per = data.videos_per_page
        val items = all.drop((page - 1) * per).take(per).mapIndexed { i, v ->
            val n = (page - 1) * per + i + 1
            "<div class=\"video_block\"><img src=\"//${data.static}/Images/${t.id}/Videos/v$n.jpg\">" +
                "<div class=\"play-btn\" data-src=\"https://${data.www}/video/${t.id}_${n}_${v.qualities.first()}.mp4\" data-quality=\"${v.qualities.joinToString(",")}\"></div>" +
                "<div class=\"title\">${v.title}</div><div class=\"description\">${v.description}</div></div>"
        }.joinToString("")
        val next = if (page * per < all.size) "next-link active" else "next-link"
        return "<div class=\"videos-block\">$items</div><div class=\"$next\"><a href=\"${link(t)}/video/${page + 1}\">Далее</a></div>"
    }

    // ---- new episodes and new seasons ----

    private fun newEpisodes(req: Req) {
        val m = Regex("/new/page_(\\d+)/type_(\\d+)/?").matchEntire(req.path) ?: return notFound(req.ex)
        val page = m.groupValues[1].toInt()
        val type = m.groupValues[2].toInt()
        val s = session(req)
        val movieRows = data.movies.filter { aired(it.days ?: 0) }
        // Episodes and released movies, newest first; type 99 keeps the user's favourites.
        val rows = (allEpisodes().filter { aired(it.item.days) }.map { Triple(it.item.days, it, null as SiteData.Title?) } +
            movieRows.map { Triple(it.days ?: 0, null, it) })
            .filter { type != 99 || (s != null && (it.second?.title ?: it.third)!!.id in favourites) }
            .sortedByDescending { it.first }
        val per = data.new_per_page
        val body = rows.drop((page - 1) * per).take(per).joinToString("") { (days, ep, movie) ->
            if (ep != null) {
                val checked = if (s != null && ep.id in marks) " checked" else ""
                "<div class=\"row\"><a href=\"${ep.link}\">Смотреть</a><div class=\"name-ru\">${ep.title.title}</div>" +
                    "<div class=\"name-en\">${ep.title.title_orig}</div><div class=\"details-pane\"><div class=\"alpha\">${ep.item.title_ru}</div>" +
                    "<div class=\"beta\">${ep.item.title_en}</div></div><div class=\"right-part\">${ep.title.country}</div>" +
                    "<div class=\"mark-green-box\">${date(days)}</div><div class=\"haveseen-btn$checked\" data-code=\"${ep.title.id}-${ep.season.number}-${ep.number}\" data-episode=\"${ep.id}\"></div></div>"
            } else {
                val id = "${movie!!.id}001001"
                val checked = if (s != null && id in marks) " checked" else ""
                "<div class=\"row\"><a href=\"${link(movie)}\">Смотреть</a><div class=\"name-ru\">${movie.title}</div>" +
                    "<div class=\"name-en\">${movie.title_orig}</div><div class=\"details-pane\"><div class=\"alpha\">${movie.title}</div>" +
                    "<div class=\"beta\">${movie.title_orig}</div></div><div class=\"right-part\">США</div>" +
                    "<div class=\"mark-green-box\">${date(days)}</div><div class=\"haveseen-btn$checked\" data-code=\"${movie.id}-1-1\" data-episode=\"$id\"></div></div>"
            }
        }
        html(req.ex, body + userScript(req))
    }

    /** Coming episodes and movies, soonest first. */
    private fun schedule(req: Req) {
        val episodes = allEpisodes().filter { !aired(it.item.days) }.map { ep ->
            ep.item.days to "<div class=\"row\"><a href=\"${ep.link}\">Скоро</a><div class=\"name-ru\">${ep.title.title}</div>" +
                "<div class=\"name-en\">${ep.title.title_orig}</div><div class=\"details-pane\"><div class=\"alpha\">${ep.item.title_ru}</div>" +
                "<div class=\"beta\">${ep.item.title_en}</div></div><div class=\"mark-green-box\">${date(ep.item.days)}</div>" +
                "<div class=\"haveseen-btn\" data-code=\"${ep.title.id}-${ep.season.number}-${ep.number}\" data-episode=\"${ep.id}\"></div></div>"
        }
        val movies = data.movies.filter { !aired(it.days ?: 0) }.map { m ->
            (m.days ?: 0) to "<div class=\"row\"><a href=\"${link(m)}\">Скоро</a><div class=\"name-ru\">${m.title}</div>" +
                "<div class=\"name-en\">${m.title_orig}</div><div class=\"details-pane\"><div class=\"alpha\">${m.title}</div>" +
                "<div class=\"beta\">${m.title_orig}</div></div><div class=\"mark-green-box\">${date(m.days ?: 0)}</div>" +
                "<div class=\"haveseen-btn\" data-code=\"${m.id}-1-1\" data-episode=\"${m.id}001001\"></div></div>"
        }
        html(req.ex, (episodes + movies).sortedBy { it.first }.joinToString("") { it.second } + userScript(req))
    }

    private fun newSeasons(req: Req) {
        val m = Regex("/new_seasons/page_(\\d+)/type_(\\d+)/?").matchEntire(req.path) ?: return notFound(req.ex)
        val page = m.groupValues[1].toInt()
        val all = data.series.flatMap { t -> t.seasons.orEmpty().map { t to it } }
            .sortedByDescending { (_, s) -> s.episodes.minOf { it.days } }
        val per = data.new_seasons_per_page
        val rows = all.drop(page * per).take(per).joinToString("") { (t, s) ->
            "<div class=\"row\"><img class=\"thumb\" src=\"/Images/${t.id}/Posters/t_shmoster_s${s.number}.jpg\">" +
                "<div class=\"left-part\">${s.number} сезон</div><div class=\"name-ru\">${t.title}</div>" +
                "<div class=\"right-part\">${date(s.episodes.minOf { it.days })}</div></div>"
        }
        val next = if ((page + 1) * per < all.size) "<div class=\"next-link active\">Далее</div>" else ""
        html(req.ex, rows + next + userScript(req))
    }

    // ---- torrents ----

    private fun known(id: String) = allEpisodes().any { it.id == id && aired(it.item.days) } ||
        data.movies.any { "${it.id}001001" == id && aired(it.days ?: 0) } ||
        (id.endsWith("999") && allEpisodes().any { it.id.startsWith(id.dropLast(3)) && aired(it.item.days) })

    private fun torrentLink(req: Req) {
        val id = req.query["a"] ?: ""
        val s = session(req)
        if (s == null || !known(id)) return html(req.ex, "<a href=\"/login\">Войти</a>")
        val h = hex(16)
        trackerTokens[h] = s.token
        html(req.ex, "<a href=\"/V/?a=$id&h=$h&newbie=1\">Перейти</a>")
    }

    private fun tracker(req: Req) {
        val id = req.query["a"] ?: ""
        val s = session(req)
        if (s == null || trackerTokens[req.query["h"]] != s.token || !known(id)) {
            return send(req.ex, 200, "text/plain; charset=utf-8", "session_expired".toByteArray())
        }
        val season = if (!id.endsWith("999") && id.length == 9 && data.series.any { it.id == id.take(3) })
            "<div class=\"inner-box\"><div><div class=\"inner-box general\"><a href=\"?a=${id.dropLast(3)}999&h=${req.query["h"]}&newbie=1\">Весь сезон</a></div></div></div>"
        else ""
        val items = listOf("SD", "1080", "MP4").joinToString("") {
            "<div class=\"inner-box--item\"><div class=\"inner-box--label\">$it</div><a href=\"https://${data.www}/td/${id}_$it.torrent\">Скачать</a></div>"
        }
        html(req.ex, "$season<div class=\"inner-box--list\">$items</div>")
    }

    private fun torrent(name: String): ByteArray {
        val announce = "https://${data.www}/announce"
        val piece = String(CharArray(20) { 'a' })
        // Here pieces is twenty 'a' characters, whereas BitTorrent metainfo carries the SHA-1 hash
        // of each piece, which for this one 1024-byte piece would be a single hash of its data.
        return "d8:announce${announce.length}:${announce}4:infod6:lengthi1024e4:name${name.length}:${name}12:piece lengthi16384e6:pieces20:${piece}ee".toByteArray()
    }

    // ---- images, update ----

    private fun image(req: Req) {
        val image = BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(0x33, 0x66, 0x99); fillRect(0, 0, 16, 9); dispose() }
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        send(req.ex, 200, "image/png", out.toByteArray())
    }

    private fun update(req: Req) {
        val u = data.update
        when (req.path) {
            "/update.php" -> json(req.ex, mapOf("versionName" to u.versionName, "versionCode" to u.versionCode,
                "changelog" to u.changelog, "forced" to u.forced, "url" to "https://updates.example/app.apk"))
            // Sent with its length, neither chunked nor compressed.
            "/app.apk" -> send(req.ex, 200, "application/vnd.android.package-archive", ByteArray(u.size) { (it % 256).toByte() })
            else -> notFound(req.ex)
        }
    }

    // ---- start ----

    private val servers = mutableListOf<HttpServer>()

    fun start(keystore: File, password: CharArray, httpsPort: Int = 443): SiteServer {
        val ks = KeyStore.getInstance("PKCS12").apply { keystore.inputStream().use { load(it, password) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, password) }
        val ssl = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        val https = HttpsServer.create(InetSocketAddress("127.0.0.1", httpsPort), 0)
        https.httpsConfigurator = HttpsConfigurator(ssl)
        https.createContext("/") { handle(it) }
        https.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "site-stub").apply { isDaemon = true } }
        https.start()
        servers += https
        return this
    }

    fun stop() = servers.forEach { it.stop(0) }

    companion object {
        fun load(file: File): SiteData = Gson().fromJson(file.readText(), SiteData::class.java)

        /** The stand-in this JVM started, if any. */
        @Volatile
        var running: SiteServer? = null
            private set

        /**
         * Starts the stand-in once per JVM, from the files named by the system properties
         * site.data and site.keystore (the build sets both). A second class loader of the same JVM
         * finds the ports taken and leaves the running one in place.
         */
        @Synchronized
        fun ensureStarted(): SiteServer? {
            running?.let { return it }
            val data = load(File(System.getProperty("site.data", "stubs/site/site-data.json")))
            return try {
                SiteServer(data).start(File(System.getProperty("site.keystore", "target/site.p12")), "changeit".toCharArray())
                    .also { running = it }
            } catch (e: BindException) {
                null
            }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            ensureStarted()
            println("Stand-in site on 127.0.0.1:443 (HTTPS)")
            Thread.currentThread().join()
        }
    }
}
