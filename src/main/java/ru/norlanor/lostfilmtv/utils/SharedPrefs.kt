/*
 * Gives typed access to the app's default SharedPreferences through a singleton. Each getter reads
 * its key with the paired default, so a key that was never written returns that default. Each
 * setter goes through edit, which applies a single change. Settings without setters are read-only
 * here.
 */
package ru.norlanor.lostfilmtv.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * Each pair maps a preference key to its default value. getInstance must run before any accessor,
 * or the lateinit appPrefs throws.
 */
object SharedPrefs {
    lateinit var appPrefs: SharedPreferences
    /**
     * Key names do not always match property names, e.g. UI_HIDE_WATCHED is stored as
     * "main_hide_watched".
     */
    private val IS_FIRST_RUN_PREF = "is_first_run" to true
    private val LOGGED = "logged" to false
    private val USERNAME = "username" to ""
    private val WWW_HOST = "www_host" to "lostfilm.tv"
    private val IMG_HOST = "img_host" to "static.lostfilm.top"
    private val SESSION_ID = "sessionId" to ""
    private val AUTO_WATCHED = "auto_watched" to false
    private val SHOW_WATCH_DIALOG = "show_watched_dialog" to true
    private val AUTO_PLAY_QUALITY = "auto_play_quality" to "NONE"
    private val SKIP_DETAIL_CARD = "skip_details_card" to false
    private val UI_HIDE_WATCHED = "main_hide_watched" to false
    private val AUTO_FULL_SEASON = "auto_get_full_season" to false
    private val HOST_TYPE = "host_type" to "orig"
    private val CARD_SCALE = "card_scale" to "0.85"
    /**
     * Only assigns appPrefs and returns nothing; calling it again just points every accessor at
     * the preferences from the new context.
     */
    fun getInstance(context: Context) {
        appPrefs = PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after a set sees the new value.
     */
    private inline fun edit(
        pref: SharedPreferences,
        operation: (SharedPreferences.Editor) -> Unit
    ) {
        val editor = pref.edit()
        operation(editor)
        editor.apply()
    }

    var firstRun: Boolean
        get() = appPrefs.getBoolean(
            IS_FIRST_RUN_PREF.first,
            IS_FIRST_RUN_PREF.second
        )
        set(b) = edit(appPrefs) {
            it.putBoolean(IS_FIRST_RUN_PREF.first, b)
        }

    var logged: Boolean
        get() = appPrefs.getBoolean(
            LOGGED.first,
            LOGGED.second
        )
        set(b) = edit(appPrefs) {
            it.putBoolean(LOGGED.first, b)
        }

    /**
     * toString() turns the nullable result into a String; only a stored null would read as the
     * text "null", since a missing key returns the default.
     */
    var userName: String
        get() = appPrefs.getString(
            USERNAME.first,
            USERNAME.second
        ).toString()
        set(login) = edit(appPrefs) {
            it.putString(USERNAME.first, login)
        }

    var wwwHost: String
        get() = appPrefs.getString(
            WWW_HOST.first,
            WWW_HOST.second
        ).toString()
        set(host) = edit(appPrefs) {
            it.putString(WWW_HOST.first, host)
        }

    /**
     * Read as "https://<host>"; written as the bare host.
     */
    var imageHost: String
        get() = "https://${appPrefs.getString(IMG_HOST.first, IMG_HOST.second)}"
        set(host) = edit(appPrefs) {
            it.putString(IMG_HOST.first, host)
        }

    /**
     * Uses a literal key with an empty default instead of a pair constant.
     */
    var sessionCookie: String
        get() = appPrefs.getString(
            "SEECOOK", ""
        ).toString()
        set(cookie) = edit(appPrefs) {
            it.putString("SEECOOK", cookie)
        }

    var sessionId: String
        get() = appPrefs.getString(
            SESSION_ID.first,
            SESSION_ID.second
        ).toString()
        set(sessionId) = edit(appPrefs) {
            it.putString(SESSION_ID.first, sessionId)
        }

    /**
     * Read-only here: no setter in this object writes this key.
     */
    val autoWatched: Boolean
        get() = appPrefs.getBoolean(
            AUTO_WATCHED.first,
            AUTO_WATCHED.second
        )

    val showWatchDialog: Boolean
        get() = appPrefs.getBoolean(
            SHOW_WATCH_DIALOG.first,
            SHOW_WATCH_DIALOG.second
        )

    /**
     * The !! throws only if the stored value is null; a missing key returns "NONE".
     */
    val autoPlayQuality: String
        get() = appPrefs.getString(
            AUTO_PLAY_QUALITY.first,
            AUTO_PLAY_QUALITY.second
        )!!

    val skipDetailSeries: Boolean
        get() = appPrefs.getBoolean(
            SKIP_DETAIL_CARD.first,
            SKIP_DETAIL_CARD.second
        )

    var hostType: String
        get() = appPrefs.getString(
            HOST_TYPE.first,
            HOST_TYPE.second
        ).toString()
        set(hostType) = edit(appPrefs) {
            it.putString(HOST_TYPE.first, hostType)
        }

    val hideWatched: Boolean
        get() = appPrefs.getBoolean(
            UI_HIDE_WATCHED.first,
            UI_HIDE_WATCHED.second
        )

    /**
     * Stored as a string and parsed on every read: the default "0.85" gives 0.85f, and a
     * non-numeric value throws NumberFormatException.
     */
    val cardScale: Float
        get() {
            val v = appPrefs.getString(
                CARD_SCALE.first,
                CARD_SCALE.second
            )!!
            return v.toFloat()
        }

    /**
     * Reads the "auto_get_full_season" key, whose name differs from this property's name.
     */
    val fullSeasonLink: Boolean
        get() = appPrefs.getBoolean(
            AUTO_FULL_SEASON.first,
            AUTO_FULL_SEASON.second
        )
}
