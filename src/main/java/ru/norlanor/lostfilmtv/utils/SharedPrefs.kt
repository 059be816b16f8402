package ru.norlanor.lostfilmtv.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * Each pair maps a preference key to its default value. getInstance must run before any accessor,
 * or the lateinit AppPrefs throws.
 */
object SharedPrefs {
    lateinit var AppPrefs: SharedPreferences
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
    fun getInstance(context: Context) {
        AppPrefs = PreferenceManager.getDefaultSharedPreferences(context)
    }

    private inline fun edit(
        pref: SharedPreferences,
        operation: (SharedPreferences.Editor) -> Unit
    ) {
        val editor = pref.edit()
        operation(editor)
        // apply() updates memory at once and writes to disk asynchronously.
        editor.apply()
    }

    fun getFirstRun(): Boolean = AppPrefs.getBoolean(
        IS_FIRST_RUN_PREF.first,
        IS_FIRST_RUN_PREF.second
    )

    fun setFirstRun(b: Boolean) = edit(AppPrefs) {
        it.putBoolean(IS_FIRST_RUN_PREF.first, b)
    }

    fun getLogged(): Boolean = AppPrefs.getBoolean(
        LOGGED.first,
        LOGGED.second
    )

    fun setLogged(b: Boolean) = edit(AppPrefs) {
        it.putBoolean(LOGGED.first, b)
    }

    /**
     * toString() turns a stored null into "null" instead of throwing.
     */
    fun getUserName(): String = AppPrefs.getString(
        USERNAME.first,
        USERNAME.second
    ).toString()

    fun setUserName(login: String) = edit(AppPrefs) {
        it.putString(USERNAME.first, login)
    }

    fun getWwwHost(): String = AppPrefs.getString(
        WWW_HOST.first,
        WWW_HOST.second
    ).toString()

    fun setWwwHost(host: String) = edit(AppPrefs) {
        it.putString(WWW_HOST.first, host)
    }

    fun getImageHost(): String =
        "https://${AppPrefs.getString(IMG_HOST.first, IMG_HOST.second)}"


    fun setImageHost(host: String) = edit(AppPrefs) {
        it.putString(IMG_HOST.first, host)
    }

    fun getSessionCookie(): String = AppPrefs.getString(
        "SEECOOK", ""
    ).toString()

    fun setSessionCookie(seecook: String) = edit(AppPrefs) {
        it.putString("SEECOOK", seecook)
    }

    fun getSessionId(): String = AppPrefs.getString(
        SESSION_ID.first,
        SESSION_ID.second
    ).toString()

    fun setSessionId(sessionId: String) = edit(AppPrefs) {
        it.putString(SESSION_ID.first, sessionId)
    }

    fun getAutoWatched(): Boolean = AppPrefs.getBoolean(
        AUTO_WATCHED.first,
        AUTO_WATCHED.second
    )

    fun getShowWatchDialog(): Boolean = AppPrefs.getBoolean(
        SHOW_WATCH_DIALOG.first,
        SHOW_WATCH_DIALOG.second
    )

    /**
     * Throws if a null was stored under this key.
     */
    fun getAutoPlayQuality(): String = AppPrefs.getString(
        AUTO_PLAY_QUALITY.first,
        AUTO_PLAY_QUALITY.second
    )!!

    fun getSkipDetailSeries(): Boolean = AppPrefs.getBoolean(
        SKIP_DETAIL_CARD.first,
        SKIP_DETAIL_CARD.second
    )

    fun getHostType(): String = AppPrefs.getString(
        HOST_TYPE.first,
        HOST_TYPE.second
    ).toString()

    fun setHostType(hostType: String) = edit(AppPrefs) {
        it.putString(HOST_TYPE.first, hostType)
    }

    fun getHideWatched(): Boolean = AppPrefs.getBoolean(
        UI_HIDE_WATCHED.first,
        UI_HIDE_WATCHED.second
    )

    /**
     * Stored as a string. The default "0.85" gives 0.85f; a non-numeric value throws
     * NumberFormatException.
     */
    fun getCardScale(): Float {
        val v = AppPrefs.getString(
            CARD_SCALE.first,
            CARD_SCALE.second
        )!!
        return v.toFloat()
    }

    fun getFullSeasonLink(): Boolean = AppPrefs.getBoolean(
        AUTO_FULL_SEASON.first,
        AUTO_FULL_SEASON.second
    )
}
