/*
 * Lets the user pick how the web host is chosen and test a manually entered host. The manual host
 * field and the check button are shown only when the stored host type is manual, and the debug
 * category is hidden at creation. Checking the host, or switching away from manual, goes through
 * Api and then rewrites the debug summaries from SharedPrefs.
 */
package ru.norlanor.lostfilmtv.activity.settings.fragments

import android.os.Bundle
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.app.App
import ru.norlanor.lostfilmtv.providers.Api
import ru.norlanor.lostfilmtv.utils.SharedPrefs

class HostSetting : LeanbackPreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_host)
        findPreference<EditTextPreference>("www_host")?.isVisible = SharedPrefs.hostType == "manual"
        findPreference<Preference>("check_host")?.isVisible = SharedPrefs.hostType == "manual"
        findPreference<PreferenceCategory>("debug")?.isVisible = false
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "check_host" -> {
                Api.checkHost({
                    preference.summary = "Успешно!"
                    updateDebugInfo()
                }, {
                    preference.summary = "Нет доступа"
                    updateDebugInfo()
                })
            }

            "host_type" -> {
                // The change listener is attached on click, so it governs later value changes. It
                // toggles the manual fields and, for any non-manual value, resets the host to the
                // default site and refreshes the image host.
                preference.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                    val visible = newValue == "manual"
                    findPreference<EditTextPreference>("www_host")?.isVisible = visible
                    findPreference<Preference>("check_host")?.isVisible = visible
                    if (!visible) {
                        Api.changeHost("www.lostfilm.tv")
                        Api.imgHost { updateDebugInfo() }
                    }
                    // Returning true lets the new value be stored.
                    true
                }
            }

            else -> App.makeToast(preference.key!!)
        }
        return super.onPreferenceTreeClick(preference)
    }

    private fun updateDebugInfo() {
        findPreference<Preference>("debug_www")?.summary = "https://${SharedPrefs.wwwHost}"
        findPreference<Preference>("debug_img")?.summary = SharedPrefs.imageHost
    }
}
