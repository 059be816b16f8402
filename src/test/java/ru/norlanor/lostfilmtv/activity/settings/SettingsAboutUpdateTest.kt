/*
 * Tests the settings screens, the about screen and the update screen. openSettings starts
 * SettingsActivity and returns its SettingsFragment. page() polls for the resumed child page, and
 * open() clicks a key on the main list and waits for the sub-page it leads to. Changes go through
 * the preferences' own listeners, and the test reads SharedPrefs or the config table to check that
 * they took effect.
 */
package ru.norlanor.lostfilmtv.activity.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.TextView
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.Site
import ru.norlanor.lostfilmtv.SiteTestRunner
import ru.norlanor.lostfilmtv.activity.AboutActivity
import ru.norlanor.lostfilmtv.activity.UpdateActivity
import ru.norlanor.lostfilmtv.activity.settings.fragments.ChannelSetting
import ru.norlanor.lostfilmtv.activity.settings.fragments.HostSetting
import ru.norlanor.lostfilmtv.activity.settings.fragments.MainSetting
import ru.norlanor.lostfilmtv.activity.settings.fragments.PlaySetting
import ru.norlanor.lostfilmtv.activity.settings.fragments.UiSetting
import ru.norlanor.lostfilmtv.database.LFDatabase
import ru.norlanor.lostfilmtv.utils.SharedPrefs

@RunWith(SiteTestRunner::class)
class SettingsAboutUpdateTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun openSettings(): SettingsFragment {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        return activity.supportFragmentManager.fragments.first { it is SettingsFragment } as SettingsFragment
    }
    /**
     * Takes the last resumed child fragment; while a page change is running none is resumed, the
     * block yields null and await polls again.
     */
    private fun SettingsFragment.page() = Site.await { childFragmentManager.fragments.lastOrNull { it.isResumed } as PreferenceFragmentCompat? }
    private fun SettingsFragment.open(key: String): PreferenceFragmentCompat {
        // The cast fails unless the main list is the page showing when open is called.
        val main = page() as MainSetting
        main.onPreferenceTreeClick(main.findPreference(key)!!)
        // Waits until the resumed page is no longer the main list.
        return Site.await { page().takeIf { it !is MainSetting } }
    }
    /** A choice made in a preference's dialog: the page may refuse it. */
    private fun ListPreference.choose(value: String) { if (callChangeListener(value)) this.value = value }

    @Test
    @Config(qualifiers = "television")
    fun theMainListOnATvAndTheInterfacePage() {
        // Set before the screen opens, because the main list shows it as its title.
        SharedPrefs.userName = "Тестер"
        val settings = openSettings()
        val main = settings.page()
        val screen = main.preferenceScreen
        assertEquals("Тестер", screen.title)
        assertEquals(listOf("pref_host", "pref_channel", "pref_play", "pref_ui", "about"),
            (0 until screen.preferenceCount).map { screen.getPreference(it).key })
        assertEquals(AboutActivity::class.java.name, main.findPreference<Preference>("about")!!.intent!!.component!!.className)

        // The interface page holds what the home screen reads.
        val ui = settings.open("pref_ui") as UiSetting
        for (key in listOf("main_only_favorite", "main_sort_serial", "card_scale", "skip_details_card"))
            assertTrue(key, ui.findPreference<Preference>(key) != null)
    }

    @Test
    fun theMainListOnAPhoneAndTheHostPage() {
        // The value is discarded; the line runs only for what reading Site.server does.
        Site.server
        val settings = openSettings()
        val screen = settings.page().preferenceScreen
        assertEquals(listOf("pref_host", "pref_play", "about"), (0 until screen.preferenceCount).map { screen.getPreference(it).key })

        val host = settings.open("pref_host") as HostSetting
        val www = host.findPreference<EditTextPreference>("www_host")!!
        // The address field stays hidden until the host type is "manual".
        assertFalse(www.isVisible)
        val type = host.findPreference<ListPreference>("host_type")!!
        // The list is clicked first, as a user would before choosing.
        host.onPreferenceTreeClick(type)
        type.choose("manual")
        assertEquals("manual", SharedPrefs.hostType)
        assertTrue(www.isVisible)
        // Setting the text stores it straight into SharedPrefs.wwwHost.
        www.text = Site.WWW
        assertEquals(Site.WWW, SharedPrefs.wwwHost)
        val check = host.findPreference<Preference>("check_host")!!
        host.onPreferenceTreeClick(check)
        // Polls until the check writes "Успешно!" into the summary.
        Site.await { check.summary?.takeIf { it == "Успешно!" } }
        // The debug entries show the full addresses, with the https scheme added.
        assertEquals("https://www.site.test", host.findPreference<Preference>("debug_www")!!.summary)
        assertEquals("https://static.site.test", host.findPreference<Preference>("debug_img")!!.summary)
    }

    @Test
    fun thePlayPageTiesLowQualityToTheAutoQuality() {
        val play = openSettings().open("pref_play") as PlaySetting
        val low = play.findPreference<CheckBoxPreference>("auto_play_low")!!
        // Disabled while no automatic quality is chosen; "1080" enables it and "NONE" disables it
        // again.
        assertFalse(low.isEnabled)
        val quality = play.findPreference<ListPreference>("auto_play_quality")!!
        play.onPreferenceTreeClick(quality)
        quality.choose("1080")
        assertTrue(low.isEnabled)
        assertEquals("1080", SharedPrefs.autoPlayQuality)
        quality.choose("NONE")
        assertFalse(low.isEnabled)
    }

    @Test
    @Config(qualifiers = "television")
    fun leavingTheChannelPageAfterAChangeUpdatesTheChannel() {
        Site.logIn()
        val settings = openSettings()
        val channels = settings.open("pref_channel") as ChannelSetting
        val favourites = channels.findPreference<CheckBoxPreference>("channel_only_favorite")!!
        channels.onPreferenceTreeClick(favourites)
        // Back to the main list: the new episodes are read again for the channel.
        settings.childFragmentManager.popBackStack()
        Site.await { settings.page() as? MainSetting }
        val db = LFDatabase.getInstance(app)
        // Passes once the "newEpisode" config row exists.
        Site.await { Site.io { db.config().selectById("newEpisode") } }
    }

    @Test
    fun aboutShowsTheVersion() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The version text starts with a space.
        assertEquals(" v0.1.50", about.findViewById<TextView>(R.id.about_version).text.toString())
    }

    @Test
    fun theUpdateScreenAsksForStorageShowsTheVersionsAndInstalls() {
        Site.server
        val activity = Robolectric.buildActivity(UpdateActivity::class.java).setup().get()
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        // The user allows it.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // Answers with PERMISSION_GRANTED for each requested permission, in an array of the same
        // length.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })

        assertEquals("Новая версия: 0.1.51", activity.findViewById<TextView>(R.id.appNewVersion).text.toString())
        assertEquals("Текущая версия: 0.1.50", activity.findViewById<TextView>(R.id.appCurrentVersion).text.toString())
        assertEquals("Исправления и улучшения.", activity.findViewById<TextView>(R.id.appUpdateChangelog).text.toString())

        activity.findViewById<Button>(R.id.btnUpdate).performClick()
        // Each poll takes one intent off the queue and keeps it only if it is ACTION_VIEW, so
        // other intents started meanwhile are dropped.
        val install = Site.await { shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The progress text after a download of 1.00 MB.
        assertEquals("Загружено 1.00 из 1.00 МБ", activity.findViewById<TextView>(R.id.pbUpdateInfo).text.toString())
    }
}
