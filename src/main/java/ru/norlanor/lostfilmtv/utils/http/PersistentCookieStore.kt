package ru.norlanor.lostfilmtv.utils.http

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject
import ru.norlanor.lostfilmtv.app.App
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI

/**
 * A CookieStore kept in the app's own SharedPreferences, so cookies outlast a restart and every
 * instance sees the cookies that another one wrote. Each cookie is one entry, keyed by domain,
 * path and name; its expiry is stored as a point in time and turned back into a max-age on read.
 */
class PersistentCookieStore : CookieStore {
    private val prefs: SharedPreferences =
        App.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @Synchronized
    override fun add(uri: URI?, cookie: HttpCookie) {
        if (cookie.domain == null) cookie.domain = uri?.host
        if (cookie.path == null) cookie.path = "/"
        val key = key(cookie)
        if (cookie.hasExpired()) {
            prefs.edit().remove(key).apply()
            return
        }
        val expires = if (cookie.maxAge < 0) -1L else System.currentTimeMillis() + cookie.maxAge * 1000
        val json = JSONObject()
            .put("name", cookie.name)
            .put("value", cookie.value)
            .put("domain", cookie.domain ?: "")
            .put("path", cookie.path)
            .put("expires", expires)
            .put("secure", cookie.secure)
            .put("httpOnly", cookie.isHttpOnly)
            .put("version", cookie.version)
        prefs.edit().putString(key, json.toString()).apply()
    }

    @Synchronized
    override fun get(uri: URI): List<HttpCookie> {
        val host = uri.host ?: return emptyList()
        return cookies.filter { domainMatches(it.domain, host) }
    }

    @Synchronized
    override fun getCookies(): List<HttpCookie> = prefs.all.values.mapNotNull { read(it as? String) }

    @Synchronized
    override fun getURIs(): List<URI> =
        cookies.map { URI("https", it.domain.trimStart('.'), it.path, null) }.distinct()

    @Synchronized
    override fun remove(uri: URI?, cookie: HttpCookie): Boolean {
        if (cookie.domain == null) cookie.domain = uri?.host
        if (cookie.path == null) cookie.path = "/"
        val key = key(cookie)
        if (!prefs.contains(key)) return false
        prefs.edit().remove(key).apply()
        return true
    }

    @Synchronized
    override fun removeAll(): Boolean {
        val had = prefs.all.isNotEmpty()
        prefs.edit().clear().apply()
        return had
    }

    /** Rebuilds a stored cookie; an expired one is dropped and gives null. */
    private fun read(stored: String?): HttpCookie? {
        val json = JSONObject(stored ?: return null)
        val cookie = HttpCookie(json.getString("name"), json.getString("value")).apply {
            domain = json.getString("domain").ifEmpty { null }
            path = json.getString("path")
            secure = json.getBoolean("secure")
            isHttpOnly = json.getBoolean("httpOnly")
            version = json.getInt("version")
        }
        val expires = json.getLong("expires")
        if (expires >= 0) {
            val left = (expires - System.currentTimeMillis()) / 1000
            if (left <= 0) {
                prefs.edit().remove(key(cookie)).apply()
                return null
            }
            cookie.maxAge = left
        }
        return cookie
    }

    private fun key(cookie: HttpCookie) = "${cookie.domain?.lowercase()}|${cookie.path}|${cookie.name}"

    /** The host itself, or a host below a domain such as ".example.org". */
    private fun domainMatches(domain: String?, host: String): Boolean {
        if (domain == null) return false
        val d = domain.lowercase().trimStart('.')
        val h = host.lowercase()
        return h == d || h.endsWith(".$d")
    }

    companion object {
        private const val PREFS_NAME = "cookies"
    }
}
